/*
 * Pulls resultStatus out of Alipay's raw answer by splitting it on semicolons and ignoring the
 * other parts; a null or empty answer leaves it null.
 */
package com.raltarel.room.model;

import android.text.TextUtils;

/**
 * Alipay's answer, "resultStatus={9000};result={...};memo={...}": 9000 paid, 8000 pending, 6001
 * cancelled, anything else failed.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                // Takes the text between "={" and the last "}", so "resultStatus={9000}" gives
                // "9000".
                resultStatus = part.substring(part.indexOf("={") + 2, part.lastIndexOf("}"));
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
