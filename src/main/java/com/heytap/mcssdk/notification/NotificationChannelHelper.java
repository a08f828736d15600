/*
 * Creates the app's default notification channel once, on Android O and later.
 * createDefaultChannel hands the work to TaskExecutor. The task checks a flag in
 * ChannelStateStore, picks the channel name from a string resource with a fallback, calls
 * createChannel, and stores whether creation succeeded so later calls can skip it.
 */
package com.heytap.mcssdk.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.heytap.mcssdk.utils.ChannelStateStore;
import com.heytap.mcssdk.utils.TaskExecutor;
import com.pushsdk.R;

public class NotificationChannelHelper {

	/**
	 * 应用名称
	 */
	private static final String APP_NAME = "Heytap PUSH";
	/**
	 * 默认创建的channel，用于通知栏展示消息使用
	 */
	private static final String DEFAULT_CHANNEL_NAME = "System Default Channel";
	/**
	 * 默认NotificationChannel的IMPORTANCE级别
	 */
	private static final int IMPORTANCE = NotificationManager.IMPORTANCE_DEFAULT;

	/**
	 * Returns false when the context is null or the system service lookup gives null. Otherwise it
	 * registers the channel and returns true. It needs API 26, which createDefaultChannel checks
	 * first.
	 */
	@TargetApi(Build.VERSION_CODES.O)
	private boolean createChannel(Context context, String channelId, String channelName, int importance) {
		if (context == null) {
			return false;
		}

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(He72594ad._se_v1("").intern());

		if(notificationManager == null){
			return false;
		}
		NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
		notificationManager.createNotificationChannel(notificationChannel);
		 
		return true;
	}

	public void createDefaultChannel(final Context context) {
		// NotificationChannel exists only from API 26, so older devices return here without
		// touching the stored flag.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
			return;
		}
		TaskExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// The flag is stored as the result of createChannel. A false result therefore
				// leaves it unset, and the next call tries again.
				if(ChannelStateStore.getInstance().isChannelCreated()){
					return;
				}
				
				String defaultChannelName = context.getString(R.string.system_default_channel);
				// Falls back to a fixed name when the resource resolves to an empty string.
				if(TextUtils.isEmpty(defaultChannelName)){
					defaultChannelName = He72594ad._se_v1("").intern();
				}
				boolean result = createChannel(context, He72594ad._se_v1("").intern(), defaultChannelName, IMPORTANCE);				
				ChannelStateStore.getInstance().setChannelCreated(result);
			}
		});
	}

}
