/*
 * Keeps each alias request in a map keyed by its sequence number, calls the JPush SDK, and reads
 * the SDK's result back by that number. Success, a result with no stored request, or any other
 * error drops the entry. ERROR_TIMEOUT or ERROR_BUSY with a connection schedules apply again after
 * RETRY_DELAY on the main looper, with the same sequence and request. All three result callbacks
 * share that logic and differ only in their log text.
 */
package com.talranix.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.alrevel.common.utils.Logger;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import mobi.brisatia.mobile.utils.DeviceInfo;

/**
 * Sends JPush alias requests and retries them when the SDK answers timeout or busy. The sequence
 * number passed to apply ties a result back to its request.
 */
public class JPushTagHandler {
    private static final String TAG = "JPushTagHandler";
    public static final int ACTION_ALIAS = 1;
    /** TagRequest.type: set or delete the alias. */
    public static final int TYPE_SET = 2, TYPE_DELETE = 3;
    private static final int ERROR_TIMEOUT = 6002, ERROR_BUSY = 6014;
    private static final long RETRY_DELAY = 60 * 1000L;
    private static JPushTagHandler instance;
    /**
     * Entries stay until their result arrives and is handled; a retry reuses the key.
     */
    private final SparseArray<TagRequest> pending = new SparseArray<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static class TagRequest {
        public int type;
        public String alias;
        /** True for an alias request. */
        public boolean flag;
        public Set<String> tags;
    }

    public static synchronized JPushTagHandler getInstance() {
        if (instance == null) {
            instance = new JPushTagHandler();
        }
        return instance;
    }

    public void apply(Context context, int sequence, TagRequest request) {
        // Only alias requests are stored and sent.
        if (request == null || !request.flag) {
            return;
        }
        // Stored before the SDK call so the result callback can find it by sequence.
        pending.put(sequence, request);
        if (request.type == TYPE_SET) {
            JPushInterface.setAlias(context, sequence, request.alias);
        } else if (request.type == TYPE_DELETE) {
            JPushInterface.deleteAlias(context, sequence);
        }
    }

    public void handleTagOperatorResult(Context context, JPushMessage message) {
        handleResult(context, message, "tags");
    }

    public void handleCheckTagOperatorResult(Context context, JPushMessage message) {
        handleResult(context, message, "check tag " + message.getCheckTag() + " " + message.getTagCheckStateResult());
    }

    public void handleAliasOperatorResult(Context context, JPushMessage message) {
        handleResult(context, message, "alias " + message.getAlias());
    }

    private void handleResult(final Context context, JPushMessage message, String what) {
        final int sequence = message.getSequence();
        final TagRequest request = pending.get(sequence);
        int code = message.getErrorCode();
        Logger.info(TAG, what + " sequence=" + sequence + " code=" + code);
        if (code == 0 || request == null) {
            pending.remove(sequence);
            return;
        }
        // Without a connection no retry is scheduled, and the request is dropped instead.
        if ((code == ERROR_TIMEOUT || code == ERROR_BUSY) && DeviceInfo.isConnection(context)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // apply stores the request under the same sequence again, so a request keeps
                    // retrying every 60 s while its results stay retryable.
                    apply(context.getApplicationContext(), sequence, request);
                }
            }, RETRY_DELAY);
        } else {
            pending.remove(sequence);
        }
    }
}
