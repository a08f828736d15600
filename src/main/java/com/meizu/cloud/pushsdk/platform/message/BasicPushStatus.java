/*
 * Parses a push server JSON answer into a code and a message. Each subclass reads its own fields
 * from the "value" object through parseValue, and StatusParser picks the subclass.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** Result of a push platform request: a code and a message, read from the server's JSON answer. */
public class BasicPushStatus implements Serializable {
    public static final String SUCCESS_CODE = "200";

    private String code;
    private String message;

    public BasicPushStatus() {
    }

    /**
     * A missing code or message stays null. If a JSON object sits under "value", parseValue reads
     * from it; otherwise it reads from the top-level object. parseValue runs inside this super
     * constructor, before any subclass field initializers, so a subclass that gives its parsed
     * fields initial values would have them overwritten.
     */
    public BasicPushStatus(String json) {
        try {
            JSONObject object = new JSONObject(json);
            code = object.optString("code", null);
            message = object.optString("message", null);
            parseValue(object.optJSONObject("value") != null ? object.getJSONObject("value") : object);
        } catch (JSONException e) {
            // Any parse error, including one thrown from parseValue, makes the code "-1" and puts
            // the exception text in the message.
            code = String.valueOf(-1);
            message = e.getMessage();
        }
    }

    /** Reads the fields that a status type adds. */
    protected void parseValue(JSONObject value) throws JSONException {
    }

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", message=" + message + "}";
    }
}
