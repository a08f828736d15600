/*
 * Starts, at most once per process, a single-thread scheduler that sends a JSON snapshot of
 * StubManager's registered modules. The first snapshot goes one minute after start and the rest
 * every 24 hours.
 */
package com.getui.gtc.report;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.internal.log.CoreLog;
import com.getui.gtc.loader.StubManager;
import com.getui.gtc.net.ReportSender;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Reports, once a day, a snapshot of the registered SDK modules (ReportSender, type 1). */
public final class ReportScheduler {
    static final int TYPE_MODULES = 1;
    private static ScheduledExecutorService executor;

    private ReportScheduler() {
    }

    public static synchronized void startTasks() {
        // Later calls return early, so the task is never scheduled twice.
        if (executor != null) {
            return;
        }
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Every Throwable is caught and logged, because an exception escaping a fixed-rate
                // task would cancel all later runs.
                try {
                    ReportSender.send(snapshot(), TYPE_MODULES);
                } catch (Throwable e) {
                    CoreLog.warn(e);
                }
            }
        }, 1, 24 * 60, TimeUnit.MINUTES);
    }

    static String snapshot() throws Exception {
        JSONArray modules = new JSONArray();
        for (SdkInfo info : StubManager.InstanceHolder.getInstance().modules.values()) {
            modules.put(new JSONObject().put("module", info.getModuleName()).put("version", info.getVersion())
                    .put("appid", info.getAppid()));
        }
        // For one module the text looks like
        // {"modules":[{"module":"a","version":"1","appid":"x"}]}.
        return new JSONObject().put("modules", modules).toString();
    }
}
