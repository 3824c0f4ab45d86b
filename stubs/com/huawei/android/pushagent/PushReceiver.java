// Stand-in for the Huawei push SDK (not served): the event kinds PushEventReceiver reports.
package com.huawei.android.pushagent;

public class PushReceiver {
    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
    }
}
