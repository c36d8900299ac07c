/*
 * Parses JSON into a given Type, such as ResultCallback.mType, using one shared Gson instance.
 */
package com.telreza.network.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * json解析
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T deserialize(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
