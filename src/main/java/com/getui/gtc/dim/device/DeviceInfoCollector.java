package com.getui.gtc.dim.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.getui.gtc.dim.DimManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The dim collectors' shared state: the scan receiver and the package and ROM tables from the scan config. */
public final class DeviceInfoCollector {
    private DeviceInfoCollector() {
    }

    /** App packages by lower-case name. */
    public static final Map<String, String> appPackages = new ConcurrentHashMap<>();
    /** ROM values by lower-case name. */
    public static final Map<String, String> romOverrides = new ConcurrentHashMap<>();

    /** A scan broadcast makes the cached device values stale. */
    public static final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DimManager.getInstance().clearRamCache();
        }
    };
}
