/*
 * Caches one PushMessageCallback. getCallback scans the manifest again when nothing is cached or a
 * different Context object is passed. onReceiverDisabled clears the cache so that the next call
 * scans. The callback is a new instance made by reflection through the class's no-argument
 * constructor. Both methods synchronize on the single instance.
 */
package com.vivo.push.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vivo.push.util.Logger;

/**
 * Finds the app's callback: the first receiver the app declares in its manifest that implements
 * PushMessageCallback and is not disabled. It is kept until the receiver component is switched off.
 */
public final class PushSdkManager {
    private static final String TAG = "PushSdkManager";
    private static final PushSdkManager INSTANCE = new PushSdkManager();

    private PushMessageCallback callback;
    private Context callbackContext;

    private PushSdkManager() {
    }

    public static PushSdkManager getInstance() {
        return INSTANCE;
    }

    public synchronized PushMessageCallback getCallback(Context context) {
        // Contexts are compared by identity, so passing an Activity and then the Application
        // context causes a second scan. A null context never scans and returns whatever is cached,
        // possibly null.
        if (context != null && (this.callback == null || this.callbackContext != context)) {
            this.callback = findReceiver(context);
            // If the scan finds nothing, callback stays null, so every later call scans again.
            this.callbackContext = context;
        }
        return this.callback;
    }

    /** The receiver component was disabled: it no longer receives the app's callbacks. */
    public synchronized void onReceiverDisabled() {
        this.callback = null;
    }

    private static PushMessageCallback findReceiver(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS
                    | PackageManager.MATCH_DISABLED_COMPONENTS);
            if (info.receivers == null) {
                return null;
            }
            for (ActivityInfo receiver : info.receivers) {
                ComponentName name = new ComponentName(context, receiver.name);
                int state = packageManager.getComponentEnabledSetting(name);
                // A receiver is skipped when it is disabled at runtime, or when it is left at
                // default and the manifest says enabled=false. A receiver enabled at runtime is
                // used even if the manifest disables it.
                if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                        || (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && !receiver.enabled)) {
                    continue;
                }
                try {
                    // Passing false loads the class without initializing it just to test its type.
                    Class<?> type = Class.forName(receiver.name, false, context.getClassLoader());
                    if (PushMessageCallback.class.isAssignableFrom(type)) {
                        return (PushMessageCallback) type.getDeclaredConstructor().newInstance();
                    }
                } catch (ReflectiveOperationException e) {
                    // A class that cannot be loaded or built without arguments is logged, and the
                    // next receiver is tried.
                    Logger.warn(TAG, "receiver " + receiver.name + ": " + e);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "no package info", e);
        }
        return null;
    }
}
