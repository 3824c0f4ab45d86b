/*
 * Process-wide session holder: init stores the environment flag, a provider, a sensor listener and
 * the title and icon, and the getters then read through to the provider. Until a provider is set,
 * the user key, room id and token getters return an empty string, and sensor events are dropped
 * while no listener is set.
 */
package com.teldetra.chat;

import android.support.annotation.DrawableRes;

import com.teldetra.sensor.JsonEventListener;

import org.json.JSONObject;

public class ChatSession {
    private String userKey;
    private String token;
    private String roomId;
    private int iconResId;
    private String title;
    private JsonEventListener sensorListener;

    private SessionProvider provider;

    private static ChatSession instance;


    public static ChatSession getInstance() {
        if (instance == null) {
            synchronized (ChatSession.class) {
                if (instance == null) {
                    instance = new ChatSession();
                }
            }
        }
        return instance;
    }

    /**
     * Set the flag here before IMClient.getInstance first runs, because the Rong client is
     * initialised once with EnvConfig.getKey at that time and is not re-keyed later.
     */
    public void init(boolean useTestEnv, SessionProvider provider, JsonEventListener sensorListener,String title, @DrawableRes int iconResId) {
        EnvConfig.setTestEnv(useTestEnv);
        this.provider = provider;
        this.sensorListener = sensorListener;
        this.title = title;
        this.iconResId = iconResId;
    }

    public String getUserKey() {
        if (provider == null) {
            return "";
        }
        // Asks the provider on every call and keeps the reply in the field, so a changed value at
        // the provider shows up on the next call.
        userKey = provider.getUserKey();
        return userKey;
    }

    public String getRoomId() {
        if (provider == null) {
            return "";
        }
        roomId = provider.getRoomId();
        return roomId;
    }

    public String getToken() {
        if (provider == null) {
            return "";
        }
        token = provider.getToken();
        return token;
    }

    public int getIconResId() {
        return this.iconResId;
    }

    public String getTitle() {
        return this.title;
    }

    public void forwardSensorEvent(String eventName, JSONObject properties) {
        if (sensorListener != null) {
            sensorListener.onEvent(eventName, properties);
        }
    }

    public interface SessionProvider {
        String getUserKey();

        String getRoomId();

        String getToken();
    }
}
