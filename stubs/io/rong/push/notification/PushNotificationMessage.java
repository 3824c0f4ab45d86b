// Stand-in for the RongCloud push SDK notification (not served), read from the notification intent's extras.
package io.rong.push.notification;

import android.content.Intent;
import android.net.Uri;

public class PushNotificationMessage {
    private final Intent intent;

    /**
     * The SDK class is Parcelable; this one only reads intent extras.
     */
    public PushNotificationMessage(Intent intent) {
        this.intent = intent;
    }

    public String getPushContent() {
        return intent.getStringExtra("pushContent");
    }

    public String getPushData() {
        return intent.getStringExtra("pushData");
    }

    public String getSenderId() {
        return intent.getStringExtra("senderId");
    }

    public String getSenderName() {
        return intent.getStringExtra("senderName");
    }

    public Uri getSenderPortrait() {
        String portrait = intent.getStringExtra("senderPortrait");
        return portrait == null ? null : Uri.parse(portrait);
    }
}
