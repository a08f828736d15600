package com.igexin.push.core.launch;

/** An activity launch waiting in TaskCacheManager, keyed by its id. */
public interface PendingAction {

    Long getId();

    /** The message the launch belongs to. */
    String getMessageId();
}
