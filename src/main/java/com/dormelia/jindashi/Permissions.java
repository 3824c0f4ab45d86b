/*
 * Builds the app's custom push permission names by appending a fixed suffix to
 * AppBuildConfig.APPLICATION_ID, so the names change whenever the application id changes.
 */
package com.dormelia.jindashi;

/**
 * 应用权限配置类，集中描述应用所需的自定义权限名称等。<br/>
 * 代码中请重定向到此处获取
 */

public final class Permissions {

    /**
     * Each name is built once at class load, e.g. com.dormelia.jindashi.permission.MIPUSH_RECEIVE.
     */
    public static final class PushPermissions {
        /**
         * 小米推送权限
         */
        public static final String MIPUSH_RECEIVE_PERMISSION = AppBuildConfig.APPLICATION_ID + ".permission.MIPUSH_RECEIVE";

        /**
         * 极光推送权限
         */
        public static final String JPUSH_MESSAGE_PERMISSION = AppBuildConfig.APPLICATION_ID + ".permission.JPUSH_MESSAGE";
    }
}
