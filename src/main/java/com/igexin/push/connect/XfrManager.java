/*
 * Chooses the address-list connection that is active for the current network and drives its
 * refresh and reset. getActiveConnection returns MultiXfrConnection on Wi-Fi and ClassicConnection
 * otherwise, and keeps the last mode in a static field so a network switch can be detected.
 * startTask and resetConnection do nothing unless several addresses are configured. Without
 * several addresses, resetAll stops PushTask and clears both connections and the persisted list;
 * with several, it clears the persisted list, restarts both connections and starts every check on
 * the active one.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.task.TaskExecutor;
import com.igexin.log.LogUtil;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.util.PushEnvironmentChecker;

public class XfrManager {
    private static XfrManager instance = null;
    private static int mode = 0;
    private static final String TAG = (StringDecoder._se_v1("").intern() + XfrManager.class.getName());

    private XfrManager() {
        // The starting mode comes from the network at creation time. It is later compared with
        // getMode of the connection chosen for the current network.
        mode = PushEnvironmentChecker.isWifiConnected() ? ConnectConfig.Mode.WIFI : ConnectConfig.Mode.NON_WIFI;
    }

    public static synchronized XfrManager getInstance() {
        XfrManager xfrManager;
        synchronized (XfrManager.class) {
            if (instance == null) {
                instance = new XfrManager();
            }
            xfrManager = instance;
        }
        return xfrManager;
    }

    public static void startTask() {
        boolean hasMultipleXfr = SDKUrlConfig.hasMultipleXfr();
        if (!hasMultipleXfr) {
            LogUtil.log(TAG + StringDecoder._se_v1("").intern());
            return;
        }
        TaskExecutor.getInstance().execute(PushTask.getInstance(), false, true);
    }

    public final void resetConnection() {
        boolean hasMultipleXfr = SDKUrlConfig.hasMultipleXfr();
        if (!hasMultipleXfr) {
            return;
        }
        try {
            // A refresh failure is logged and swallowed, so it never propagates into
            // PushTask.execute.
            getActiveConnection().refreshIfDue();
        } catch (Throwable th) {
            LogUtil.log(TAG + StringDecoder._se_v1("").intern() + th.toString());
        }
    }

    public final ConnectState getCache() {
        return getActiveConnection().stats;
    }

    public final void resetAll() {
        boolean hasMultipleXfr = SDKUrlConfig.hasMultipleXfr();
        String channels = StringDecoder._se_v1("").intern();
        if (!hasMultipleXfr) {
            String[] xfrHosts = SDKUrlConfig.getXfrAddress();
            boolean hasSingleXfr = xfrHosts.length == 1;
            // The shared probe pool is stopped and dropped only when exactly one address is
            // configured, so the next submission creates a new pool.
            if (hasSingleXfr && ConnectChecker.executor != null) {
                try {
                    ConnectChecker.executor.shutdownNow();
                    ConnectChecker.executor = null;
                } catch (Throwable th) {
                }
            }
            PushTask.getInstance().stop();
            try {
                // Entries are dropped and both connections reset before the persisted list is
                // cleared. Any failure is logged with one message and skips the remaining steps.
                ClassicConnection.getInstance().stats.setEntries(null);
                MultiXfrConnection.getInstance().stats.setEntries(null);
                MultiXfrConnection.getInstance().reset();
                ClassicConnection.getInstance().reset();
                MultiXfrConnection.getInstance();
                XfrListManager.clearPersisted();
            } catch (Throwable th) {
                LogUtil.log(TAG + channels + th.toString());
            }
        } else {
            try {
                MultiXfrConnection.getInstance();
                XfrListManager.clearPersisted();
                MultiXfrConnection.getInstance().restart();
                ClassicConnection.getInstance().restart();
                XfrListManager active = getActiveConnection();
                // Starts checks only when a connection was returned.
                if (active != null) {
                    active.startAll();
                }
            } catch (Throwable th) {
                LogUtil.log(TAG + channels + th.toString());
            }
        }
    }

    /**
     * The method is synchronized on the instance, so the read-compare-write of the static mode is
     * not interleaved between resetConnection, getCache and resetAll callers.
     */
    public final synchronized XfrListManager getActiveConnection() {
        XfrListManager xfrListManager;
        if (PushEnvironmentChecker.isWifiConnected()) {
            xfrListManager = MultiXfrConnection.getInstance();
        } else {
            xfrListManager = ClassicConnection.getInstance();
        }
        int currentMode = xfrListManager.getMode();
        // On a network change the entries of the other connection are reset
        if (currentMode != mode) {
            XfrListManager toReset = null;
            if (currentMode == ConnectConfig.Mode.WIFI) {
                toReset = ClassicConnection.getInstance();
                toReset.resetEntries();
            } else if (currentMode == ConnectConfig.Mode.NON_WIFI) {
                toReset = MultiXfrConnection.getInstance();
                toReset.resetEntries();
            }
        }
        // mode is updated even when nothing was reset. After a switch from NON_WIFI to WIFI,
        // ClassicConnection is reset once, and later Wi-Fi calls see no change.
        mode = currentMode;
        return xfrListManager;
    }
}
