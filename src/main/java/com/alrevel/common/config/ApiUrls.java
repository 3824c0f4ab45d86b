/*
 * Builds API URLs from the ServerSettings base URL and assembles the form fields for creating an
 * order. The given values are combined with fixed pay_channel and platform fields.
 */
package com.alrevel.common.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Base URL of the API server (/zbs, /gift, /Pay, ...).
 */
public final class ApiUrls {

    private ApiUrls() {
    }

    public static String getApiBaseUrl() {
        return ServerSettings.getHttpBaseUrl();
    }

    public static String buildApiUrl(String path) {
        return getApiBaseUrl() + path;
    }

    /**
     * Form fields of /Pay/order/create.
     */
    public static Map<String, String> buildOrderParams(String goodId, String userId, String teacherId, String payType,
                                                       String roomId, String time, String price, String sign) {
        Map<String, String> params = new HashMap<>();
        params.put("good_id", goodId);
        params.put("user_id", userId);
        params.put("teacher_id", teacherId);
        params.put("pay_channel", "vhall");
        params.put("pay_type", payType);
        params.put("platform", "android");
        params.put("room_id", roomId);
        params.put("time", time);
        params.put("price", price);
        params.put("sign", sign);
        return params;
    }
}
