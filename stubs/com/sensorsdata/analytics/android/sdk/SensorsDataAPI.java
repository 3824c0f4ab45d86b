// Stand-in for the Sensors Data analytics SDK (not served): keeps the user identity, sends no events.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The server URL and debug mode are ignored, and the anonymous id is a random UUID per process,
 * not kept across launches as in the real SDK.
 */
public class SensorsDataAPI {
    public enum DebugMode { DEBUG_OFF, DEBUG_AND_TRACK }

    public enum AutoTrackEventType { APP_START, APP_END, APP_VIEW_SCREEN, APP_CLICK }

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();
    private String anonymousId = UUID.randomUUID().toString();
    private String loginId;

    public static SensorsDataAPI sharedInstance(Context context, String serverUrl, DebugMode debugMode) {
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        return INSTANCE;
    }

    public String getDistinctId() {
        return loginId != null ? loginId : anonymousId;
    }

    public void login(String loginId) {
        this.loginId = loginId;
    }

    public void logout() {
        loginId = null;
    }

    public void resetAnonymousId() {
        anonymousId = UUID.randomUUID().toString();
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {}

    public void trackInstallation(String eventName, JSONObject properties) {}

    public void track(String eventName, JSONObject properties) {}

    public void profileSet(JSONObject properties) {}

    public void profileIncrement(Map<String, ? extends Number> properties) {}

    public void profileIncrement(String property, Number value) {}
}
