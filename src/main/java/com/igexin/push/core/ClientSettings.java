package com.igexin.push.core;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;

import com.igexin.net.sender.SocketHandler;

/**
 * The SDK client's shared state: the handler that runs the push connection's commands (on a thread of
 * its own) and the SDK database once it is open.
 */
public final class ClientSettings {

    public static final Holder instance = new Holder();

    public final Handler messageHandler;
    public SQLiteDatabase database;

    private ClientSettings() {
        HandlerThread thread = new HandlerThread("push-connection");
        thread.start();
        messageHandler = new SocketHandler(thread.getLooper());
    }

    public static final class Holder {
        private ClientSettings settings;

        public synchronized ClientSettings get() {
            if (settings == null) {
                settings = new ClientSettings();
            }
            return settings;
        }

        /** Forgets the open database; the SDK sets it again when it reopens it. */
        public synchronized void reset() {
            if (settings != null) {
                settings.database = null;
            }
        }
    }

    public static final class Singleton {
        private Singleton() {
        }

        public static ClientSettings getInstance() {
            return instance.get();
        }
    }
}
