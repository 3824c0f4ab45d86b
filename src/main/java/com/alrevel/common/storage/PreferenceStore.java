/*
 * Process-wide settings store: one shared instance wraps a private SharedPreferences file that
 * init opens. The typed getters and putters map straight onto SharedPreferences. put picks the
 * matching typed setter or falls back to Gson JSON, which get reads back into a class.
 */
package com.alrevel.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's key-value settings (SharedPreferences). Objects other than String, Boolean,
 * Integer, Long and Float are stored as JSON.
 */
public class PreferenceStore {

    private static final String NAME = "app_preferences";

    private static final PreferenceStore INSTANCE = new PreferenceStore();

    private final Gson gson = new Gson();

    private SharedPreferences prefs;

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before any other call; until then prefs is null and every getter or putter throws
     * NullPointerException. Using the application context keeps no activity alive.
     */
    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Anything else, including a null value, is written as Gson JSON text.
            editor.putString(key, gson.toJson(value));
        }
        editor.apply();
    }

    /**
     * Reads a value stored by {@link #put(String, Object)} as JSON; null when absent.
     */
    public <T> T get(String key, Class<T> type) {
        // getString requires the key to hold a String; a key written as a Boolean, number or Float
        // makes it throw ClassCastException.
        String json = prefs.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }
}
