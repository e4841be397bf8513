/*
 * Converts objects to and from JSON with Gson, making a new Gson for each call.
 */
package com.galdato.serenity4.model;

import com.google.gson.Gson;

public class Serializer {

    public static Serializer get() {
        return new Serializer();
    }

    public String serialize(Object object) {
        return new Gson().toJson(object);
    }

    public <T> Object unserialize(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
