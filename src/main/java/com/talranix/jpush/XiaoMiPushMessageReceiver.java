/*
 * Receives Xiaomi push callbacks and keeps their results in instance fields. These hold the
 * message content with its topic, alias or account, and the outcome of the register, alias, topic
 * and accept-time commands. Each callback logs its name and overwrites only the fields it touches.
 * Registration is handled the same way in both onCommandResult and onReceiveRegisterResult.
 */
package com.talranix.jpush;

import android.content.Context;
import android.text.TextUtils;

import com.alrevel.common.utils.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaoMiPushMessageReceiver extends PushMessageReceiver {
    public static final String TAG = "XiaoMiPushMessageReceiver";
    /**
     * Holds the registration id from the last successful register command.
     */
    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Logger.log(TAG, "onReceivePassThroughMessage");
        // Only the first non-empty value of topic, alias and user account is stored. A message
        // with both a topic and an alias updates mTopic alone.
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Logger.log(TAG, "onNotificationMessageClicked");
        // Uses the same topic, then alias, then account priority as pass-through messages.
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Logger.log(TAG, "onNotificationMessageArrived");
        // Uses the same priority as the other message callbacks, overwriting the last stored
        // content.
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Logger.log(TAG, "onCommandResult");
        String command = message.getCommand();
        Logger.log(TAG, "onCommandResult command :  " + command);
        List<String> arguments = message.getCommandArguments();
        // Arguments may be null or short; missing positions become null instead of throwing.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each command changes state only when its result code is 0; any other code leaves the
        // previous value in place.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Unsetting an alias still stores the command argument in mAlias rather than
                // clearing it.
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // accept-time carries two arguments, the start and end of the window, stored in order.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    /**
     * Repeats the register branch of onCommandResult, so a successful registration sets mRegId
     * through either callback.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Logger.log(TAG, "onReceiveRegisterResult");
        String command = message.getCommand();
        Logger.log(TAG, "onReceiveRegisterResult command :  " + command);
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }
    }
}
