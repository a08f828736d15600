/*
 * Builds one shared instance at class load, which adds the key-value table to a new SDK database
 * and fills the table's cache before any use.
 */
package com.getui.gtc.db.state;

import com.getui.gtc.db.KeyValueTable;
import com.getui.gtc.db.SdkDatabase;

/** The core state: the SDK database's key-value table. */
public final class CoreConfig {
    private static final CoreConfig instance = new CoreConfig();
    public final KeyValueTable store;

    private CoreConfig() {
        store = new SdkDatabase().addTable(new KeyValueTable());
        store.initCache();
    }

    public static CoreConfig getInstance() {
        return instance;
    }
}
