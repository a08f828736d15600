package com.igexin.push.core;

import android.content.Context;

/** The host app as the SDK sees it. */
public final class AppInfo {

    public static Context context;

    private static String info;

    private AppInfo() {
    }

    /** The host app's version name. */
    public static synchronized String getInfo(Context context) {
        if (info == null) {
            try {
                info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                return "";
            }
        }
        return info;
    }

    /** Keeps what was read of the host app until refreshed. */
    public static final class ChannelManager {
        private static final ChannelManager INSTANCE = new ChannelManager();

        private ChannelManager() {
        }

        public static ChannelManager getInstance() {
            return INSTANCE;
        }

        /** The SDK's service of the host app. */
        public Class<?> getServiceClass(Context context) {
            return com.igexin.sdk.PushService.class;
        }

        public static void refresh() {
            synchronized (AppInfo.class) {
                info = null;
            }
        }
    }
}
