/*
 * Registers SDK modules by name and refreshes them. A refresh fetches the module's config and
 * saves it only when it is the plain map. It then instantiates each listed stub class that
 * implements GtPushInterface and passes the plain and encrypted configs to it through a new
 * SdkLoader. The modules map is also read by ReportScheduler's daily snapshot.
 */
package com.getui.gtc.loader;

import android.text.TextUtils;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dyc.config.ConfigFacade;
import com.getui.gtc.internal.log.CoreLog;
import com.getui.gtc.net2.ServerRequests;
import com.getui.gtc.sdkloader.BindListener;
import com.getui.gtc.sdkloader.SdkLoader;
import com.igexin.push.GtPushInterface;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registry of SDK modules. Refreshing a module fetches its config (ServerRequests), keeps it in
 * the dyc store under the module name, and loads the module's stub classes that are push SDK entries
 * (GtPushInterface) through SdkLoader, handing them the config.
 */
public final class StubManager {

    public final Map<String, SdkInfo> modules = new ConcurrentHashMap<>();

    public void refresh(SdkInfo info) {
        // A null info or an empty module name is ignored, and a registered entry with the same
        // name is replaced.
        if (info == null || TextUtils.isEmpty(info.getModuleName())) {
            return;
        }
        modules.put(info.getModuleName(), info);
        // A one-element array lets the anonymous callback hand back the encrypted map it receives.
        final Map<String, String>[] encrypted = new Map[1];
        Map<String, String> config = ServerRequests.fetchForSdk(info, new ServerRequests.MapCallback() {
            @Override
            public void onResult(Map<String, String> map) {
                encrypted[0] = map;
            }
        });
        // If the returned map is the same object the callback got as the encrypted map, it is
        // neither saved nor sent as plain config.
        if (config != null && config != encrypted[0]) {
            ConfigFacade.saveConfig(GtcProvider.context(), info.getModuleName(), config);
        }
        for (Map.Entry<String, Boolean> stub : info.getStubs().entrySet()) {
            try {
                // Class.forName and newInstance need an accessible no-argument constructor, and
                // any failure here skips only this stub.
                Class<?> clazz = Class.forName(stub.getKey());
                if (!GtPushInterface.class.isAssignableFrom(clazz)) {
                    continue;
                }
                final String module = info.getModuleName();
                // Each matching stub gets its own SdkLoader and worker thread, and the load result
                // is only logged.
                new SdkLoader(new BindListener() {
                    @Override
                    public void onLoadResult(boolean loaded) {
                        CoreLog.log(module + " loaded: " + loaded);
                    }
                }, (GtPushInterface) clazz.newInstance()).sendParams(
                        config == null || config == encrypted[0] ? null : new JSONObject(config).toString(),
                        encrypted[0] == null ? null : new JSONObject(encrypted[0]).toString(),
                        null, GtcProvider.context().getPackageName(), info.getCid());
            } catch (Throwable e) {
                // The stub's boolean value decides whether its failure is logged as an error;
                // otherwise the failure is dropped silently.
                if (stub.getValue()) {
                    CoreLog.error(e);
                }
            }
        }
    }

    /** Refreshes the registered module of that name again. */
    public void refresh(String moduleName) {
        SdkInfo info = moduleName == null ? null : modules.get(moduleName);
        if (info != null) {
            refresh(info);
        }
    }

    public static final class InstanceHolder {
        private static final StubManager instance = new StubManager();

        public static StubManager getInstance() {
            return instance;
        }
    }
}
