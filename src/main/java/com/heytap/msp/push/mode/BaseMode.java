package com.heytap.msp.push.mode;

/** Base of the message models parsed from the push service's Intents. */
public abstract class BaseMode {
    public abstract int getType();
}
