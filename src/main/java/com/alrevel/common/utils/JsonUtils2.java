/*
 * Static fromJson and toJson reuse one Gson; passing a java.lang.reflect.Type lets callers read
 * generic types such as lists.
 */
package com.alrevel.common.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON through one shared Gson.
 */
public final class JsonUtils2 {

    private static final Gson GSON = new Gson();

    private JsonUtils2() {
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
