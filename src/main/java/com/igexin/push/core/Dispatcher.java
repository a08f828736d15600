package com.igexin.push.core;

import com.igexin.base.core.task.TaskExecutor;
import com.igexin.b.a.d.Listener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Connection events of the SDK, told to the parts that listen for them, at once or on the worker. */
public final class Dispatcher {

    public enum EventType {
        HEARTBEAT, NETWORK_CHANGED, DISCONNECT, RESET
    }

    private static final Dispatcher INSTANCE = new Dispatcher();
    private final Map<EventType, List<Runnable>> listeners = new ConcurrentHashMap<>();

    public static Dispatcher getInstance() {
        return INSTANCE;
    }

    public void register(EventType type, Runnable listener) {
        listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(listener);
    }

    /** Tells the listeners now, in this thread. */
    public void dispatch(EventType type) {
        List<Runnable> list = listeners.get(type);
        if (list != null) {
            for (Runnable r : list) {
                r.run();
            }
        }
    }

    /** Tells the listeners on the SDK's worker. */
    public void post(final EventType type) {
        TaskExecutor.getInstance().execute(new Listener() {
            @Override
            public void run() {
                dispatch(type);
            }
        }, true, true);
    }
}
