package com.igexin.sdk;

/** A host app set-up that the SDK cannot run with. */
public class GetuiPushException extends Exception {

    public GetuiPushException(String message) {
        super(message);
    }
}
