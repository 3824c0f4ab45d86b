/*
 * Handles callbacks from the Huawei push agent: it saves the registration token and passes it on,
 * logs incoming pass-through payloads, and logs notification taps and plugin report results. A
 * token is written to PreferenceStore under "huawei_push_reg_id" and then handed to the
 * PushRegistrar singleton. For taps, the notification named in the extras is cancelled. onEvent
 * ends by calling the base class for every event type.
 */
package com.talranix.jpush;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.utils.Logger;
import com.raltarel.home.HomeActivity;
import com.talranix.utils.NumberFormatter;
import com.talranix.utils.ResponseParser;

import java.util.Map;

public class HuaWeiPushEventReceiver extends PushEventReceiver {

    public static final String TAG = "HuaWeiPushEventReceiver";

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // Expects a non-null extras bundle; the belongId is read only for the log line.
        String belongId = extras.getString("belongId");
        String content = "获取token和belongId成功，token = " + token + ",belongId = " + belongId;
        // Concatenating with "" stores the text "null" rather than a null value when the token is
        // null.
        PreferenceStore.getInstance().putString("huawei_push_reg_id", token+"");
        Logger.log(TAG,content);
        // Runs after the token is persisted, so the stored preference and the registrar get the
        // same value.
        PushRegistrar.getInstance(context).setRegId(token);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle){
        try {
            // The payload is decoded as UTF-8, and the prefixed log text, not the raw payload, is
            // put into the bundle under "extra_extra".
            String content = "收到一条Push消息： " + new String(msg, "UTF-8");
            Logger.log(TAG,content);
            bundle.putString("extra_extra",content);
            // Both the success path and the exception path return false.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        if(PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)){
            // A missing id reads as 0, and the check below treats 0 as nothing to cancel.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
            String content = "收到通知附加消息： " + extras.getString("pushMsg");

            Logger.log(TAG, content);
        } else if(PushReceiver.Event.PLUGINRSP.equals(event)) {
            // reportType 2 is labelled a tag report and 1 an LBS report. Any other value,
            // including the -1 default, leaves the prefix empty, so only the boolean is logged.
            final int TAGRESULT = 2;
            final int LBSRESULT = 1;
            String content = "";
            int result = extras.getInt("reportType", -1);
            boolean requestResult = extras.getBoolean("isReportSuccess", false);
            if (TAGRESULT == result){
                content = "TAG report result :";
            } else if (LBSRESULT == result){
                content = "LBS report result :";
            }
            Logger.log(TAG,content + requestResult);
        }
        // Reached for every event, after the app-specific handling above.
        super.onEvent(context, event, extras);
    }

    /**
     * Parses content as JSON and builds a HomeActivity intent: goto_page2 wins over goto_page as
     * PUSH_PAGE, and the raw content and its "content" field go into the bundle under the EXTRA
     * and MESSAGE keys. The activity is then started in a new, cleared task.
     */
    private void startPushActivity(Context context, Bundle bundle, String content) {
        Intent intent = new Intent(context, HomeActivity.class);

        Map<String, Object> contentMap = NumberFormatter.getInstance().toMap(ResponseParser.getInstance().parseValue(content));
        String pageCode = NumberFormatter.getInstance().toStr(contentMap.get("goto_page2"));
        if (TextUtils.isEmpty(pageCode)) {
            pageCode = NumberFormatter.getInstance().toStr(contentMap.get("goto_page"));
        }
        if (!TextUtils.isEmpty(pageCode)) {
            intent.putExtra("PUSH_PAGE", pageCode);
            Logger.log(TAG, pageCode);
        }
        String message = NumberFormatter.getInstance().toStr(contentMap.get("content"));
        bundle.putString("cn.jpush.android.EXTRA", content);
        bundle.putString("cn.jpush.android.MESSAGE", message);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }
}
