package com.meizu.cloud.pushsdk.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

/** The SDK's notification listener: posts a notification message and opens the app for a clicked one. */
public class PushNotificationListener implements NotificationListener {
    public static final String CHANNEL_ID = "push";

    private final Context context;

    public PushNotificationListener(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Posts the message's title and content under the app's icon, one notification per task id. */
    @Override
    public void show(MessageV3 message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (MinSdkChecker.isSupportNotificationChannel()) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getTitle()).setContentText(message.getContent());
        manager.notify(String.valueOf(message.getTaskId()).hashCode(), builder.build());
    }

    /** A clicked message opens the activity it names, else the app's launcher activity. */
    @Override
    public void onMessage(MessageV3 message) {
        Intent intent = TextUtils.isEmpty(message.getActivity())
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, message.getActivity());
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
