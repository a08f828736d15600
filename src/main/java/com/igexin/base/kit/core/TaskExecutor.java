package com.igexin.base.kit.core;

import com.igexin.push.util.SecurityHelper;

/**
 * Holds the frame codec's default key: compact frames that carry no key of their own are decrypted
 * with it. It is the key material the client announces in the header of each frame it sends.
 */
public final class TaskExecutor {

    private static TaskExecutor instance;

    public byte[] defaultKey;

    private TaskExecutor() {
    }

    public static synchronized void prepare() {
        if (instance == null) {
            instance = new TaskExecutor();
            instance.defaultKey = SecurityHelper.getKeyMaterial();
        }
    }

    public static TaskExecutor getInstance() {
        prepare();
        return instance;
    }
}
