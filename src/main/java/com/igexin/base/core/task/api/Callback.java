package com.igexin.base.core.task.api;

/** Told of a scheduled task's outcome by whoever scheduled it. */
public interface Callback {
}
