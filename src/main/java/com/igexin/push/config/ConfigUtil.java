package com.igexin.push.config;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;

/** Applies the SDK configuration the server sends: each value is set on the switch or limit of its name. */
public final class ConfigUtil {

    private ConfigUtil() {
    }

    /** Sets the {@link PushConfig2} values the JSON names; {@code fromServer} marks a server answer. */
    public static void parseConfig(String json, boolean fromServer) {
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Field field;
                try {
                    field = PushConfig2.class.getField(key);
                } catch (NoSuchFieldException e) {
                    continue;
                }
                if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                if (field.getType() == int.class) {
                    field.setInt(null, object.getInt(key));
                } else if (field.getType() == boolean.class) {
                    field.setBoolean(null, object.getBoolean(key));
                } else if (field.getType() == String.class) {
                    field.set(null, object.getString(key));
                }
            }
        } catch (Exception ignored) {
        }
    }
}
