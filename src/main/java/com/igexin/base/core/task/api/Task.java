package com.igexin.base.core.task.api;

/** Something the scheduler hands to its handlers: a type code, a target handler id (0 = any). */
public interface Task {

    int getType();

    void setProcessed(boolean processed);

    long getHandlerId();

    boolean isDiscarded();
}
