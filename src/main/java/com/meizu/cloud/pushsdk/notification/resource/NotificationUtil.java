/*
 * Cancels this app's notifications through the system NotificationManager, and stores the last
 * status reported for each package in a separate preferences file.
 */
package com.meizu.cloud.pushsdk.notification.resource;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

/** Clears the app's push notifications. */
public class NotificationUtil {

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void clearNotificationById(Context context, String pkg, int id) {
        manager(context).cancel(id);
    }

    /**
     * A notification is cancelled only when its tag equals the given one, so a null tag cancels
     * nothing. Cancelling uses the tag and id pair because ids alone can repeat across tags.
     */
    public static void clearNotificationByTag(Context context, String pkg, String tag) {
        NotificationManager manager = manager(context);
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            if (tag != null && tag.equals(notification.getTag())) {
                manager.cancel(notification.getTag(), notification.getId());
            }
        }
    }

    public static void clearAllNotifications(Context context) {
        manager(context).cancelAll();
    }

    public static void clearPackageNotifications(Context context, String pkg) {
        manager(context).cancelAll();
    }

    /** Keeps the last notification status the push service reported for the package. */
    public static void updateStatus(Context context, String pkg, int status) {
        // The key is the package name itself, in the file "push_notification_status". apply()
        // updates memory at once and writes to disk later.
        context.getSharedPreferences("push_notification_status", Context.MODE_PRIVATE).edit()
                .putInt(pkg, status).apply();
    }
}
