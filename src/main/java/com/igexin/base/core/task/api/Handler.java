package com.igexin.base.core.task.api;

/** Takes the tasks and messages the scheduler hands on; true when it took one. */
public interface Handler {

    boolean handle(Task task);

    long getId();
}
