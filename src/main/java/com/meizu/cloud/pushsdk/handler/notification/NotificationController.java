/*
 * Cancels push notifications by id through the system NotificationManager, using the application
 * context so the controller does not hold on to an Activity.
 */
package com.meizu.cloud.pushsdk.handler.notification;

import android.app.NotificationManager;
import android.content.Context;

/** Controls the push notifications the app shows. */
public class NotificationController {
    private final Context context;

    public NotificationController(Context context) {
        this.context = context.getApplicationContext();
    }

    public void cancelNotification(int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // If the notification service is missing, the cancel does nothing.
        if (manager != null) {
            manager.cancel(id);
        }
    }
}
