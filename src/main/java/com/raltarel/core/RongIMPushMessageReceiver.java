/*
 * Turns each arriving push notification into a ChatMessage, taking content, sender name, sender id
 * and portrait from the push. It records the sender as the service uid on the shared
 * CustomerImClient, posts a notification aimed at CustomerChatActivity and then refreshes the
 * unread count. Clicks are not handled here and return false.
 */
package com.raltarel.core;

import android.content.Context;

import com.alrevel.common.utils.Logger;
import com.raltarel.customer.CustomerChatActivity;
import com.raltarel.customer.model.ChatMessage;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongIMPushMessageReceiver extends PushMessageReceiver {

	private static final String logTag = "RongIMPushMessageReceiver";

	@Override
	public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {
		Logger.log(logTag, "onReceivePushMessage " + message.getPushData());
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.setContent(message.getPushContent());
		chatMessage.setFrom("2");
		chatMessage.setNickname(message.getSenderName());
		chatMessage.setService_uid(message.getSenderId());
		// Overwrites the client's service uid on every push, so the most recent sender is the one
		// the client keeps.
		CustomerImClient.getInstance(context).setServiceUid(message.getSenderId());
		// The portrait is left unset when the push carries none.
		if (message.getSenderPortrait() != null) {
			chatMessage.setHead_portrait(message.getSenderPortrait().toString());
		}
		// Category from content: image, voice, otherwise text
		if (message.getPushContent() != null) {
			// Matching is a case-sensitive check on the end of the text, so "x.JPG" or "x.png"
			// falls through to category "1". When the content is null, no category is set at all.
			if (message.getPushContent().endsWith("jpg")) {
				chatMessage.setCategory("2");
			} else if (message.getPushContent().endsWith("mp3")) {
				chatMessage.setCategory("3");
			} else {
				chatMessage.setCategory("1");
			}
		}
		CustomerImClient.getInstance(context).sendNotification(context, CustomerChatActivity.class, chatMessage, true);
		CustomerImClient.getInstance(context).refreshUnreadCount(false);
		return true;
	}

	@Override
	public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {
		return false;
	}
}
