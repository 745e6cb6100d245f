/*
 * One shared wrapper around a single Gson instance for converting objects to and from JSON text.
 * The Type overload handles generic targets such as lists, which a Class cannot describe.
 */
package cn.telvobex.feep.core.common.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 解析 (Gson)
 */
public class JsonParser {

    private static final JsonParser INSTANCE = new JsonParser();
    private final Gson gson = new Gson();

    public static JsonParser getInstance() {
        return INSTANCE;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
