/*
 * Holds the core's CoreConfig singleton, whose ConfigStore reads its stored values when this class
 * is first initialised.
 */
package com.getui.gtc.db;

/** The core's state. */
public final class StateManager {
    private StateManager() {
    }

    public static final class CoreConfig {
        private static final CoreConfig instance = new CoreConfig();

        public final ConfigStore configStore = new ConfigStore();

        public static CoreConfig getInstance() {
            return instance;
        }
    }
}
