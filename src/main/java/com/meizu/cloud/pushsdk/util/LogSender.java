/*
 * Each public method only fixes the report type, then calls send. send puts the type, package,
 * device, task, sequence and timestamp values into a parameter map. It schedules a task on the
 * shared executor, which posts the map to the report path once the delay has passed. The result of
 * the post is only logged, and no report is retried.
 */
package com.meizu.cloud.pushsdk.util;

import android.content.Context;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.networking.NetworkClient;
import com.meizu.cloud.pushsdk.networking.http.HttpCall;
import com.meizu.cloud.pushsdk.tasks.concurrent.executor.ExecutorProvider;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Uploads message reports to the push server (address from {@link NetworkClient}'s setting), off the
 * caller's thread and after the report's delay.
 */
public class LogSender {
    /**
     * The path that every report is posted to, the same for every type.
     */
    public static final String PATH = "report";

    /**
     * These seven reports take a caller-given delay in milliseconds. The three reports below
     * always pass a delay of zero.
     */
    public static void reportNotificationReceived(Context c, String pkg, String deviceId, String taskId, String seqId, String ts, long delay) { send("received", pkg, deviceId, taskId, seqId, ts, delay); }
    public static void reportNotificationClicked(Context c, String pkg, String deviceId, String taskId, String seqId, String ts, long delay) { send("clicked", pkg, deviceId, taskId, seqId, ts, delay); }
    public static void report(Context c, String pkg, String deviceId, String taskId, String seqId, String ts, long delay) { send("report", pkg, deviceId, taskId, seqId, ts, delay); }
    public static void reportStatusDisabled(Context c, String pkg, String deviceId, String taskId, String seqId, String ts, long delay) { send("disabled", pkg, deviceId, taskId, seqId, ts, delay); }
    public static void reportStatusWrongNetwork(Context c, String pkg, String deviceId, String taskId, String seqId, String ts, long delay) { send("wrong_network", pkg, deviceId, taskId, seqId, ts, delay); }
    public static void reportStatusFailed(Context c, String pkg, String deviceId, String taskId, String seqId, String ts, long delay) { send("failed", pkg, deviceId, taskId, seqId, ts, delay); }
    public static void reportStatusSuccess(Context c, String pkg, String deviceId, String taskId, String seqId, String ts, long delay) { send("success", pkg, deviceId, taskId, seqId, ts, delay); }
    public static void reportThroughMessageReceived(Context c, String pkg, String deviceId, String taskId, String seqId, String ts) { send("through_received", pkg, deviceId, taskId, seqId, ts, 0); }
    public static void reportMessage(Context c, String pkg, String deviceId, String taskId, String seqId, String ts) { send("message", pkg, deviceId, taskId, seqId, ts, 0); }
    public static void reportCancel(Context c, String pkg, String deviceId, String taskId, String seqId, String ts) { send("cancel", pkg, deviceId, taskId, seqId, ts, 0); }

    /**
     * A negative delay is clamped to zero, so the task runs as soon as the executor is free. The
     * cast holds because ExecutorProvider returns a ScheduledThreadPoolExecutor. That executor has
     * one core thread, so reports are posted one at a time, in order of their due times.
     */
    private static void send(String type, String pkg, String deviceId, String taskId, String seqId, String ts, long delay) {
        // A LinkedHashMap keeps the parameters in insertion order, type first. The map is filled
        // before the task is scheduled and is not changed afterwards, so the task reads it without
        // locking.
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("type", type);
        params.put("package", pkg);
        params.put("deviceId", deviceId);
        params.put("taskId", taskId);
        params.put("seqId", seqId);
        params.put("pushTimestamp", ts);
        ((ScheduledExecutorService) ExecutorProvider.getExecutor()).schedule(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread, so the blocking execute call never holds up the
                // caller.
                HttpCall<String> call = NetworkClient.post(PATH).addParams(params).build().execute();
                // Only whether the call succeeded is logged, together with the parameters. A
                // failure is not reported back to the caller.
                DebugLogger.i("LogSender", params + " sent: " + call.isSuccessful());
            }
        }, Math.max(0, delay), TimeUnit.MILLISECONDS);
    }
}
