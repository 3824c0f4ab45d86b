// Stand-in for the Alipay SDK (billing, not served): every payment answers unpaid (resultStatus 6001, cancelled)
// unless a test sets another status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String resultStatus = "6001";

    public PayTask(Activity activity) {}

    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /**
     * Ignores orderInfo, unlike Alipay's PayTask, which performs the payment.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }
}
