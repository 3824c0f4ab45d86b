/*
 * Holds fixed constants for the release build: application id, build type, version code and name,
 * app and push keys, and two Boolean flags derived from DEBUG.
 */
package com.dormelia.jindashi;

public final class AppBuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.dormelia.jindashi";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 415;
    public static final String VERSION_NAME = "2.0.5.415";

    public static final String ADHOC_ID = "ADHOC_APP_KEY_PLACEHOLDER";

    public static final String APP_KEY = "APP_KEY_PLACEHOLDER";

    public static final String PUSH_APP_ID = "PUSH_APP_ID_PLACEHOLDER";

    public static final String PUSH_APP_KEY = "PUSH_APP_KEY_PLACEHOLDER";

    /**
     * Both flags follow DEBUG, so with DEBUG false, IS_FALSE_FLAG is false and IS_TRUE_FLAG is
     * true; they are boxed Boolean, not primitive.
     */
    public static final Boolean IS_FALSE_FLAG = AppBuildConfig.DEBUG;
    public static final Boolean IS_TRUE_FLAG = !AppBuildConfig.DEBUG;
}
