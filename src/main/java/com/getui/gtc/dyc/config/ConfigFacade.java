/*
 * Static entry points to the dynamic configuration component. Each public method first hands the
 * caller's Context to GtcProvider when running outside the main process, then delegates to the
 * DycManager or UpdateTask singleton. Config loads and saves go to DycManager, and callback
 * registration goes to UpdateTask. Only getConfig checks its argument, returning null instead of
 * loading when any required field is empty.
 */
package com.getui.gtc.dyc.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.util.CommonUtil;
import com.getui.gtc.dyc.DycManager;
import com.getui.gtc.dyc.UpdateTask;
import com.getui.gtc.dyc.log.DycLog;

import java.util.Map;

public class ConfigFacade {

    public static Map<String, Map<String, String>> getAllConfigs(Context context) {
        // The Context is registered before any singleton is reached, and only in processes other
        // than the main one.
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }

        return DycManager.getInstance().loadAllConfigs();
    }

    public static Map<String, String> getConfig(Context context, SdkConfig sdkConfig) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }

        // sdkConfig must not be null, because isValid reads its fields directly; an invalid config
        // returns null and DycManager is never called.
        if (!isValid(sdkConfig)) {
            return null;
        }

        return DycManager.getInstance().loadConfig(sdkConfig);
    }

    public static Map<String, String> getConfigByKey(Context context, String key) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }

        return DycManager.getInstance().loadConfig(key);
    }

    public static void addCallback(Context context, FileOutput callback) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }

        // Registers the callback with the UpdateTask singleton; removeCallback takes it off the
        // same list.
        UpdateTask.getInstance().addCallback(callback);
    }

    public static void saveConfig(Context context, String key, Map<String, String> data) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }

        DycManager.getInstance().saveConfig(key, data);
    }

    /**
     * Runs all four checks without stopping at the first failure, so every empty field is logged.
     * For example, an empty appKey and an empty appSecret produce two error lines and a false
     * result. Each message ends with the server host, which is null or empty when the last check
     * fails.
     */
    private static boolean isValid(SdkConfig sdkConfig) {
        boolean result = true;

        if (TextUtils.isEmpty(sdkConfig.getAppId())) {
            DycLog.logError(He72594ad._se_v1("").intern() + sdkConfig.getServerHost());
            result = false;
        }

        if (TextUtils.isEmpty(sdkConfig.getAppKey())) {
            DycLog.logError(He72594ad._se_v1("").intern() + sdkConfig.getServerHost());
            result = false;
        }

        if (TextUtils.isEmpty(sdkConfig.getAppSecret())) {
            DycLog.logError(He72594ad._se_v1("").intern() + sdkConfig.getServerHost());
            result = false;
        }

        if (TextUtils.isEmpty(sdkConfig.getServerHost())) {
            DycLog.logError(He72594ad._se_v1("").intern() + sdkConfig.getServerHost());
            result = false;
        }

        return result;
    }

    public static void removeCallback(Context ctx, FileOutput callback) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(ctx);
        }

        UpdateTask.getInstance().removeCallback(callback);
    }
}
