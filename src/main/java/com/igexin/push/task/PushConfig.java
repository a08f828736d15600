package com.igexin.push.task;

import com.igexin.net.sender.SocketManager;
import com.igexin.push.codec.MessageCodec;

/** Connection-wide reactions of the push task side. */
public final class PushConfig {

    private PushConfig() {
    }

    /** The reader refused a frame (a replayed sequence): start the sequence anew and check the connection. */
    public void onReadError() {
        MessageCodec.lastSequence = -1;
        SocketManager.getInstance().requestRetry();
    }

    public static final class Singleton {
        private static final PushConfig INSTANCE = new PushConfig();

        private Singleton() {
        }

        public static PushConfig getInstance() {
            return INSTANCE;
        }
    }
}
