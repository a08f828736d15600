/*
 * Keeps a list of FileOutput callbacks with no nulls or duplicates, and tells each one in turn
 * when DycManager saves a config.
 */
package com.getui.gtc.dyc;

import com.getui.gtc.dyc.config.FileOutput;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Holds the callbacks told when a dynamic config is saved. */
public final class UpdateTask {
    private static final UpdateTask instance = new UpdateTask();
    /**
     * Copy-on-write lets notifyConfig iterate while callbacks are added or removed from other
     * threads.
     */
    private final List<FileOutput> callbacks = new CopyOnWriteArrayList<>();

    public static UpdateTask getInstance() {
        return instance;
    }

    public void addCallback(FileOutput callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(FileOutput callback) {
        callbacks.remove(callback);
    }

    /**
     * Package-private, so only code in the dyc package can fire it.
     */
    void notifyConfig(String key, Map<String, String> config) {
        for (FileOutput callback : callbacks) {
            callback.onConfig(key, config);
        }
    }
}
