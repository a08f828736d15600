/*
 * Posts and removes the SDK's notifications. show creates the shared channel on Android O and
 * later, builds the notification and posts it under an id taken from the message id. It also sets
 * an extras flag so that cancelNotify can pick out the SDK's own notifications on older releases,
 * which have no channels. repealNotifyById matches the same int id that show used.
 */
package com.vivo.push.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.vivo.push.model.InsideNotificationItem;

/** Shows the SDK's notifications on its own channel, one per message id, and takes them back. */
public final class NotifyAdapterUtil {
    /**
     * Serves as both the channel id and name and as the extras key that marks the SDK's
     * notifications.
     */
    public static final String CHANNEL_ID = "vivo_push";

    private NotifyAdapterUtil() {
    }

    /** Posts the item's notification under its message id; the icon and picture may be null. */
    public static boolean show(Context context, InsideNotificationItem item, Bitmap icon, Bitmap picture,
            PendingIntent click) {
        // Without the notification service nothing is posted and false is returned.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return false;
        }
        // The channel is created only once; later calls find it and skip creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The small icon is the app's own icon, or a platform chat icon when the app's icon
        // resource id is 0.
        Notification.Builder builder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, CHANNEL_ID)
                : new Notification.Builder(context))
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                        : android.R.drawable.stat_notify_chat)
                .setContentTitle(item.getTitle()).setContentText(item.getContent()).setAutoCancel(true)
                .setContentIntent(click);
        if (icon != null) {
            builder.setLargeIcon(icon);
        }
        if (picture != null) {
            // A picture, when given, becomes the expanded big-picture view.
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(picture));
        }
        Notification notification = builder.build();
        // This flag is how cancelNotify recognises the SDK's notifications before Android O.
        notification.extras.putBoolean(CHANNEL_ID, true);
        // The id is the message id cast to int, keeping its low 32 bits; for example, 4294967297
        // posts as id 1. A later message with the same id replaces the earlier one.
        manager.notify((int) item.getMsgId(), notification);
        return true;
    }

    /** Takes back every notification the SDK shows. */
    public static void cancelNotify(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            Notification notification = shown.getNotification();
            // On O and later the match is by channel id, and before O by the flag set in show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? CHANNEL_ID.equals(notification.getChannelId())
                    : notification.extras.getBoolean(CHANNEL_ID)) {
                manager.cancel(shown.getId());
            }
        }
    }

    /** Takes back the notification of one message; false if it is not shown. */
    public static boolean repealNotifyById(Context context, long id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            // The same int cast as in show, so a long id matches the notification that show posted
            // for it.
            if (shown.getId() == (int) id) {
                manager.cancel(shown.getId());
                // Only the first match is cancelled, and the method returns true at once.
                return true;
            }
        }
        return false;
    }
}
