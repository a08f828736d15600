package com.vivo.push;

import android.os.Bundle;

/** An IPC envelope to the push service: the sending and target packages and the command's Bundle. */
public final class IpcMessage {
    static final String KEY_SENDER = "sender_pkg";
    static final String KEY_TARGET = "target_pkg";

    private final String packageName;
    private final String targetPackage;
    private final Bundle bundle;

    public IpcMessage(String packageName, String targetPackage, Bundle bundle) {
        this.packageName = packageName;
        this.targetPackage = targetPackage;
        this.bundle = bundle;
    }

    /** The command's Bundle, which the command writes itself into. */
    public final Bundle getBundle() {
        return this.bundle;
    }

    /** The payload sent over IPC: the command's fields with the two packages. */
    public final Bundle toPayload() {
        Bundle payload = new Bundle(this.bundle);
        payload.putString(KEY_SENDER, this.packageName);
        payload.putString(KEY_TARGET, this.targetPackage);
        return payload;
    }
}
