/*
 * Keeps one client per action and binds it to the first service that the action resolves to. The
 * Messenger is set only in onServiceConnected, which runs some time after bindService, so the
 * first getInstance call usually returns a client whose isConnected() is still false. send reads
 * the Messenger without a lock through a volatile field, and drops it after a failed send. bind
 * and onServiceDisconnected share the instance lock over the binding flag.
 */
package com.vivo.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.vivo.push.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IPC client to the push service: binds to the service that answers the action and sends it
 * envelopes as Messenger messages. Until the service is bound, isConnected() is false and callers send Intents.
 */
public final class IpcClient implements ServiceConnection {
    private static final String TAG = "IpcClient";
    /**
     * Holds one client per action string. It is guarded by getInstance's class lock, and an entry
     * is replaced when a call brings a different application context.
     */
    private static final Map<String, IpcClient> CLIENTS = new HashMap<>();

    private final Context context;
    private final String action;
    /**
     * Volatile because binder callbacks write it while send and isConnected read it without a
     * lock.
     */
    private volatile Messenger messenger;
    /**
     * Stays true from a successful bindService call until the service disconnects, so bind() does
     * not issue a second bind request.
     */
    private boolean binding;

    private IpcClient(Context context, String action) {
        // Keeping the application context stops the binding from tying itself to a short-lived
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.action = action;
    }

    public static synchronized IpcClient getInstance(Context context, String action) {
        IpcClient client = CLIENTS.get(action);
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (client == null || client.context != app) {
            client = new IpcClient(context, action);
            CLIENTS.put(action, client);
        }
        // Every call tries to bind. bind returns at once when a bind is pending or already
        // connected.
        client.bind();
        return client;
    }

    /** Whether the push service is bound. */
    public final boolean isConnected() {
        return this.messenger != null;
    }

    /** Sends a payload to the bound service; false if it is not bound or the send fails. */
    public final boolean send(android.os.Bundle payload) {
        // Taken into a local so that a disconnect between the null check and the send cannot null
        // the field under us.
        Messenger target = this.messenger;
        if (target == null) {
            return false;
        }
        Message message = Message.obtain();
        message.setData(payload);
        try {
            target.send(message);
            return true;
        } catch (RemoteException e) {
            Logger.error(TAG, "send failed", e);
            // Clears the Messenger so isConnected() turns false; the binding flag is left as it
            // is.
            this.messenger = null;
            return false;
        }
    }

    private synchronized void bind() {
        if (this.binding || this.messenger != null) {
            return;
        }
        Intent intent = new Intent(this.action);
        // Only the first resolved service is used; if nothing resolves, the client stays unbound
        // and callers fall back to Intents.
        List<ResolveInfo> services = this.context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty() || services.get(0).serviceInfo == null) {
            return;
        }
        intent.setClassName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name);
        try {
            // A false result leaves binding false, so the next getInstance call tries again.
            this.binding = this.context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Logger.error(TAG, "bind failed", e);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.messenger = new Messenger(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Runs under the lock so a concurrent bind() sees both fields reset together.
        synchronized (this) {
            this.messenger = null;
            this.binding = false;
        }
    }
}
