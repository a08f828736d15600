/*
 * Resolves the process-wide client id and the app's credentials and server host lists, and keeps
 * the id in sync with the server. initialize() first applies manifest metadata over the defaults
 * set at class load, then registers host lists with ServerManager. It then takes the first
 * non-empty id from memory, the config store and an encoded file on shared storage; if none is
 * found it uses a device id or a locally generated id and sends that to the server. The
 * asynchronous reply replaces clientId, notifies registered callbacks if the id changed, clears
 * them, and writes the id to both the config store and the file. All state is static and shared by
 * these methods.
 */
package com.getui.gtc.clientid;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.He72594ad;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.db.ConfigStore;
import com.getui.gtc.db.StateManager;
import com.getui.gtc.net.ConfigFetcher;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.storage.DatabaseCache;
import com.getui.gtc.storage.FileCache;
import com.getui.gtc.util.codec.FileMover;
import com.getui.gtc.util.log.GtcLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 客户端Id管理器
 */
public final class ClientIdManager {

    /**
     * Filled lazily by initialize() from the database cache, then shared preferences, then the
     * file cache; when found it becomes the client id as is.
     */
    public static String deviceId;
    public static String appId;
    public static String appKey;
    public static String appSecret;
    public static String serverHosts;
    public static String backupServerHosts;
    public static String fallbackServerHosts;

    /**
     * Volatile because it is written by initialize() and again from the ConfigFetcher callback,
     * which may run on another thread.
     */
    public static volatile String clientId;
    /**
     * Locally built id, used only while no server-issued client id is known; cached in the config
     * store under key 9.
     */
    public static String generatedId;
    /**
     * Listeners added by registerCallback; each gets at most one change notice from
     * requestClientId, after which the list is emptied.
     */
    private static final List<GtcIdCallback> callbacks = new ArrayList<>();

    static {
        // Runs at class load, so GtcProvider.context() must already return a context before this
        // class is first touched; appId defaults to the package name until metadata overrides it.
        appId = GtcProvider.context().getPackageName();
        appKey = He72594ad._se_v1("").intern();
        appSecret = He72594ad._se_v1("").intern();
    }

