package com.igexin.base.core.event;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/** The executor's waiting tasks; dispatch(type) drops those of a type (e.g. packets of a closed connection). */
public class Dispatcher<T> {

    private final ConcurrentHashMap<T, Future<?>> waiting = new ConcurrentHashMap<>();

    public void add(T task, Future<?> future) {
        waiting.put(task, future);
    }

    public void remove(T task) {
        waiting.remove(task);
    }

    public boolean contains(T task) {
        return waiting.containsKey(task);
    }

    /** Drops the task's wait, if it waits. */
    public void cancel(T task) {
        Future<?> f = waiting.remove(task);
        if (f != null) {
            f.cancel(false);
        }
    }

    /** Cancels every waiting task of the given type. */
    public void dispatch(Class<?> type) {
        for (Iterator<T> it = waiting.keySet().iterator(); it.hasNext(); ) {
            T task = it.next();
            if (type.isInstance(task)) {
                Future<?> f = waiting.get(task);
                if (f != null) {
                    f.cancel(false);
                }
                it.remove();
            }
        }
    }
}
