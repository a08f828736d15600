/*
 * Parses delimited key/value configuration text into maps held by DeviceInfoCollector, and as a
 * lazily created singleton registers DeviceInfoCollector's scan receiver for one broadcast action.
 * Both parse methods follow the same steps: they split the input into pairs, split each pair on a
 * separator, skip pairs with fewer than two parts, then trim, store and log the key and value.
 * They differ only in what gets lowercased and in which map receives the result.
 */
package com.getui.gtc.dim.config;

import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.device.DeviceInfoCollector;
import com.getui.gtc.dim.device2.DimLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置管理类
 */
public final class ConfigManager {

    public final Map<String, Integer> values = new HashMap<>();

    /**
     * Runs once, when InstanceHolder's class is initialised, so the receiver is registered a
     * single time per process.
     */
    private ConfigManager() {
        // 注册广播接收器
        IntentFilter intent = new IntentFilter(He72594ad._se_v1("").intern());
        GtcProvider.context().registerReceiver(DeviceInfoCollector.scanReceiver, intent);
    }

    /**
     * 解析键值对配置，键转为小写后存入
     */
    public static void parseLowerKeys(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String[] arrays = value.split(He72594ad._se_v1("").intern());
        for (String array : arrays) {
            array = array.trim();
            String separator = He72594ad._se_v1("").intern();
            String[] kvs = array.split(separator);
            // A pair with nothing after the separator splits into one part and is skipped, and any
            // parts after the second are ignored.
            if (kvs.length < 2) {
                continue;
            }
            // Only the key is lowercased and the value keeps its case, so a later pair with the
            // same key overwrites an earlier one.
            DeviceInfoCollector.appPackages.put(kvs[0].trim().toLowerCase(), kvs[1].trim());
            DimLog.debug(new StringBuilder(He72594ad._se_v1("").intern()).append(kvs[0].trim()).append(separator).append(kvs[1].trim()).toString());
        }
    }

    /**
     * 解析键值对配置，整体转为小写后存入
     */
    public static void parseKeys(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // The whole input is lowercased before splitting, so the stored values end up lowercase as
        // well as the keys.
        String[] arrays = value.toLowerCase().split(He72594ad._se_v1("").intern());
        for (String array : arrays) {
            array = array.trim();
            String separator = He72594ad._se_v1("").intern();
            String[] kvs = array.split(separator);
            if (kvs.length < 2) {
                continue;
            }
            DeviceInfoCollector.romOverrides.put(kvs[0].trim(), kvs[1].trim());
            DimLog.debug(new StringBuilder(He72594ad._se_v1("").intern()).append(kvs[0].trim()).append(separator).append(kvs[1].trim()).toString());
        }
    }

    /**
     * The holder class creates the instance on the first getInstance call, and class
     * initialisation ensures it is constructed only once even with concurrent callers.
     */
    public static final class InstanceHolder {
        private static final ConfigManager instance = new ConfigManager();

        public static ConfigManager getInstance() {
            return instance;
        }
    }

}
