package com.igexin.push.core;

import android.content.Context;

import com.igexin.base.codec.ByteCodec;

import java.util.concurrent.atomic.AtomicBoolean;

/** The push SDK's run-time state, shared by its parts. */
public final class PushConfig {

    public static Context context;

    // identity
    public static String appId;
    public static String clientId;
    public static String lastClientId;
    public static long clientIdNumber;
    public static String sessionId;
    public static String sessionSeed = "";
    public static String installId;
    public static String deviceKey;
    public static String secondaryKey;
    public static String alias;
    public static String groupId;
    public static String hostId;
    public static String endpoint;
    public static String lastTag;
    public static String lastRefreshedValue;

    // tokens and server lists, each with its backup
    public static String pushToken;
    public static String backupPushToken;
    public static String secondaryToken;
    public static String backupSecondaryToken;
    public static String tagValue;
    public static String backupTagValue;

    // stored settings and times
    public static String cryptoKey;
    public static byte[] keyBytes;
    public static boolean serviceEnabled = true;
    public static boolean debugEnabled;
    public static long debugExpireTime;
    public static long refreshTime;
    public static long heartbeatTime;
    public static long sequence;
    public static long syncTimestamp;
    public static long version;
    public static long sessionTime;
    public static long reportTime;
    public static String extra;
    public static int flowType;
    public static int reconnectCount;

    public static String brand = android.os.Build.BRAND;

    // connection state
    public static boolean pushEnabled;
    public static boolean serviceStarted;
    public static boolean networkConnected;
    public static int networkState;
    public static int screenState;
    public static long reconnectDelay;

    // device record files
    public static String cacheFilePath;
    public static String cacheContent;
    public static String infoFilePath;
    public static String infoTag = "";
    public static String keySeed;
    public static String storedId;
    public static String linkedId;
    public static long timestamp;
    public static long lastSaveTime;
    public static byte[] xorMask = new byte[0];
    public static final AtomicBoolean executorReady = new AtomicBoolean(false);


    // connection control and dispatcher state
    public static boolean initialized;
    public static boolean running;
    /** The server accepted the login: any packet may be sent (before it, only the login packets). */
    public static boolean authenticated;
    public static boolean flushing;
    public static boolean syncing;
    public static boolean pendingRestart;
    public static boolean canResume = true;
    public static boolean connectTaskStarted;
    public static boolean foregroundTaskStarted;
    public static long msgId;
    public static String token;
    public static String sessionKey;
    public static long syncTime;
    public static long retryTime;
    public static long retryDelay;
    public static long lastRefresh;
    public static int powerState;
    public static String logPrefix = "";
    public static String cachePath;
    public static String filePrefix;
    public static String deviceTag;
    public static String currentAlias;

    // device and app facts reported to the server
    public static String packageName;
    public static String appSecret;
    public static String deviceModel = android.os.Build.MODEL;
    public static String deviceId;
    public static String sdkChannel;
    public static String pushVersion;
    public static String sdkVersion;
    /** Directory of the pictures that notifications show. */
    public static String cacheDir;
    /** Key the SDK's own notification intents carry, and what it is replaced by when passed on. */
    public static String expectedKey;
    public static String ackValue;
    public static String userAgent;
    public static String idSuffix;
    public static String extInfo;
    public static String rawKey;
    public static String rawId;
    public static String expectedValue;
    public static long storedValue;

    // connection control: the wait before the next connection check,
    // whether a failed connect schedules the next check, whether a failed connect is only logged to file
    public static long lastActiveTime;
    public static boolean autoConnect = true;
    public static boolean fileLogEnabled;

    // daily caps of the app's commands
    public static String lastDate;
    public static int retryCount;
    public static long lastCheckTime;
    public static int asyncCount;
    public static final java.util.Map<String, Long> feedbackRecords = new java.util.concurrent.ConcurrentHashMap<>();

    // pushed tasks (by task id and message id), shown notifications (by message id), waiting actions
    public static final java.util.Map<String, com.igexin.push.extension.mod.PushTaskBean> taskMap =
            new java.util.concurrent.ConcurrentHashMap<>();
    public static final java.util.Map<String, Integer> notificationIds = new java.util.concurrent.ConcurrentHashMap<>();
    public static final java.util.Map<String, Object> pendingActions = new java.util.concurrent.ConcurrentHashMap<>();

    private PushConfig() {
    }

    /** Sets the numeric client id and the client id derived from it. */
    public static void updateClientId(long id) {
        clientIdNumber = id;
        clientId = ByteCodec.hash(String.valueOf(id));
    }
}
