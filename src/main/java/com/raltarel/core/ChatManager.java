package com.raltarel.core;

import android.app.ActivityManager;
import android.content.Context;

import com.raltarel.model.RongUser;

/** The chat screen's view of the IM session, on top of CustomerImClient. */
public class ChatManager {
    /**
     * Created on first use and kept for the process; only the first Context is used.
     */
    private static ChatManager instance;
    private final CustomerImClient imClient;
    private CustomerImClient.ConnectListener stateListener;

    public static synchronized ChatManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChatManager(context);
        }
        return instance;
    }

    private ChatManager(Context context) {
        imClient = CustomerImClient.getInstance(context);
    }

    public boolean isLogin() {
        return imClient.isConnected();
    }

    /** Connects with the user's IM token and keeps the user's agent as the unread-count owner. */
    public void login(RongUser user) {
        // A null user does nothing. Without a custom service the last service uid stays set.
        if (user != null) {
            if (user.getCustom_service() != null) {
                imClient.setServiceUid(user.getCustom_service().getUid());
            }
            imClient.connect(user.getRong_token());
        }
    }

    /** One state listener at a time: a new one replaces the last. */
    public void setChatStateListener(CustomerImClient.ConnectListener listener) {
        // The old listener is removed first, so a replaced listener gets no more connect events.
        if (stateListener != null) {
            imClient.removeConnectListener(stateListener);
        }
        stateListener = listener;
        imClient.addConnectListener(listener);
    }

    /** Whether an activity of this class is at the top or the root of one of the app's tasks. */
    public static boolean isActivityRunning(String className, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 tasks are checked. On newer Android this call returns only the
        // caller's own tasks.
        for (ActivityManager.RunningTaskInfo task : manager.getRunningTasks(100)) {
            if ((task.topActivity != null && className.equals(task.topActivity.getClassName()))
                    || (task.baseActivity != null && className.equals(task.baseActivity.getClassName()))) {
                return true;
            }
        }
        return false;
    }
}
