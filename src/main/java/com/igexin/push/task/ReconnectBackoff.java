/*
 * Computes the wait before the next reconnect attempt from the environment and a shared counter.
 * Each call re-reads the network state into PushConfig.networkConnected, which also updates the
 * flag that PushMessageFactory checks before it creates connection packets. When all conditions
 * hold, the delay in PushConfig.reconnectDelay grows in tiers and is returned. Otherwise a fixed
 * ceiling is returned and the counter is left as it is.
 */
package com.igexin.push.task;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.log.LogUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.util.PushEnvironmentChecker;

/**
 * 重连等待时间：逐级递增，上限 1200000
 */
public final class ReconnectBackoff implements DelayProvider {

    public static final String EMPTY_TAG = "";

    @Override
    public long nextDelay() {

        // The current time is used only for the quiet-hours check.
        long deltaT = System.currentTimeMillis();

        boolean inQuiet = PushEnvironmentChecker.isInQuietHours(deltaT);

        boolean expired = PushEnvironmentChecker.isPastExpiry();
        PushConfig.networkConnected = PushEnvironmentChecker.isNetworkConnected();
        LogUtil.log(new StringBuilder(He72594ad._se_v1("").intern())
                .append(PushConfig.pushEnabled).append(He72594ad._se_v1("").intern()).append(PushConfig.serviceStarted)
                .append(He72594ad._se_v1("").intern()).append(inQuiet).append(He72594ad._se_v1("").intern()).append(expired)
                .append(He72594ad._se_v1("").intern()).append(PushConfig.networkConnected).toString());
        // Backoff applies only when the network is up, push is enabled, the service is started,
        // the time is outside quiet hours and isPastExpiry returns true.
        if (PushConfig.networkConnected && PushConfig.pushEnabled && PushConfig.serviceStarted && !inQuiet && expired) {
            // Tiered growth of the shared counter: starting from 0 the sequence is 1, 151, 301,
            // 801, then steps of 500 until it passes 10000, steps of 1500 until it passes 30000,
            // then steps of 120000.
            if (PushConfig.reconnectDelay <= 0) {
                PushConfig.reconnectDelay = 1L;
            } else if (PushConfig.reconnectDelay > 0 && PushConfig.reconnectDelay <= 300L) {
                PushConfig.reconnectDelay += 150L;
            } else if (PushConfig.reconnectDelay > 300L && PushConfig.reconnectDelay <= 10000L) {
                PushConfig.reconnectDelay += 500L;
            } else if (PushConfig.reconnectDelay > 10000L && PushConfig.reconnectDelay <= 30000L) {
                PushConfig.reconnectDelay += 1500L;
            } else {
                PushConfig.reconnectDelay += 120000L;
            }
            // The clamp keeps the returned delay at or below 1200000, the same value the other
            // branch returns.
            if (PushConfig.reconnectDelay > 1200000L) {
                PushConfig.reconnectDelay = 1200000L;
            }
            LogUtil.log(He72594ad._se_v1("").intern().concat(String.valueOf(PushConfig.reconnectDelay)));
            return PushConfig.reconnectDelay;
        } else {
            // When the conditions fail, the maximum is returned without touching reconnectDelay,
            // so the next eligible call continues from the old value.
            LogUtil.log(He72594ad._se_v1("").intern(), new Object[0]);
            return 1200000L;
        }

    }
}
