package com.getui.gtc.dim.config;

/** A cached dim value with the time it was stored. */
public final class UpdateDelegate {
    public final Object value;
    public final long time;

    public UpdateDelegate(Object value, long time) {
        this.value = value;
        this.time = time;
    }
}
