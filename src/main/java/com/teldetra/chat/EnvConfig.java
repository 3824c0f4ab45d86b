/*
 * Static switch between test and production: one boolean, changeable at any time, chooses which of
 * two Rong app keys getKey returns and which base host ApiConfig uses.
 */
package com.teldetra.chat;

/**
 * 聊天的相关配置
 */
public class EnvConfig {

    private static boolean useTestEnv;
    private static String TEST_KEY = "YOUR_RONG_TEST_APP_KEY";
    private static String PROD_KEY = "YOUR_RONG_PROD_APP_KEY";
    public static final String GENSEE_DOMAIN = "live-tenant.example";


    public static boolean isTestEnv() {
        return useTestEnv;
    }

    public static void setTestEnv(boolean useTestEnv) {
        EnvConfig.useTestEnv = useTestEnv;
    }

    public static String getKey(){
        return useTestEnv ? TEST_KEY : PROD_KEY;
    }
}
