package com.raltarel.mine.activity;

import android.text.TextUtils;

import com.raltarel.core.api.ApiCallback;

/**
 * The feedback image is uploaded; its file id goes out with the feedback text.
 */
class UploadCallback implements ApiCallback<String> {
    private final SubmitFeedbackActivity activity;

    UploadCallback(SubmitFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String fid) {
        // fid is the uploaded image's file id, sent along with the feedback text.
        activity.submitFeedback(fid);
    }

    @Override
    public void onError(String code, String msg) {
        // Falls back to a fixed text when the server gives no message.
        activity.showToast(TextUtils.isEmpty(msg) ? "图片上传失败" : msg);
    }
}
