package com.igexin.base.core.task.api;

/** An option a task is scheduled with. */
public interface Option {
}
