/*
 * Loads a push SDK entry on its own HandlerThread. The constructor starts the thread, sendParams
 * packs five strings into a Bundle and posts it, and the handler calls loadSdk with that Bundle.
 * The handler then reports the result to the listener and quits the thread. findServiceFor
 * separately scans the app's declared services for a proper subclass of a given class.
 */
package com.getui.gtc.sdkloader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.util.log.GtcLog;
import com.igexin.push.GtPushInterface;

public final class SdkLoader {
    public Handler handler;
    public GtPushInterface pushInterface;
    /**
     * Fetched on the first call and reused by every later call, whatever context is passed.
     */
    private static PackageInfo packageInfo;
    public static Pair<ServiceInfo,Class> findServiceFor(Context context, Class gtPushServiceClz) {
        try {
            if (packageInfo == null) {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            }
            ServiceInfo[] serviceInfos = packageInfo.services;
            if (serviceInfos != null && serviceInfos.length > 0) {
                for (ServiceInfo serviceInfo : serviceInfos) {
                    try {
                        Class<?> pushSvcClz = Class.forName(serviceInfo.name);
                        // A service whose class is exactly the given one is skipped, so only
                        // subclasses match.
                        if(pushSvcClz != gtPushServiceClz) {
                            // Looks for gtPushServiceClz among at most five levels of superclasses
                            boolean isAssignableFrom = false;
                            Class<?> superClz = pushSvcClz;
                            // A count of 5 checks the service class plus four superclasses, so a
                            // class four levels below the target is found and one five levels
                            // below is not.
                            int count = 5;
                            while (superClz != null && gtPushServiceClz != null && count > 0) {
                                if (superClz == gtPushServiceClz) {
                                    isAssignableFrom = true;
                                    break;
                                }
                                superClz = (superClz.getSuperclass() == null) ? null : superClz.getSuperclass();
                                count--;
                            }
                            if (isAssignableFrom) {
                                return Pair.create(serviceInfo, pushSvcClz);
                            }
                        }
                    } catch (Throwable ignore) {
                    }
                }
            }
        } catch (Throwable e) {
            GtcLog.LoggerHolder.getInstance().logger.e(StringDecoder._se_v1("").intern(), e);
        }
        // A Pair holding two nulls means no match or a failed lookup, so callers must check its
        // members, not the Pair itself.
        return Pair.create(null, null);
    }

    /**
     * The five values travel under fixed keys in the Bundle that loadSdk receives, and null values
     * are stored as null.
     */
    public void sendParams(String defaultConfig, String crptJson, String pubKey, String pk, String id) {
        Bundle data = new Bundle();
        data.putString(StringDecoder._se_v1("").intern(), defaultConfig);
        data.putString(StringDecoder._se_v1("").intern(), crptJson);
        data.putString(StringDecoder._se_v1("").intern(), pubKey);
        data.putString(StringDecoder._se_v1("").intern(), pk);
        data.putString(StringDecoder._se_v1("").intern(), id);
        Message msg = Message.obtain();
        msg.setData(data);
        // A what of 0 takes the load path, while a negative what reports failure without calling
        // loadSdk.
        msg.what = 0;
        msg.setTarget(handler);
        msg.sendToTarget();
    }
    public SdkLoader(final BindListener listener, GtPushInterface pushInterface) {
        this.pushInterface = pushInterface;
        // Each loader has its own thread, and it quits after handling one message, so a later
        // sendParams message is not handled.
        HandlerThread ht = new HandlerThread(StringDecoder._se_v1("").intern());
        ht.start();
        handler = new Handler(ht.getLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                try {
                    if (msg.what < 0) {
                        if (listener != null) {
                            listener.onLoadResult(false);
                        }
                        return;
                    }
                    Bundle data = msg.getData();
                    // loadSdk runs on the handler thread, not the caller's, and its boolean result
                    // goes to the listener.
                    boolean loadSdk = pushInterface.loadSdk(data);
                    if (listener != null) {
                        listener.onLoadResult(loadSdk);
                    }
                } catch (Exception e) {
                    GtcLog.logError(e);
                    if (listener != null) {
                        listener.onLoadResult(false);
                    }
                }
                // The thread quits after the handled message whatever the outcome, so its single
                // job ends it.
                ht.quit();
            }
        };
    }
}
