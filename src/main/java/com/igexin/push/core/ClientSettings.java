package com.igexin.push.core;

import android.os.Looper;

import com.igexin.base.core.net.TaskExecutor;
import com.igexin.base.core.task.api.Handler;
import com.igexin.base.core.task.api.Task;
import com.igexin.net.sender.SocketHandler;
import com.igexin.net.sender.SocketManager;
import com.igexin.push.codec.MessageCodec;
import com.igexin.push.message.BasePacket;
import com.igexin.push.control.ControlManager;
import com.igexin.push.db.ContentStore;
import com.igexin.push.db.DbHelper;

/** The SDK's running parts: connection control, database, message handler, server port. */
public class ClientSettings {

    public static final Singleton instance = new Singleton();

    public ControlManager controlManager = new ControlManager();
    public ContentStore database;
    public ContentStore contentStore;
    public android.os.Handler messageHandler;
    public int port;

    private static volatile boolean active;

    /** The one ClientSettings; reset() replaces it with a fresh one. */
    public static final class Singleton {
        private volatile ClientSettings settings = new ClientSettings();

        public static ClientSettings getInstance() {
            return instance.get();
        }

        public ClientSettings get() {
            return settings;
        }

        public void reset() {
            settings = new ClientSettings();
        }
    }

    /** Whether the host app's receiver has declared the SDK active. */
    public static void setActive(boolean value) {
        active = value;
    }

    public static boolean isActive() {
        return active;
    }

    /** Sets up the running parts once: the message handler and the connection control. */
    public synchronized void init() {
        if (PushConfig.initialized) {
            return;
        }
        if (messageHandler == null) {
            messageHandler = new SocketHandler(Looper.getMainLooper());
        }
        PushConfig.initialized = true;
        database = contentStore = DbHelper.open(PushConfig.context);
        SocketManager.getInstance().setNetConfig(MessageCodec.create());
        // packets read from the connection go to the control side
        TaskExecutor.getInstance().addHandler(new Handler() {
            @Override
            public boolean handle(Task task) {
                if (task instanceof BasePacket) {
                    ControlManager.dispatchPacket((BasePacket) task);
                    return true;
                }
                return false;
            }

            @Override
            public long getId() {
                return 5L;
            }
        });
        ControlManager.init(PushConfig.pushEnabled);
        // the periodic probe of the push-server addresses (it runs only when several are set)
        com.igexin.push.connect.XfrManager.startTask();
    }
}
