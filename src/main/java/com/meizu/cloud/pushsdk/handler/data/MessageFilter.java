/*
 * Parses a JSON filter into expiry, task id, title, content, type and keyword fields and tests a
 * push message against them. It also pulls a parameter string out of a message's notification
 * JSON. matches builds a filter through parseFilter, which starts from the constructor defaults
 * and overwrites only the fields present and non-null in the JSON. It then checks expiry, title,
 * content, task id and finally a type-specific keyword, in that order, and stops at the first
 * check that fails. Param is a small holder filled from its own JSON object.
 */
package com.meizu.cloud.pushsdk.handler.data;

import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFilter {
    /**
     * Compared in matches against the current time in seconds. It stays 0 when the filter JSON
     * omits it, so such a filter always fails the expiry check.
     */
    private int expireTime;
    private String taskId;
    private String title;
    private String content;
    private int type;
    private String keyword;

    public MessageFilter() {
        // The string "-1" means no task id constraint; matches skips the task id comparison only
        // while the field holds exactly this value.
        this.taskId = String.valueOf(-1);
        // Empty title and content match every message, because any string contains "".
        this.title = "";
        this.content = "";
        // A type of -1 makes matches return false once all earlier checks have passed.
        this.type = -1;
        this.keyword = "";
    }

    /**
     * Returns a value nested two objects deep in the notification JSON, or else the top-level
     * value under the same inner key when the nested lookup yields nothing. It returns null when
     * the notification message is empty or when neither lookup finds a string.
     */
    public static String parseNotifyParam(MessageV3 message) {
        String nestedKey = He72594ad._se_v1("").intern();
        String paramKey = He72594ad._se_v1("").intern();
        String notificationMessage = message.getNotificationMessage();
        String param = null;
        boolean empty = TextUtils.isEmpty(notificationMessage);
        String tag = He72594ad._se_v1("").intern();
        if (!empty) {
            try {
                // getJSONObject throws when the outer key is missing or is not an object; that
                // lands in the catch and then in the fallback inside finally.
                JSONObject object = (new JSONObject(notificationMessage)).getJSONObject(He72594ad._se_v1("").intern());
                if (!object.isNull(nestedKey)) {
                    object = object.getJSONObject(nestedKey);
                    if (!object.isNull(paramKey)) {
                        param = object.getString(paramKey);
                    }
                }
            } catch (JSONException e) {
                DebugLogger.e(tag, He72594ad._se_v1("").intern() + e.getMessage());
            } finally {
                // Fall back to the top-level value when the nested one is missing
                if (TextUtils.isEmpty(param)) {
                    // A parse failure or a missing key here is swallowed, leaving param null or
                    // empty as it was.
                    try {
                        param = (new JSONObject(notificationMessage)).getString(paramKey);
                    } catch (Exception e) {
                    }
                }

            }
        }

        // Reached even for an empty notification message, in which case param is still null.
        DebugLogger.i(tag, He72594ad._se_v1("").intern() + param);
        return param;
    }

    /**
     * Returns true only when every check passes; each failure logs and returns false at once. For
     * example, currentTimeMillis 5000000 gives 5000 seconds, and with expireTime 4999 the filter
     * counts as expired before any text is compared.
     */
    public static boolean matches(String filterJson, MessageV3 message) {
        MessageFilter filter = parseFilter(filterJson);
        String description = He72594ad._se_v1("").intern() + filter;
        String tag = He72594ad._se_v1("").intern();
        DebugLogger.e(tag, description);
        // Milliseconds are divided down to seconds so they compare with expireTime; a time equal
        // to expireTime still counts as not expired.
        if (System.currentTimeMillis() / 1000L > (long) filter.expireTime) {
            DebugLogger.e(tag, He72594ad._se_v1("").intern());
            return false;
        } else if (!message.getTitle().contains(filter.title)) {
            DebugLogger.e(tag, He72594ad._se_v1("").intern());
            return false;
        } else if (!message.getContent().contains(filter.content)) {
            DebugLogger.e(tag, He72594ad._se_v1("").intern());
            return false;
        } else if (!String.valueOf(-1).equals(filter.taskId) && !filter.taskId.equals(message.getTaskId())) {
            DebugLogger.e(tag, He72594ad._se_v1("").intern());
            return false;
        } else {
            // Type chooses which message field must contain the keyword: 1 the activity, 2 the web
            // URL, 3 the self-defined content string of an MzPushMessage built from the message.
            // Any other type except -1 passes with no keyword check. With the default empty
            // keyword, types 1 to 3 pass for any field that contains "".
            switch (filter.type) {
                case -1:
                    DebugLogger.e(tag, He72594ad._se_v1("").intern());
                    return false;
                default:
                    return true;
                case 1:
                    if (!message.getActivity().contains(filter.keyword)) {
                        DebugLogger.e(tag, He72594ad._se_v1("").intern());
                        return false;
                    }

                    return true;
                case 2:
                    if (!message.getWebUrl().contains(filter.keyword)) {
                        DebugLogger.e(tag, He72594ad._se_v1("").intern());
                        return false;
                    }

                    return true;
                case 3:
                    if (!MzPushMessage.fromMessageV3(message).getSelfDefineContentString().contains(filter.keyword)) {
                        DebugLogger.e(tag, He72594ad._se_v1("").intern());
                        return false;
                    }

                    return true;
            }
        }
    }

    /**
     * Builds a filter from JSON, keeping the constructor defaults for absent or null keys. Any
     * exception, such as bad JSON or a value of the wrong type, is logged and the filter is
     * returned as filled so far, so fields read before the failing key keep their parsed values.
     */
    private static MessageFilter parseFilter(String json) {
        String keywordKey = He72594ad._se_v1("").intern();
        String typeKey = He72594ad._se_v1("").intern();
        String contentKey = He72594ad._se_v1("").intern();
        String titleKey = He72594ad._se_v1("").intern();
        String taskIdKey = He72594ad._se_v1("").intern();
        String expireTimeKey = He72594ad._se_v1("").intern();
        MessageFilter filter = new MessageFilter();

        try {
            JSONObject object = new JSONObject(json);
            if (!object.isNull(expireTimeKey)) {
                filter.setExpireTime(object.getInt(expireTimeKey));
            }

            if (!object.isNull(taskIdKey)) {
                filter.setTaskId(object.getString(taskIdKey));
            }

            if (!object.isNull(titleKey)) {
                filter.setTitle(object.getString(titleKey));
            }

            if (!object.isNull(contentKey)) {
                filter.setContent(object.getString(contentKey));
            }

            if (!object.isNull(typeKey)) {
                filter.setType(object.getInt(typeKey));
            }

            if (!object.isNull(keywordKey)) {
                filter.setKeyword(object.getString(keywordKey));
            }
        } catch (Exception e) {
            DebugLogger.e(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern() + e.getMessage());
        }

        return filter;
    }

    public int getExpireTime() {
        return this.expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getType() {
        return this.type;
    }

    public String getKeyword() {
        return this.keyword;
    }

    @Override
    public String toString() {
        // Joins labels with all six fields for the log line written at the start of matches.
        return He72594ad._se_v1("").intern() + this.expireTime + He72594ad._se_v1("").intern() + this.taskId + "" + He72594ad._se_v1("").intern() + this.title + "" + He72594ad._se_v1("").intern() + this.content + "" + He72594ad._se_v1("").intern() + this.type + He72594ad._se_v1("").intern() + this.keyword + "";
    }

    /**
     * Holds name, value and label strings read from a JSON object. Each field stays null when the
     * input is empty, cannot be parsed or lacks that key.
     */
    public static class Param {
        public String name;
        public String value;
        public String label;

        public Param(String json) {
            String labelKey = He72594ad._se_v1("").intern();
            String valueKey = He72594ad._se_v1("").intern();
            String nameKey = He72594ad._se_v1("").intern();
            // Empty or null input skips parsing entirely, leaving all three fields null.
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject object = new JSONObject(json);
                    if (!object.isNull(nameKey)) {
                        this.setName(object.getString(nameKey));
                    }

                    if (!object.isNull(valueKey)) {
                        this.setValue(object.getString(valueKey));
                    }

                    if (!object.isNull(labelKey)) {
                        this.setLabel(object.getString(labelKey));
                    }
                } catch (JSONException e) {
                    // On a parse error, fields set before the failing key keep their values.
                    DebugLogger.e(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern() + e.getMessage());
                }
            }

        }

        public String getLabel() {
            return this.label;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return He72594ad._se_v1("").intern() + this.name + "" + He72594ad._se_v1("").intern() + this.value + "" + He72594ad._se_v1("").intern() + this.label + "";
        }
    }
}
