/*
 * Converts notification items between model objects and the JSON text exchanged with the push
 * system app. toJson and fromJson are paired on the same key set, so a field added to one must be
 * added to the other under the same key. readParams is shared by fromJson and callers that hold a
 * raw params object. convert builds the message given to the app from an already parsed item.
 */
package com.vivo.push.util;

import android.text.TextUtils;

import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A notification item to and from the JSON the push system app sends, and to the app's message. */
public final class NotificationConverter {
    /**
     * Log tag for failed conversions.
     */
    private static final String TAG = "NotificationConverter";

    private NotificationConverter() {
    }

    public static UPSNotificationMessage convert(InsideNotificationItem item) {
        // The params map is passed as a new HashMap built from the item's map, so later changes to
        // the message's map do not reach the item.
        return new UPSNotificationMessage(item.getMsgId(), item.getTitle(), item.getContent(), item.getSkipType(),
                item.getSkipContent(), new HashMap<>(item.getParams()));
    }

    public static String toJson(InsideNotificationItem item) {
        if (item == null) {
            // A null item gives null rather than the text of an empty object.
            return null;
        }
        try {
            // In org.json, putting a null value removes that key, so a null title or URL is simply
            // absent from the output; fromJson then reads it back as null via optString's null
            // default. The target content goes out under "targetContent" even though the getter is
            // spelled getTragetContent.
            return new JSONObject().put("title", item.getTitle()).put("content", item.getContent())
                    .put("iconUrl", item.getIconUrl()).put("purePicUrl", item.getPurePicUrl())
                    .put("coverUrl", item.getCoverUrl()).put("showBigPicOnMobileNet", item.isShowBigPicOnMobileNet())
                    .put("skipType", item.getSkipType()).put("skipContent", item.getSkipContent())
                    .put("params", new JSONObject(item.getParams())).put("targetType", item.getTargetType())
                    .put("targetContent", item.getTragetContent()).toString();
        } catch (JSONException e) {
            // Any failure while building yields null after logging, so callers must handle null as
            // well as text.
            Logger.error(TAG, "toJson", e);
            return null;
        }
    }

    public static InsideNotificationItem fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            // Null and empty text both give null before any parsing is tried.
            return null;
        }
        try {
            // Text that is not a JSON object throws here; the catch below logs the input and
            // returns null.
            JSONObject object = new JSONObject(json);
            InsideNotificationItem item = new InsideNotificationItem();
            item.setTitle(object.optString("title", null));
            item.setContent(object.optString("content", null));
            item.setIconUrl(object.optString("iconUrl", null));
            item.setPurePicUrl(object.optString("purePicUrl", null));
            item.setCoverUrl(object.optString("coverUrl", null));
            // Missing flags and numbers take org.json defaults: false for the boolean and 0 for
            // skipType and targetType.
            item.setShowBigPicOnMobileNet(object.optBoolean("showBigPicOnMobileNet"));
            item.setSkipType(object.optInt("skipType"));
            item.setSkipContent(object.optString("skipContent", null));
            item.setTargetType(object.optInt("targetType"));
            item.setTragetContent(object.optString("targetContent", null));
            // A missing or non-object "params" gives null here, which readParams turns into an
            // empty map, so the item never gets null params from this path.
            item.setParams(readParams(object.optJSONObject("params")));
            return item;
        } catch (JSONException e) {
            Logger.error(TAG, "fromJson: " + json, e);
            return null;
        }
    }

    /** The string values of a JSON object (none if it is null). */
    public static Map<String, String> readParams(JSONObject object) {
        // A fresh map is returned on every call, empty when the object is null.
        Map<String, String> params = new HashMap<>();
        if (object != null) {
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns non-string values into text, so a number 5 is stored as "5" and
                // a nested object as its JSON text.
                params.put(key, object.optString(key));
            }
        }
        return params;
    }
}
