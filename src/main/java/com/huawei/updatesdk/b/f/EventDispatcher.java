/*
 * Sends update status events to the registered listeners through one shared registry. The three
 * dispatch methods differ only in the code they send: 0 for download state, 1 for install status,
 * 2 for download progress. Registration, removal and dispatch all lock the same listener list.
 */
package com.huawei.updatesdk.b.f;

import apkmanager.stringen.v1.He72594ad;

import java.util.ArrayList;
import java.util.List;

public final class EventDispatcher {

    private static EventDispatcher instance = new EventDispatcher();
    /**
     * The anonymous registry keeps its listeners in insertion order, and dispatch calls them in
     * that order.
     */
    private static a registry =
            new a() {
                private final List<b> a = new ArrayList<>();

                @Override
                public void a(int i, com.huawei.updatesdk.core.intent.IntentWrapper intentWrapper) {
                    // The lock is held while every listener runs, so a slow listener delays
                    // registration, removal and other dispatches.
                    synchronized (a) {
                        for (b listener : a) {
                            listener.a(i, intentWrapper);
                        }
                    }
                }

                @Override
                public void a(b listener) {
                    synchronized (a) {
                        // A null listener is ignored. contains uses equals, so a listener that is
                        // equal to one already registered is not added a second time.
                        if (listener == null) {
                            return;
                        }
                        if (!a.contains(listener)) {
                            try {
                                a.add(listener);
                            } catch (UnsupportedOperationException e) {
                                com.huawei.updatesdk.a.a.UpdateLog.error(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
                            } catch (ClassCastException e) {
                                com.huawei.updatesdk.a.a.UpdateLog.error(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
                            } catch (IllegalArgumentException e) {
                                com.huawei.updatesdk.a.a.UpdateLog.error(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
                            }
                        }
                    }
                }

                @Override
                public void b(b listener) {
                    synchronized (a) {
                        try {
                            // Removing a listener that was never registered leaves the list
                            // unchanged.
                            a.remove(listener);
                        } catch (UnsupportedOperationException e) {
                            com.huawei.updatesdk.a.a.UpdateLog.error(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
                        }
                    }
                }
            };

    private EventDispatcher() {
    }

    public static a getRegistry() {
        return registry;
    }

    public static EventDispatcher getInstance() {
        return instance;
    }

    public void dispatchInstallStatus(com.huawei.updatesdk.core.intent.IntentWrapper intentWrapper) {
        registry.a(1, intentWrapper);
    }

    public void dispatchDownloadState(com.huawei.updatesdk.core.intent.IntentWrapper intentWrapper) {
        registry.a(0, intentWrapper);
    }

    public void dispatchDownloadProgress(com.huawei.updatesdk.core.intent.IntentWrapper intentWrapper) {
        registry.a(2, intentWrapper);
    }
}
