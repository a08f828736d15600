/*
 * Keeps the list of push servers for one connection mode, and the connection checkers that probe
 * them. The constructor builds that list in one of two ways: from the defaults in SDKUrlConfig,
 * or, when several servers are configured, from saved JSON that is still fresh and names only
 * default servers. Each server gets a ConnectChecker in entryMap, keyed by host, and ConnectState
 * receives the ordered server list. startAll submits each checker with a listener to a shared
 * executor. saveState, scheduleSave and saveSettings write the list and the connection statistics
 * back to PushConfigStore, in a primary or secondary slot chosen by getMode().
 */
package com.igexin.push.connect;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.log.LogUtil;
import com.igexin.base.common.util.ByteUtil;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.control.ControlManager;
import com.igexin.push.core.ClientSettings;
import com.igexin.push.core.PushTopicManager;
import com.igexin.push.core.storage.PushConfigStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器列表管理器
 */
public abstract class XfrListManager {
    private static final String TAG = He72594ad._se_v1("").intern() + XfrListManager.class.getName();
    /**
     * Created lazily by scheduleSave on its own HandlerThread, so saving runs off the caller's
     * thread.
     */
    private Handler handler;
    /**
     * 作业列表：一次连接作业需要包含：
     *  此连接的配置（mode）
     *  此连接的回调（listener）
     *  连接的主机（host）
     *  连接是否连接通道（connected）
     *  等一些运行状态，以便保存与重置
     */
    public final Map<String, ConnectChecker> entryMap = new LinkedHashMap<>();
    /**
     * 服务器列表
     */
    public final Map<String, HostCacheEntry> xfrMap = new HashMap<>();
    /**
     * Holds the ordered server list, the current index and the persisted counters that
     * restoreSettings and saveSettings read and write.
     */
    public ConnectState stats = new ConnectState();
    /**
     * 服务器列表最后的刷新时间
     */
    public long lastUpdateTime;
    /**
     * Guards xfrMap in clearXfrMap and addXfr.
     */
    private final Object xfrLock = new Object();
    /**
     * Guards entryMap in every method that reads or changes it. addEntry can be called while it is
     * already held, because Java monitors are reentrant.
     */
    private final Object entryLock = new Object();
    private final Comparator<Map.Entry<String, HostCacheEntry>> entryComparator = (x, y) ->
            (int) (x.getValue().getLatency() - y.getValue().getLatency());


    /**
     * With several servers configured, the server list and the statistics are restored separately,
     * and each restore falls back on its own when its input is empty or invalid. Otherwise
     * defaults are loaded and any saved state is ignored.
     */
    public XfrListManager(String xfrString, String persistedStates) {
        if (SDKUrlConfig.hasMultipleXfr()) {
            restoreFromJson(xfrString);
            restoreSettings(persistedStates);
        } else {
            loadDefaults();
        }
    }

    /**
     * Returns null only when the required host key is absent. Port, address, latency, timestamp
     * and validity are copied only when present and otherwise keep HostCacheEntry's defaults. A
     * value of the wrong type throws JSONException to the caller.
     */
    private static HostCacheEntry parseXfr(JSONObject o) throws JSONException {
        if (!o.has(He72594ad._se_v1("")
                .intern())) {
            return null;
        }
        HostCacheEntry h = new HostCacheEntry();
        h.setHost(o.getString(He72594ad._se_v1("")
                .intern()));

        if (o.has(He72594ad._se_v1("")
                .intern())) {
            h.port = o.getInt(He72594ad._se_v1("")
                    .intern());
        }

        if (o.has(He72594ad._se_v1("")
                .intern())) {
            h.address = o.getString(He72594ad._se_v1("")
                    .intern());
        }

        if (o.has(He72594ad._se_v1("")
                .intern())) {
            h.latency = o.getLong(He72594ad._se_v1("")
                    .intern());
        }

        if (o.has(He72594ad._se_v1("")
                .intern())) {
            h.timestamp = o.getLong(He72594ad._se_v1("")
                    .intern());
        }

        if (o.has(He72594ad._se_v1("")
                .intern())) {
            h.valid = o.getBoolean(He72594ad._se_v1("")
                    .intern());
        }
        return h;
    }

