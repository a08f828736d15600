package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.push.util.PermissionUtils;

import com.vivo.push.action.HandlerFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The push client and its state: the app's context, whether arriving commands must carry a valid
 * signature, the subscribed topics and the result code of each pending request.
 */
public final class PushClient {
    static final String PREFS = "com.vivo.push.client";
    private static final String KEY_TOPICS = "topics";
    private static final PushClient INSTANCE = new PushClient();

    private volatile Context context;
    private volatile boolean signatureCheckEnabled = true;
    private final Set<String> topics = new HashSet<>();
    private final Map<String, Integer> requestResults = new ConcurrentHashMap<>();

    private PushClient() {
    }

    public static PushClient getInstance() {
        return INSTANCE;
    }

    /** Starts the client for the app: keeps its context and loads its stored state. */
    public void initialize(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (this.context != appContext) {
            this.context = appContext;
            refresh();
        }
    }

    public Context getContext() {
        return this.context;
    }

    /** Reloads the stored topics. */
    public synchronized void refresh() {
        if (this.context == null) {
            return;
        }
        this.topics.clear();
        this.topics.addAll(prefs().getStringSet(KEY_TOPICS, new HashSet<String>()));
    }

    public boolean isActive() {
        return this.context != null;
    }

    /** The version code of the push system app; -1 if it is not installed. */
    public long getVersionCode() {
        String pushPackage = this.context == null ? null : PermissionUtils.getPushPackageName(this.context);
        if (TextUtils.isEmpty(pushPackage)) {
            return -1;
        }
        try {
            return this.context.getPackageManager().getPackageInfo(pushPackage, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public boolean isSignatureCheckEnabled() {
        return this.signatureCheckEnabled;
    }

    public void setSignatureCheckEnabled(boolean enabled) {
        this.signatureCheckEnabled = enabled;
    }

    public synchronized void saveSubscribeTopics(List<String> subscribed) {
        this.topics.addAll(subscribed);
        storeTopics();
    }

    public synchronized void saveUnsubscribeTopics(List<String> unsubscribed) {
        this.topics.removeAll(unsubscribed);
        storeTopics();
    }

    public synchronized Set<String> getTopics() {
        return new HashSet<>(this.topics);
    }

    /** Records the result code of the request the token names. */
    public void recordRequest(String token, int code) {
        if (token != null) {
            this.requestResults.put(token, code);
        }
    }

    public Integer getRequestResult(String token) {
        return token == null ? null : this.requestResults.get(token);
    }

    /** Sends an outgoing command: its handler (CommandDispatchHandler) runs on the SDK's worker. */
    public void sendCommand(PushCommand command) {
        PushExecutor.execute(HandlerFactory.create(command));
    }

    private void storeTopics() {
        if (this.context != null) {
            prefs().edit().putStringSet(KEY_TOPICS, new HashSet<>(this.topics)).apply();
        }
    }

    private SharedPreferences prefs() {
        return this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
