package com.alrevel.common.core.base;

/**
 * What a presenter asks of its screen.
 */
public interface BaseView {

    void showLoading(String msg);

    void hideLoading();

    /**
     * code is the error code; BaseActivity shows only msg.
     */
    void showError(int code, String msg);

    void showToast(String msg);
}
