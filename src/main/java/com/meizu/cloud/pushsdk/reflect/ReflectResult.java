package com.meizu.cloud.pushsdk.reflect;

/** Outcome of a reflective call: the value returned and whether the call succeeded. */
public class ReflectResult<T> {
    public T value;
    public boolean success;
}
