package com.meizu.cloud.pushsdk.util.payload;

import org.json.JSONException;
import org.json.JSONObject;

/** Collects string pairs and writes them as a JSON object. */
public class JsonBuilder {
    private final JSONObject object = new JSONObject();

    public JsonBuilder put(String key, String value) {
        try {
            object.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
