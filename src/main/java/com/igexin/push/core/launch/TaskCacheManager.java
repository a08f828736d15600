/*
 * Holds a map from id to PendingAction in a singleton that is created on first use. launchActivity
 * stores the action under its id and then starts PushActivity with that id as an extra, so get can
 * later find the action by the same key. remove and cancel drop an entry by id, and every method
 * ignores a null action.
 */
package com.igexin.push.core.launch;

import android.content.Intent;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.push.core.PushConfig;
import com.igexin.sdk.PushActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches {@link PendingAction} entries keyed by their id and launches
 * {@link PushActivity} for them.
 */
public final class TaskCacheManager {

    private static TaskCacheManager instance;
    /**
     * Keyed by getId, so a second action with the same id replaces the first.
     */
    private Map<Long, PendingAction> tasks = new HashMap<Long, PendingAction>();

    private TaskCacheManager() {
    }

    public static TaskCacheManager getInstance() {
        if (instance == null) {
            instance = new TaskCacheManager();
        }
        return instance;
    }

    public final PendingAction get(Long id) {
        return tasks.get(id);
    }

    private void launchActivity(PendingAction action) {
        if (null == action) {
            return;
        }
        // The action is stored before the activity starts, so get already finds it by the id
        // placed in the intent.
        tasks.put(action.getId(), action);
        Intent intent = new Intent(PushConfig.context, PushActivity.class);
        Long id = action.getId();
        intent.putExtra(He72594ad._se_v1("").intern(), id);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PushConfig.context.startActivity(intent);
    }

    /**
     * Does the same thing as remove.
     */
    private void cancel(PendingAction action) {
        if (null == action) {
            return;
        }
        remove(action);
    }

    public final void remove(PendingAction action) {
        if (null == action) {
            return;
        }
        tasks.remove(action.getId());
    }

    private void store(PendingAction action) {
        if (null == action) {
            return;
        }
        tasks.put(action.getId(), action);
    }
}
