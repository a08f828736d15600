/*
 * Keeps all push state in the one private preferences file "push_preferences". Each key is the
 * package name followed by a fixed suffix, so several packages can share the file without
 * clashing. Every setter writes with apply(), which updates the in-memory values at once and
 * writes to disk in the background. A read right after a write therefore already sees the new
 * value.
 */
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The push SDK's stored state, keyed by package name. */
public class PreferenceUtil {
    /**
     * A name shared with every caller of this class, so renaming it or any suffix below leaves
     * already stored values unreadable.
     */
    private static final String FILE = "push_preferences";
    /**
     * For package "a.b", this suffix gives the key "a.b.push_id".
     */
    private static final String PUSH_ID = ".push_id";
    private static final String EXPIRE = ".push_id_expire_time";
    private static final String ALIAS = ".alias";
    private static final String REFRESH = ".push_id_refresh";
    private static final String SERVICE_PUSH_ID = ".service_push_id";
    private static final String NOTIFICATION_SWITCH = ".notification_message_switch";
    private static final String THROUGH_SWITCH = ".through_message_switch";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Storing null removes the key, so a later getPushId returns the empty default.
     */
    public static void setPushId(Context context, String pushId, String pkg) {
        prefs(context).edit().putString(pkg + PUSH_ID, pushId).apply();
    }

    /**
     * Another name for setPushId; both write the same key.
     */
    public static void putPushId(Context context, String pushId, String pkg) {
        setPushId(context, pushId, pkg);
    }

    /**
     * The default is an empty string rather than null, so callers test for emptiness to find a
     * missing id.
     */
    public static String getPushId(Context context, String pkg) {
        return prefs(context).getString(pkg + PUSH_ID, "");
    }

    /**
     * The value is stored exactly as given; the code keeps no clock time with it.
     */
    public static void setPushIdExpireTime(Context context, int expireTime, String pkg) {
        prefs(context).edit().putInt(pkg + EXPIRE, expireTime).apply();
    }

    public static void putPushIdExpireTime(Context context, int expireTime, String pkg) {
        setPushIdExpireTime(context, expireTime, pkg);
    }

    /**
     * Returns 0 when no expire time was stored.
     */
    public static int getPushIdExpireTime(Context context, String pkg) {
        return prefs(context).getInt(pkg + EXPIRE, 0);
    }

    public static void putAlias(Context context, String pkg, String alias) {
        prefs(context).edit().putString(pkg + ALIAS, alias).apply();
    }

    public static String getAlias(Context context, String pkg) {
        // Returns an empty string when no alias was stored.
        return prefs(context).getString(pkg + ALIAS, "");
    }

    /**
     * Defaults to false, so a refresh happens only after the flag has been set to true.
     */
    public static boolean isPushIdRefreshRequired(Context context, String pkg) {
        return prefs(context).getBoolean(pkg + REFRESH, false);
    }

    public static void setPushIdRefreshRequired(Context context, String pkg, boolean required) {
        prefs(context).edit().putBoolean(pkg + REFRESH, required).apply();
    }

    /**
     * Kept under its own suffix, separate from the app's push id, and defaults to an empty string.
     */
    public static String getServicePushId(Context context, String pkg) {
        return prefs(context).getString(pkg + SERVICE_PUSH_ID, "");
    }

    public static void putServicePushId(Context context, String pkg, String pushId) {
        prefs(context).edit().putString(pkg + SERVICE_PUSH_ID, pushId).apply();
    }

    public static void setNotificationMessageSwitch(Context context, String pkg, boolean on) {
        prefs(context).edit().putBoolean(pkg + NOTIFICATION_SWITCH, on).apply();
    }

    /**
     * Both message switches default to true, so a package with nothing stored receives both kinds
     * of message.
     */
    public static boolean isNotificationMessageSwitchOn(Context context, String pkg) {
        return prefs(context).getBoolean(pkg + NOTIFICATION_SWITCH, true);
    }

    public static void setThroughMessageSwitch(Context context, String pkg, boolean on) {
        prefs(context).edit().putBoolean(pkg + THROUGH_SWITCH, on).apply();
    }

    public static boolean isThroughMessageSwitchOn(Context context, String pkg) {
        return prefs(context).getBoolean(pkg + THROUGH_SWITCH, true);
    }

    /**
     * This key suffix is written inline instead of as a constant. The setter and getter must keep
     * the same literal.
     */
    public static void putLastTaskId(Context context, String pkg, String taskId) {
        prefs(context).edit().putString(pkg + ".last_task_id", taskId).apply();
    }

    public static String getLastTaskId(Context context, String pkg) {
        return prefs(context).getString(pkg + ".last_task_id", "");
    }
}
