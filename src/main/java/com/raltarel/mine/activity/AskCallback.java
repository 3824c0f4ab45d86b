package com.raltarel.mine.activity;

import android.text.TextUtils;

import com.raltarel.core.api.ApiCallback;

/**
 * The feedback was taken: the screen closes; on failure the server's message is shown.
 */
class AskCallback implements ApiCallback<Object> {
    private final SubmitFeedbackActivity activity;

    AskCallback(SubmitFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        activity.showToast("提交成功");
        activity.finish();
    }

    @Override
    public void onError(String code, String msg) {
        // Falls back to a fixed text when the server sends no message; the screen stays open so
        // the user can try again.
        activity.showToast(TextUtils.isEmpty(msg) ? "提交失败" : msg);
    }
}
