/*
 * Holds the request paths of the remote activity service and picks one of two base hosts from the
 * test-environment flag in EnvConfig.
 */
package com.teldetra.api;

import com.teldetra.chat.EnvConfig;

public class ApiConfig {
    private static String testBaseUrl = "https://test-activity.app.example";
    private static String baseUrl = "https://activity.app.example";

    public static final String CHAT_PATH = "/zbs/chat";
    public static final String INDEX_PATH = "/Wdservice/api/index";
    public static final String USER_STATUS_PATH = "/Wdservice/api/userStatus";
    public static final String USER_ANSWER_PATH = "/Wdservice/api/userAnswer";
    public static final String ROOM_INFO_PATH = "/Wdservice/api/roomInfo";
    public static final String EXIT_ROOM_PATH = "/Wdservice/api/exitRoom";
    public static final String USE_INVITE_PATH = "/Wdservice/api/useInvite";

    /**
     * The flag is read on each call rather than cached, so a later EnvConfig.setTestEnv, for
     * example through ChatSession.init, changes the host of requests built afterwards.
     */
    public static String getBaseUrl() {
        if (EnvConfig.isTestEnv()) {
            return testBaseUrl;
        } else {
            return baseUrl;
        }
    }
}
