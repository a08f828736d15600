package com.igexin.push.config;

/** Holds switches of the SDK's configuration. */
public final class ConfigHolder {

    private ConfigHolder() {
    }

    /** The stored mode switch (database row 40). */
    public static final class SwitchState {
        private static final SwitchState INSTANCE = new SwitchState();

        public volatile boolean switchOn;

        public static SwitchState getInstance() {
            return INSTANCE;
        }
    }
}
