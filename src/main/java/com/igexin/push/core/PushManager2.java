package com.igexin.push.core;

import android.content.Intent;
import android.os.Bundle;

import com.igexin.push.control.ControlManager;

/**
 * The SDK's side towards the host app: results and states go to the app as broadcasts to its own
 * package, each with an action code and its values.
 */
public final class PushManager2 {

    /** Bundle keys of the broadcasts to the app. */
    public static final String KEY_ACTION = "action";
    public static final String KEY_ID = "id";
    public static final String KEY_CODE = "code";
    public static final String KEY_VALUE = "value";

    /** Action codes of the broadcasts (feedback uses 10006 and 10010, set by its handler). */
    public static final int ACTION_CLIENT_ID = 10002;
    public static final int ACTION_ONLINE = 10007;
    public static final int ACTION_BIND_ALIAS = 10010 + 1;
    public static final int ACTION_UNBIND_ALIAS = 10010 + 2;
    public static final int ACTION_SEND_FAILED = 10010 + 3;
    public static final int ACTION_FORWARD = 10010 + 4;

    private static final PushManager2 INSTANCE = new PushManager2();

    public static PushManager2 getInstance() {
        return INSTANCE;
    }

    /** An Intent to the host app's package. */
    public static Intent createIntent() {
        Intent intent = new Intent();
        if (PushConfig.context != null) {
            intent.setPackage(PushConfig.context.getPackageName());
        }
        return intent;
    }

    public void sendBundle(Bundle bundle) {
        if (PushConfig.context == null) {
            return;
        }
        Intent intent = createIntent();
        intent.putExtras(bundle);
        PushConfig.context.sendBroadcast(intent);
    }

    private void send(int action, String id, String code, String value) {
        Bundle b = new Bundle();
        b.putInt(KEY_ACTION, action);
        b.putString(KEY_ID, id);
        b.putString(KEY_CODE, code);
        b.putString(KEY_VALUE, value);
        sendBundle(b);
    }

    /** The server bound the alias: keep it and tell the app. */
    public void bindAlias(String alias, String sn) {
        PushConfig.currentAlias = alias;
        send(ACTION_BIND_ALIAS, sn, null, alias);
    }

    /** The server unbound the alias: drop it if it is the current one and tell the app. */
    public void unbindAlias(String alias, String sn) {
        if (alias != null && alias.equals(PushConfig.currentAlias)) {
            PushConfig.currentAlias = null;
        }
        send(ACTION_UNBIND_ALIAS, sn, null, alias);
    }

    /** A task action of the app could not be sent. */
    public void sendFailure(String actionId, String code) {
        send(ACTION_SEND_FAILED, actionId, code, null);
    }

    /** An upstream text of the app could not be sent. */
    public void sendTextFailure(String actionId, String code) {
        send(ACTION_SEND_FAILED, actionId, code, null);
    }

    /** A checked task action of the app was not sent. */
    public void reportIgnored(String actionId, String code) {
        send(ACTION_SEND_FAILED, actionId, code, null);
    }

    /** Hands a value of the server to the app. */
    public void forward(String clientId, String appId, String key, String value) {
        send(ACTION_FORWARD, clientId, key, value);
    }

    /** Tells the app the client id and that the SDK is online again. */
    public void refresh() {
        send(ACTION_CLIENT_ID, PushConfig.clientId, null, PushConfig.appId);
        send(ACTION_ONLINE, PushConfig.clientId, null, String.valueOf(true));
    }

    /** The connection may start again. */
    public void resume() {
        ControlManager.resume();
    }

    /** The SDK went offline: tell the app. */
    public void stop() {
        send(ACTION_ONLINE, PushConfig.clientId, null, String.valueOf(false));
    }
}
