package com.igexin.push.task;

/** Gives the wait before the next connection attempt, in ms. */
public interface DelayProvider {

    long nextDelay();
}