    /**
     * Collects the host string of each array element in order. The first element that is not an
     * object, or has no such key, ends the loop, and the hosts read so far are returned.
     */
    private static List<String> parseStringList(JSONArray jaXfrList) {
        List<String> list = new ArrayList<>();
        try {
            for (int i = 0; i < jaXfrList.length(); i++) {
                JSONObject entry = jaXfrList.getJSONObject(i);
                String server = entry.getString(He72594ad._se_v1("")
                        .intern());
                list.add(server);
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    /**
     * Resets lastUpdateTime to 0 so the next checkRefreshTimeout sees the list as due. It also
     * overwrites the saved list slot for this mode, but only when the matching PushTopicManager
     * token is non-null.
     */
    private void loadDefaults() {
        lastUpdateTime = 0;
        if (isPrimary()) {
            if (PushTopicManager.primaryToken != null) {
                PushConfigStore.getInstance()
                        .setPushToken(He72594ad._se_v1("")
                                .intern(), true);
            }
        } else {
            if (PushTopicManager.secondaryToken != null) {
                PushConfigStore.getInstance()
                        .setPushToken(He72594ad._se_v1("")
                                .intern(), false);
            }
        }
        List<String> xfrList = getDefaultXfrList();
        List<HostCacheEntry> entries = new ArrayList<>();
        for (String url : xfrList) {
            // The port is the third field that ByteUtil.split returns for the URL. A URL with
            // fewer fields, or a non-numeric port, throws here.
            HostCacheEntry entry = new HostCacheEntry(url, Integer.parseInt(ByteUtil.split(url)[2]));
            // A checker is created only when more than one default server exists. With one server
            // entryMap stays empty, yet ConnectState still gets the single entry.
            if (xfrList.size() > 1) {
                addEntry(entry);
            }
            entries.add(entry);
        }
        // 传递默认服务器列表给state
        stats.setEntries(entries);
        xfrList.clear();
    }

    private static List<String> getDefaultXfrList() {
        return SDKUrlConfig.getDefaultXfrList();
    }

    private void addEntry(HostCacheEntry host) {
        ConnectChecker entry = new ConnectChecker();
        // Only STANDARD mode starts its checkers marked as connected.
        entry.connected = getMode() == ConnectConfig.Mode.STANDARD;
        entry.setListener(getCallback());
        entry.currentHost = host;
        synchronized (entryLock) {
            entryMap.put(host.getHost(), entry);
        }
    }

    /**
     * Any failed step falls back to loadDefaults: empty input, JSON that does not parse or is
     * empty, a stale list, a missing or empty server array, or no readable hosts.
     */
    private void restoreFromJson(String originalString) {
        if (TextUtils.isEmpty(originalString)) {
            loadDefaults();
            return;
        }
        // 保存的数据是一个json对象
        JSONObject persistedValues = null;
        try {
            persistedValues = new JSONObject(originalString);
        } catch (JSONException ignored) {
        }
        if (persistedValues == null || persistedValues.length() == 0) {
            loadDefaults();
            return;
        }
        // 解析上次更新为服务器列表的时间
        if (persistedValues.has(He72594ad._se_v1("")
                .intern())) {
            try {
                lastUpdateTime = persistedValues.getLong(He72594ad._se_v1("")
                        .intern());
            } catch (JSONException ignored) {
            }
        }

        // 判断是否需要更新服务器列表
        boolean shouldUpdate = Math.abs(System.currentTimeMillis() - lastUpdateTime)
                >= ConnectConfig.REFRESH_INTERVAL;
        if (shouldUpdate) {
            loadDefaults();
            return;
        }
        // 解析服务器列表
        JSONArray jaXfrList = null;
        if (persistedValues.has(He72594ad._se_v1("")
                .intern())) {
            try {
                jaXfrList = persistedValues.getJSONArray(He72594ad._se_v1("")
                        .intern());
            } catch (JSONException ignored) {
            }

        }
        if (jaXfrList == null || jaXfrList.length() == 0) {
            loadDefaults();
            return;
        }
        // 加载服务器列表到临时列表
        List<String> list = parseStringList(jaXfrList);
        if (list.isEmpty()) {
            loadDefaults();
            return;
        }
        List<String> xfrList = getDefaultXfrList();
        List<String> flagList = new ArrayList<>(xfrList);
        // The saved list is restored only if each saved host is also a default host. Example: with
        // defaults [a,b,c] and saved [a,b], flagList becomes [a,b] and its size 2 matches, so the
        // list is restored. With saved [a,d], flagList is [a], size 1 against 2, so the defaults
        // are loaded instead.
        flagList.retainAll(list);
        if (flagList.size() == list.size()) {// ok, let's restore
            LogUtil.log(TAG + He72594ad._se_v1("")
                    .intern());
            restoreXfrList(jaXfrList);
        } else {
            LogUtil.log(TAG + He72594ad._se_v1("")
                    .intern());
            flagList.clear();
            xfrList.clear();
            list.clear();
            loadDefaults();
        }
    }

    /**
     * Parsed entries go into xfrMap and also get checkers. Hosts rebuilt from a bare URL get
     * checkers but are not added to xfrMap. If a rebuild fails, xfrMap is cleared and the defaults
     * replace everything. An exception from parseXfr goes to the outer catch instead, and
     * ConnectState keeps its old entries.
     */
    private void restoreXfrList(JSONArray jaXfrList) {
        List<HostCacheEntry> entries = new ArrayList<>();
        try {
            for (int i = 0; i < jaXfrList.length(); i++) {
                JSONObject entry = jaXfrList.getJSONObject(i);
                HostCacheEntry h;
                // 解析每一项服务器的数据
                h = parseXfr(entry);
                if (h != null) {
                    xfrMap.put(h.getHost(), h);
                } else {
                    // 如果解析每一项失败，就根据项的host重新构造一个服务器实例
                    try {
                        String server = entry.getString(He72594ad._se_v1("")
                                .intern());
                        h = createXfrFromUrl(server);
                    } catch (Exception e) {
                        LogUtil.log(TAG + He72594ad._se_v1("").intern() + e.toString());
                        xfrMap.clear();
                        loadDefaults();
                        return;
                    }
                }
                // 如果有新构造的服务器实例，就把URL加入到当前服务器列表
                if (h != null) {
                    addEntry(h);
                    entries.add(h);
                }
            }
            stats.setEntries(entries);
        } catch (Exception e) {
            LogUtil.log(TAG + He72594ad._se_v1("").intern() + e.toString());
        }
    }

    /**
     * Each counter is read on its own, so a bad or missing field leaves only that field at its
     * current value.
     */
    private void restoreSettings(String persistedValues) {
        if (TextUtils.isEmpty(persistedValues)) {
            return;
        }
        // 保存的数据是一个json对象
        JSONObject states = null;
        try {
            states = new JSONObject(persistedValues);
        } catch (JSONException ignored) {
        }
        if (states == null || states.length() == 0) {
            return;
        }
        if (states.has(He72594ad._se_v1("")
                .intern())) {
            try {
                stats.count = states.getInt(He72594ad._se_v1("")
                        .intern());
            } catch (JSONException ignored) {
            }
        }
        if (states.has(He72594ad._se_v1("")
                .intern())) {
            try {
                stats.firstTime = states.getLong(He72594ad._se_v1("")
                        .intern());
            } catch (JSONException ignored) {
            }
        }
        if (states.has(He72594ad._se_v1("")
                .intern())) {
            try {
                stats.lastTime = states.getLong(He72594ad._se_v1("")
                        .intern());
            } catch (JSONException ignored) {
            }
        }
        if (states.has(He72594ad._se_v1("")
                .intern())) {
            try {
                stats.phase = ConnectState.Phase.fromCode(states.getInt(He72594ad._se_v1("")
                        .intern()));
                // Restoring the PENDING phase also sets the pending flag, so the two stay in
                // agreement after a restart.
                if (stats.phase == ConnectState.Phase.PENDING) {
                    stats.pending.set(true);
                }
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Only the host and the port are set. The port comes from the third split field, as in
     * loadDefaults, and a malformed URL throws to the caller.
     */
    private static HostCacheEntry createXfrFromUrl(String url) {
        HostCacheEntry host = new HostCacheEntry();
        String[] xfrs = ByteUtil.split(url);
        host.setHost(url);
        host.port = Integer.parseInt(xfrs[2]);
        return host;
    }

    /**
     * Overwrites the saved server list in both the primary and secondary slots of PushConfigStore.
     */
    public static void clearPersisted() {
        PushConfigStore.getInstance()
                .setPushToken(He72594ad._se_v1("")
                        .intern(), true);
        PushConfigStore.getInstance()
                .setPushToken(He72594ad._se_v1("")
                        .intern(), false);
    }

    public static String getTag() {
        return TAG;
    }

    private void clearXfrMap() {
        synchronized (xfrLock) {
            xfrMap.clear();
        }
    }

    /**
     * The list counts as expired once its age reaches twice REFRESH_INTERVAL less a fixed offset.
     * Otherwise a single delayed PushTask is scheduled for the time left before one interval has
     * passed. Example: with an interval of 600000 and an age of 200000, no refresh happens and the
     * delay is 400000.
     */
    private boolean checkRefreshTimeout() {
        long diff = Math.abs(System.currentTimeMillis() - lastUpdateTime);
        long interval = ConnectConfig.REFRESH_INTERVAL;
        if (diff >= interval * 2 - 3600) {
            LogUtil.log(TAG + He72594ad._se_v1("")
                    .intern() + (interval / 1000) + He72594ad._se_v1("")
                    .intern());
            // The running flag is set in both branches, so a later call will not schedule a second
            // delayed task.
            PushTask.running.set(true);
            return true;
        } else {
            // getAndSet makes the check and the claim atomic, so among concurrent callers only the
            // one that sees false schedules the task.
            boolean pending = PushTask.running.getAndSet(true);
            if (!pending) {
                long delay = Math.abs(interval - diff);
                PushTask.getInstance().scheduleDelay(delay);
                LogUtil.log(TAG + He72594ad._se_v1("")
                        .intern() + delay);
            }
            return false;
        }
    }

    /**
     * 获取连接模式
     *
     * @return 连接模式
     */
    public abstract int getMode();

    /**
     * 获取连接回调监听器
     *
     * @return 连接回调监听器
     */
    public abstract ConnectListener getCallback();

    private boolean isPrimary() {
        return getMode() == ConnectConfig.Mode.PRIMARY;
    }

    /**
     * Compares each key with equals and returns null when no checker matches, including for a null
     * key.
     */
    public final ConnectChecker getEntry(String key) {
        synchronized (entryLock) {
            for (Map.Entry<String, ConnectChecker> entry : entryMap.entrySet()) {
                if (entry.getKey()
                        .equals(key)) {
                    return entry.getValue();
                }
            }
            return null;
        }
    }

    public final void addXfr(HostCacheEntry entry) {
        synchronized (xfrLock) {
            xfrMap.put(entry.getHost(), entry);
        }
        ConnectState state = stats;
        // 重置当前位置并重新排序状态中的服务器列表
        synchronized (state.lock) {
            state.currentIndex = 0;
            Collections.sort(state.entries, state.entryComparator);
        }
    }

    /**
     * A refresh that is due probes every server now. When it is not due, checkRefreshTimeout has
     * already scheduled any delayed task.
     */
    public final void refreshIfDue() {
        boolean update = checkRefreshTimeout();
        if (update) {
            LogUtil.log(TAG + He72594ad._se_v1("")
                    .intern());
            startAll();
        } else {
            LogUtil.log(TAG + He72594ad._se_v1("")
                    .intern());
        }
    }

    /**
     * The listener is detached before restart, so a checker that reports during the reset has no
     * callback to reach.
     */
    public final void resetEntries() {
        synchronized (entryLock) {
            for (Map.Entry<String, ConnectChecker> entry : entryMap.entrySet()) {
                entry.getValue()
                        .setListener(null);
                entry.getValue()
                        .restart();
            }
        }
    }

    /**
     * 重新加载默认的服务器列表并重新构建作业列表
     */
    public final void reloadDefaults() {
        resetEntries();
        clearXfrMap();
        // 获取默认服务器列表
        final List<String> xfrList = SDKUrlConfig.getDefaultXfrList();
        synchronized (entryLock) {
            // 按默认服务器的列表的大小重置作业列表
            int entryCap = entryMap.size();
            if (xfrList.size() < entryCap) {
                int reduced = entryCap - xfrList.size();
                // LinkedHashMap iterates in insertion order, so the oldest checkers are stopped
                // and removed first.
                Iterator<Map.Entry<String, ConnectChecker>> entryItr = entryMap.entrySet().iterator();
                int reset = 0;
                while (entryItr.hasNext() && reset < reduced) {
                    Map.Entry<String, ConnectChecker> entry = entryItr.next();
                    entry.getValue()
                            .stop();
                    entryItr.remove();
                    reset++;
                }
            }
            // 每一个旧的作业重新指向一个新的、默认的服务器，复用之前的checker实例
            List<ConnectChecker> temp = new ArrayList<>(entryMap.values());
            entryMap.clear();
            List<HostCacheEntry> entries = new ArrayList<>();
            HostCacheEntry h;
            for (int i = 0; i < xfrList.size(); i++) {
                h = new HostCacheEntry();
                String[] arr = ByteUtil.split(xfrList.get(i));
                h.setHost(xfrList.get(i));
                h.port = Integer.parseInt(arr[2]);
                // Checkers are reused by position. Example: 4 old checkers and 2 defaults leaves 2
                // after trimming, and both are pointed at the new hosts. 1 old checker and 3
                // defaults reuses it for index 0 and creates new checkers for indexes 1 and 2.
                if (i < entryCap) {
                    ConnectChecker c = temp.get(i);
                    c.currentHost = h;
                    entryMap.put(h.getHost(), c);
                } else {
                    addEntry(h);
                }
                entries.add(h);
            }
            stats.setEntries(entries);
        }
    }

    /**
     * 停止所有作业，只使用默认列表中的第一个服务器
     */
    public final void resetToSingle() {
        resetEntries();
        clearXfrMap();
        final List<String> xfrList = SDKUrlConfig.getDefaultXfrList();
        synchronized (entryLock) {
            Iterator<Map.Entry<String, ConnectChecker>> entryItr = entryMap.entrySet()
                    .iterator();
            while (entryItr.hasNext()) {
                Map.Entry<String, ConnectChecker> entry = entryItr.next();
                entry.getValue()
                        .stop();
            }
            entryMap.clear();
            List<HostCacheEntry> entries = new ArrayList<>();
            HostCacheEntry host = new HostCacheEntry();
            String[] arr = ByteUtil.split(xfrList.get(0));
            host.setHost(xfrList.get(0));
            host.port = Integer.parseInt(arr[2]);
            entries.add(host);
            stats.setEntries(entries);
            entries.clear();
        }
    }

    /**
     * Refreshing lastUpdateTime first keeps checkRefreshTimeout from treating the list as expired
     * while the probes run.
     */
    public final void startAll() {
        // 标记当前的检测时间
        lastUpdateTime = System.currentTimeMillis();
        synchronized (entryLock) {
            for (Map.Entry<String, ConnectChecker> entry : entryMap.entrySet()) {
                entry.getValue()
                        .setListener(getCallback());
                // A checker with no host keeps its old state. It is still submitted if it has a
                // listener.
                if (entry.getValue().currentHost != null) {
                    entry.getValue().restart();
                }
                ConnectChecker checker = entry.getValue();
                // 在共享线程池中启动检测
                synchronized (ConnectListener.class) {
                    if (checker.listener != null) {
                        if (ConnectChecker.executor == null) {
                            ConnectChecker.executor = new ThreadPoolExecutor(0, 12, 60L, TimeUnit.SECONDS,
                                    new SynchronousQueue<Runnable>());
                        }
                        checker.future = ConnectChecker.executor.submit(new HostProbe(checker));
                    }
                }
            }
        }
    }

    /**
     * 持久化服务器列表
     */
    public final synchronized void saveState() {
        lastUpdateTime = System.currentTimeMillis();
        JSONObject object = new JSONObject();
        JSONArray dxList = new JSONArray();
        synchronized (entryLock) {
            try {
                object.put(He72594ad._se_v1("")
                        .intern(), lastUpdateTime);
                object.put(He72594ad._se_v1("")
                        .intern(), dxList);
                for (Map.Entry<String, ConnectChecker> entry : entryMap.entrySet()) {
                    JSONObject json = entry.getValue().currentHost.toJson();
                    if (json != null) {
                        dxList.put(json);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // Once the first put succeeds the object is non-empty, so the store is skipped only if
        // that first put fails.
        if (object.length() > 0) {
            if (isPrimary()) {
                PushConfigStore.getInstance()
                        .setPushToken(object.toString(), true);
            } else {
                PushConfigStore.getInstance()
                        .setPushToken(object.toString(), false);
            }
        }
    }

    /**
     * 激活【连接模式】，并重置客户端状态
     */
    public final synchronized void activateMode() {
        ConnectState.Phase prev = stats.phase;
        LogUtil.log(ConnectState.LOG_TAG + He72594ad._se_v1("")
                .intern() + stats.phase);
        if (stats.phase == ConnectState.Phase.PENDING) {
            stats.setPhase(ConnectState.Phase.ACTIVE);
            ClientSettings.instance
                    .reset();
            ControlManager.init(true);
        }
    }

    /**
     * 节流式地调度持久化服务器列表：5秒内重复的调用只执行最后一次
     */
    public final void scheduleSave() {
        // The class lock ensures a single HandlerThread is created even if two calls race.
        synchronized (XfrListManager.class) {
            if (handler == null) {
                HandlerThread handlerThread = new HandlerThread(He72594ad._se_v1("")
                        .intern());
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
            }
        }
        // Removing the callbacks posted with the same token before posting again means each call
        // within 5 seconds postpones the save, so only the last one runs.
        handler.removeCallbacksAndMessages(He72594ad._se_v1("")
                .intern());
        handler.postAtTime(new Runnable() {
            @Override
            public final void run() {
                getTag();
                try {
                    // Any error from saving is swallowed so the handler thread keeps running for
                    // later saves.
                    saveState();
                } catch (Throwable t) {
                }
            }
        }, He72594ad._se_v1("")
                .intern(), SystemClock.uptimeMillis() + 5000L);
    }

    /**
     * Writes the counters that restoreSettings reads back, including the phase as its numeric
     * code, to the tag slot that matches this mode.
     */
    public final synchronized void saveSettings() {
        JSONObject jo = new JSONObject();
        try {
            jo.put(He72594ad._se_v1("")
                    .intern(), stats.count);
            jo.put(He72594ad._se_v1("")
                    .intern(), stats.firstTime);
            jo.put(He72594ad._se_v1("")
                    .intern(), stats.lastTime);
            jo.put(He72594ad._se_v1("")
                    .intern(), stats.phase.code);
        } catch (Exception ignored) {
        }
        if (jo.length() > 0) {
            if (isPrimary()) {
                PushConfigStore.getInstance()
                        .setTagValue(jo.toString(), true);
            } else {
                PushConfigStore.getInstance()
                        .setTagValue(jo.toString(), false);
            }
        }
    }
}
