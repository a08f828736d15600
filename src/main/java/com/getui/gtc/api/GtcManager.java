package com.getui.gtc.api;

import android.content.Context;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.util.ScheduleQueue;
import com.getui.gtc.clientid.ClientIdManager;
import com.getui.gtc.internal.log.CoreLog;
import com.getui.gtc.service.SdkManager;
import com.getui.gtc.storage.SdkLoadCallback;

/** The public GTC entry: the push SDK initializes it; it drives the core service (SdkManager). */
public final class GtcManager {

    /** Broadcast action (and module version) under which the client id is handed to the push module. */
    public static final String ACTION_CLIENT_ID = "com.getui.gtc.action.CLIENT_ID";

    private static final GtcManager INSTANCE = new GtcManager();

    public static GtcManager getInstance() {
        return INSTANCE;
    }

    /** Starts the core service off the caller's thread (its start fetches config) and asks for the client id. */
    public void initialize(final Context context) {
        GtcProvider.setContext(context);
        ScheduleQueue.getInstance().addSchedule(new Runnable() {
            @Override
            public void run() {
                try {
                    SdkManager.InstanceHolder.getInstance().getCid(
                            new SdkLoadCallback(GtcProvider.context(), ACTION_CLIENT_ID, 1, ClientIdManager.appId));
                } catch (Throwable e) {
                    CoreLog.error(e);
                }
            }
        });
    }

    public void loadSdk(SdkInfo info) {
        SdkManager.InstanceHolder.getInstance().registerSdk(info);
    }

    public void removeExt(String from, int[] ids) {
        SdkManager.InstanceHolder.getInstance().removeEntries(ids);
    }
}
