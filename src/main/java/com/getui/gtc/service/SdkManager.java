/*
 * Keeps one background HandlerThread per process and runs SDK work on it one task at a time. The
 * constructor starts the thread, takes the StubManager singleton, initialises client ids, the dim
 * config and report scheduling, and then queues a task that builds and refreshes this module's own
 * SdkInfo. getCid, registerSdk and removeEntries all post to the same handler, so their tasks run
 * after that initial registration and in the order they were posted, while each caller returns at
 * once. Exceptions inside these tasks are logged, not rethrown.
 */
package com.getui.gtc.service;

import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.He72594ad;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.clientid.ClientIdManager;
import com.getui.gtc.dyc.config.ConfigFacade;
import com.getui.gtc.entity.ConfigBundle;
import com.getui.gtc.config.DimConfig;
import com.getui.gtc.internal.log.CoreLog;
import com.getui.gtc.loader.StubManager;
import com.getui.gtc.report.ReportScheduler;
import com.getui.gtc.server.ServerManager;

import java.util.Arrays;
import java.util.Map;

/**
 * SDK管理器 单例
 */
public final class SdkManager {

    private final Handler handler;

    public final StubManager service;

    private SdkManager() {

        //异步任务线程
        HandlerThread thread = new HandlerThread(He72594ad._se_v1("").intern());
        // The thread is started before getLooper because only a running HandlerThread provides a
        // looper to bind the handler to.
        thread.start();
        handler = new Handler(thread.getLooper());

        service = StubManager.InstanceHolder.getInstance();
        // 初始化依赖的模块
        ClientIdManager.initialize();
        DimConfig.SingletonHolder.getInstance();
        ReportScheduler.startTasks();

        handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    SdkInfo.Builder builder = new SdkInfo.Builder().moduleName(He72594ad._se_v1("").intern()).version(He72594ad._se_v1("").intern()).appid(ClientIdManager.appId).cid(ClientIdManager.clientId).psUrl(String.format(He72594ad._se_v1("").intern(), ServerManager.getServer(He72594ad._se_v1("").intern())));
                    try {
                        // The extra stub is added only if the named class can be loaded; when it
                        // is absent, registration goes ahead without it.
                        Class.forName(He72594ad._se_v1("").intern());
                        builder.addStub(He72594ad._se_v1("").intern(), false);
                    } catch (ClassNotFoundException e) {
                    }
                    service.refresh(builder.build());
                } catch (Throwable e) {
                    CoreLog.error(e);
                }
            }
        });
    }

    /**
     * Returns ClientIdManager.clientId as read at call time without waiting for the callback
     * registration, so a value that arrives later reaches the caller only through the callback.
     */
    public final String getCid(final GtcIdCallback callback) {

        // 回调在工作线程中注册，立即返回当前cid
        handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    ClientIdManager.registerCallback(callback);
                } catch (Exception e) {
                    CoreLog.warn(e);
                }
            }
        });

        return ClientIdManager.clientId;
    }

    /**
     * 注册Sdk
     */
    public final void registerSdk(final SdkInfo info) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    service.refresh(info);
                } catch (Throwable e) {
                    CoreLog.error(e);
                }
            }
        });
    }

    /**
     * 放弃配置项
     */
    public final void removeEntries(final int[] ids) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    // A null array is ignored without logging.
                    if (ids == null) {
                        return;
                    }
                    CoreLog.log(He72594ad._se_v1("").intern() + Arrays.toString(ids));
                    for (int id : ids) {
                        // The configs are reloaded for every id, so each search sees what was
                        // saved while handling the earlier ids.
                        Map<String, Map<String, String>> map = ConfigFacade.getAllConfigs(GtcProvider.context());
                        // A null map ends the whole task, not just the current id.
                        if (map == null) {
                            return;
                        }
                        for (Map.Entry<String, Map<String, String>> mapEntry : map.entrySet()) {
                            Map<String, String> value = mapEntry.getValue();
                            if (value == null) {
                                continue;
                            }
                            ConfigBundle bundle = ConfigBundle.parse(value);
                            if (bundle == null) {
                                continue;
                            }
                            ConfigBundle.Entry entry = bundle.getEntry(id);
                            if (entry == null) {
                                continue;
                            }
                            CoreLog.log(He72594ad._se_v1("").intern() + id + He72594ad._se_v1("").intern());
                            // The entry's value is handed to refresh before the entry is removed.
                            // The bundle is then rewritten as JSON and saved under the same config
                            // key. Because of the break, only the first bundle holding the id is
                            // changed. For example, with ids {3, 7}, id 3 is removed from the
                            // first bundle that contains it, and then id 7 is searched for from
                            // scratch.
                            service.refresh(entry.value);
                            bundle.entries.remove(id);
                            value.put(He72594ad._se_v1("").intern(), bundle.toJson());
                            ConfigFacade.saveConfig(GtcProvider.context(), mapEntry.getKey(), value);
                            break;
                        }
                    }
                } catch (Throwable e) {
                    CoreLog.error(e);
                }
            }
        });
    }

    public static final class InstanceHolder {
        private static final SdkManager instance = new SdkManager();

        public static SdkManager getInstance() {
            return instance;
        }
    }

}