    /**
     * 初始化
     */
    public static void initialize() {
        String BAK_HOSTS_KEY = He72594ad._se_v1("").intern();
        String FALLBACK_HOSTS_KEY = He72594ad._se_v1("").intern();
        String HOSTS_KEY = He72594ad._se_v1("").intern();
        String DELIMITERS = He72594ad._se_v1("").intern();
        // metadata key
        String ServerHosts
                = He72594ad._se_v1("").intern();
        String BackupServerHosts
                = He72594ad._se_v1("").intern();
        String FallbackServerHosts
                = He72594ad._se_v1("").intern();
        String AppKey
                = He72594ad._se_v1("").intern();
        String AppSecret
                = He72594ad._se_v1("").intern();
        String AppId
                = He72594ad._se_v1("").intern();

        String AppId_Alt1
                = He72594ad._se_v1("").intern();
        String AppId_Alt2
                = He72594ad._se_v1("").intern();
        String AppId_Alt3
                = He72594ad._se_v1("").intern();
        String AppId_Alt4
                = He72594ad._se_v1("").intern();
        String AppId_Alt5
                = He72594ad._se_v1("").intern();
        String AppId_Alt6
                = He72594ad._se_v1("").intern();
        String AppId_Alt7
                = He72594ad._se_v1("").intern();
        String AppId_Alt8
                = He72594ad._se_v1("").intern();

        // Each manifest metadata value replaces its field only when non-empty, so absent entries
        // keep the class-load defaults.
        try {
            ApplicationInfo appInfo = GtcProvider.context().getPackageManager().getApplicationInfo(
                    GtcProvider.context().getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                String _serverHosts = appInfo.metaData.getString(ServerHosts);
                if (!TextUtils.isEmpty(_serverHosts)) serverHosts = _serverHosts;
                String _backupServerHosts = appInfo.metaData.getString(BackupServerHosts);
                if (!TextUtils.isEmpty(_backupServerHosts)) backupServerHosts = _backupServerHosts;
                String _fallbackServerHosts = appInfo.metaData.getString(FallbackServerHosts);
                if (!TextUtils.isEmpty(_fallbackServerHosts))
                    fallbackServerHosts = _fallbackServerHosts;

                String _appKey = appInfo.metaData.getString(AppKey);
                if (!TextUtils.isEmpty(_appKey)) appKey = _appKey;
                String _appSecret = appInfo.metaData.getString(AppSecret);
                if (!TextUtils.isEmpty(_appSecret)) appSecret = _appSecret;
                // The first non-empty value among the nine app-id keys wins, checked in this fixed
                // order; if all are empty, appId stays the package name.
                String _appId = appInfo.metaData.getString(AppId);
                if (!TextUtils.isEmpty(_appId)) {
                    appId = _appId;
                } else {
                    _appId = appInfo.metaData.getString(AppId_Alt1);
                    if (!TextUtils.isEmpty(_appId)) {
                        appId = _appId;
                    } else {
                        _appId = appInfo.metaData.getString(AppId_Alt2);
                        if (!TextUtils.isEmpty(_appId)) {
                            appId = _appId;
                        } else {
                            _appId = appInfo.metaData.getString(AppId_Alt3);
                            if (!TextUtils.isEmpty(_appId)) {
                                appId = _appId;
                            } else {
                                _appId = appInfo.metaData.getString(AppId_Alt4);
                                if (!TextUtils.isEmpty(_appId)) {
                                    appId = _appId;
                                } else {
                                    _appId = appInfo.metaData.getString(AppId_Alt5);
                                    if (!TextUtils.isEmpty(_appId)) {
                                        appId = _appId;
                                    } else {
                                        _appId = appInfo.metaData.getString(AppId_Alt6);
                                        if (!TextUtils.isEmpty(_appId)) {
                                            appId = _appId;
                                        } else {
                                            _appId = appInfo.metaData.getString(AppId_Alt7);
                                            if (!TextUtils.isEmpty(_appId)) {
                                                appId = _appId;
                                            } else {
                                                _appId = appInfo.metaData.getString(AppId_Alt8);
                                                if (!TextUtils.isEmpty(_appId))
                                                    appId = _appId;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, such as a missing package entry, is logged and leaves the fields as
            // they were.
            GtcLog.logWarning(e);
        }

        // server
        Map<String, List<String>> map = new HashMap<>();
        // split on a null host string throws, which selects the built-in default list instead; a
        // configured string holding two hosts joined by the delimiter yields a two-element list.
        try {
            map.put(HOSTS_KEY, Arrays.asList(serverHosts.split(DELIMITERS)));
        } catch (Throwable e) {
            map.put(HOSTS_KEY, Arrays.asList((He72594ad._se_v1("").intern()).split(DELIMITERS)));
        }
        try {
            map.put(FALLBACK_HOSTS_KEY, Arrays.asList(fallbackServerHosts.split(DELIMITERS)));
        } catch (Throwable e) {
            map.put(FALLBACK_HOSTS_KEY, Arrays.asList((He72594ad._se_v1("").intern()).split(DELIMITERS)));
        }
        try {
            map.put(BAK_HOSTS_KEY, Arrays.asList(backupServerHosts.split(DELIMITERS)));
        } catch (Throwable e) {
            map.put(BAK_HOSTS_KEY, Arrays.asList((He72594ad._se_v1("").intern()).split(DELIMITERS)));
        }
        // Built-in hosts are registered before the config server map is updated.
        ServerManager.addBuildInServerMap(map);
        ServerManager.updateConfigServerMap();

        // clientid
        if (TextUtils.isEmpty(clientId)) {
            clientId = StateManager.CoreConfig.getInstance().configStore.storedClientId;
        }
        if (TextUtils.isEmpty(clientId)) {
            clientId = readSavedClientId();
        }
        if (TextUtils.isEmpty(clientId)) {
            if (TextUtils.isEmpty(generatedId)) {
                generatedId = StateManager.CoreConfig.getInstance().configStore.storedGeneratedId;
            }
            if (TextUtils.isEmpty(generatedId)) {
                // Device id sources are tried in turn: database, shared preferences, cache file;
                // each later one is read only if the earlier gave nothing.
                if (TextUtils.isEmpty(deviceId)) {
                    Context context = GtcProvider.context();
                    deviceId = DatabaseCache.readDatabaseValue(context);
                    if (TextUtils.isEmpty(deviceId)) {
                        SharedPreferences sp = context.getSharedPreferences(He72594ad._se_v1("").intern(), Context.MODE_PRIVATE);
                        deviceId = sp.getString(He72594ad._se_v1("").intern(), null);
                    }
                    deviceId = TextUtils.isEmpty(deviceId) ? FileCache.readCacheFile(context) : deviceId;
                }

                if (!TextUtils.isEmpty(deviceId)) {
                    clientId = deviceId;
                } else {
                    // Generated id is a prefix, the encoded string of uuid, timestamp and package
                    // name, then the hex code of the encoded string's last character.
                    StringBuilder clientBuilder = new StringBuilder(He72594ad._se_v1("").intern());
                    long timestamp = System.currentTimeMillis();
                    String packageName = GtcProvider.context().getPackageName();
                    String uuid = UUID.randomUUID().toString();
                    String delimiter = He72594ad._se_v1("").intern();
                    String encodeString = FileMover.encodeString(uuid + delimiter + timestamp + delimiter + packageName);
                    clientBuilder.append(encodeString);
                    char lastChar = encodeString.charAt(encodeString.length() - 1);
                    // Keeps the hex suffix a fixed width: a last char of 0x0a gives the padding
                    // plus "a", while 'z' (0x7a) gives "7a" directly.
                    if (lastChar < 0x10) {
                        clientBuilder.append(He72594ad._se_v1("").intern());
                    }
                    clientBuilder.append(Integer.toHexString(lastChar));
                    generatedId = clientBuilder.toString();

                    ConfigStore store = StateManager.CoreConfig.getInstance().configStore;
                    // The in-memory copy on the store is updated only when the persistent write
                    // reports success.
                    if (store.putValue(9, generatedId)) {
                        store.storedGeneratedId = generatedId;
                    }

                    clientId = generatedId;
                }
            } else {
                clientId = generatedId;
            }
            // Reached for a device id, a stored generated id or a new one; the server reply
            // decides the lasting client id.
            requestClientId(clientId);
        }

        Log.d(He72594ad._se_v1("").intern(), new StringBuilder(He72594ad._se_v1("").intern()).append(clientId).toString());
    }

    /**
     * 注册回调，并立即回传当前Id
     *
     * @param callback : callback interface
     */
    public static void registerCallback(GtcIdCallback callback) throws RemoteException {
        // The callback sees the current id at once, which is null before initialize() has resolved
        // one; if onSuccess throws, the callback is not added.
        if (callback != null) {
            callback.onSuccess(clientId);
            callbacks.add(callback);
        }
    }

    /**
     * Encodes the id with FileMover.encodeBytes and writes it to the file from
     * getClientIdFilePath, creating the file if needed; a null path makes new File throw, and
     * every failure is only logged.
     */
    public static void saveClientId(String clientId) {
        FileOutputStream fos = null;
        ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        ReentrantReadWriteLock.WriteLock wrLock = lock.writeLock();
        try {
            if (wrLock.tryLock()) {
                File clientIdFile = new File(getClientIdFilePath());
                if (clientIdFile.exists() || clientIdFile.createNewFile()) {
                    fos = new FileOutputStream(getClientIdFilePath());
                    // FileOutputStream without append truncates, so the file holds only the latest
                    // id.
                    fos.write(FileMover.encodeBytes(clientId.getBytes(He72594ad._se_v1("").intern())));
                }
            }
        } catch (Throwable e) {
            GtcLog.logDebug(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    GtcLog.logDebug(e);
                }
            }
            wrLock.unlock();
        }
    }

    /**
     * Returns the live list itself, so callers' changes, including clear(), affect later
     * registration and notification.
     */
    public static List getCallbacks() {
        return callbacks;
    }

    /**
     * Sends the local id to the server; the reply always replaces clientId, even when it equals
     * the old one.
     */
    private static void requestClientId(final String oldClientid) {
        ConfigFetcher.fetchConfigAsync(oldClientid, new ConfigFetcher.ConfigCallback() {
            @Override
            public final void onResult(String newClientId) {
                clientId = newClientId;
                // Listeners hear only about a changed id; one throwing callback ends the loop and
                // the rest are not called.
                if (!TextUtils.equals(oldClientid, newClientId)) {
                    try {
                        Log.d(He72594ad._se_v1("").intern(), new StringBuilder(He72594ad._se_v1("").intern()).append(clientId).toString());
                        for (GtcIdCallback callback : (List<GtcIdCallback>) getCallbacks()) {
                            callback.onSuccess(clientId);
                        }
                    } catch (Throwable e) {
                        GtcLog.logError(e);
                    }
                }
                // Cleared whether or not anything changed, so later changes reach only callbacks
                // registered afterwards.
                getCallbacks().clear();

                ConfigStore store = StateManager.CoreConfig.getInstance().configStore;
                if (store.putValue(4, clientId)) {
                    store.storedClientId = clientId;
                }

                // Writing the file lets readSavedClientId find the id on a later start when the
                // config store is empty.
                saveClientId(clientId);
            }
        });
    }

    /**
     * Reads the whole file in 1 KB chunks and reverses saveClientId's encoding with
     * FileMover.decodeBytes; returns null when the file is absent or any read or decode step
     * fails.
     */
    private static String readSavedClientId() {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        String content = null;
        byte[] buffer = new byte[1024];
        File clientIdFile = new File(getClientIdFilePath());
        if (clientIdFile.exists()) {
            try {
                fis = new FileInputStream(getClientIdFilePath());
                bos = new ByteArrayOutputStream();

                int len;
                while ((len = fis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }

                buffer = bos.toByteArray();
                content = new String(FileMover.decodeBytes(buffer), He72594ad._se_v1("").intern());
            } catch (Exception e) {
                GtcLog.logDebug(e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        GtcLog.logDebug(e);
                    }
                }

                if (bos != null) {
                    try {
                        bos.close();
                    } catch (Exception e) {
                        GtcLog.logDebug(e);
                    }
                }
            }
        }
        return content;
    }

    /**
     * Builds the directory under the shared storage path, creating it if missing, and names the
     * file after the package plus a fixed suffix; returns null when no context is available.
     */
    private static String getClientIdFilePath() {
        String clientIdFilePath = null;
        Context context = GtcProvider.context();
        if (context != null) {
            File fileRoot = new File(GtcProvider.getSdcardPath() + He72594ad._se_v1("").intern());
            if (!fileRoot.exists()) {
                fileRoot.mkdirs();
            }
            clientIdFilePath = fileRoot.getAbsolutePath() + File.separator + context.getPackageName() + He72594ad._se_v1("").intern();
        }

        return clientIdFilePath;
    }
}
