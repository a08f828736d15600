/*
 * Parses a pass-through payload from JSON into target type, target content, message and params,
 * and unpackToJson writes those same four keys back. msgId is never read from or written to the
 * JSON, so it must be set separately.
 */
package com.vivo.push.model;

import com.vivo.push.util.NotificationConverter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** A pass-through message: the push system app hands its JSON on to the app without showing anything. */
public final class UnvarnishedMessage {
    private static final String KEY_TARGET_TYPE = "targetType";
    private static final String KEY_TARGET_CONTENT = "targetContent";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_PARAMS = "params";

    private long msgId;
    private int targetType;
    private String tragetContent;
    private String message;
    /**
     * Final and filled in place, so getParams hands out the live map.
     */
    private final Map<String, String> params = new HashMap<>();

    /**
     * Input that does not parse as a JSON object is not rejected. new UnvarnishedMessage("hello")
     * keeps "hello" as the message, with targetType 0, null target content and empty params.
     */
    public UnvarnishedMessage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            this.targetType = object.optInt(KEY_TARGET_TYPE);
            // The null fallback makes a missing key come back as null, not an empty string.
            this.tragetContent = object.optString(KEY_TARGET_CONTENT, null);
            this.message = object.optString(KEY_MESSAGE, null);
            this.params.putAll(NotificationConverter.readParams(object.optJSONObject(KEY_PARAMS)));
        } catch (JSONException e) {
            this.message = json;
        }
    }

    public String unpackToJson() {
        try {
            // Android's JSONObject.put removes a key whose value is null, so absent target content
            // or message are left out of the output.
            return new JSONObject().put(KEY_TARGET_TYPE, this.targetType).put(KEY_TARGET_CONTENT, this.tragetContent)
                    .put(KEY_MESSAGE, this.message).put(KEY_PARAMS, new JSONObject(this.params)).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public long getMsgId() {
        return this.msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getTargetType() {
        return this.targetType;
    }

    public String getTragetContent() {
        return this.tragetContent;
    }

    public String getMessage() {
        return this.message;
    }

    public Map<String, String> getParams() {
        return this.params;
    }
}
