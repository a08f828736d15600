/*
 * Writes one text value into a numbered row of the SDK's table through PushConfigStore. Subclasses
 * choose the row, and the public constructor uses the configuration row.
 */
package com.igexin.push.config;

import com.igexin.push.core.storage.PushConfigStore;
import com.igexin.push.db.DbTask;

/** Stores the SDK configuration text the server sent in the SDK's table. */
public class SdkConfigSaveTask extends DbTask {

    private final String text;
    private final int row;

    public SdkConfigSaveTask(SdkConfig config, String json) {
        this(json, SdkConfig.ROW_CONFIG);
    }

    protected SdkConfigSaveTask(String text, int row) {
        super(null);
        this.text = text;
        this.row = row;
    }

    @Override
    public final void onExecute() {
        // `database` is filled in by the framework TaskExecutor just before it calls this method.
        PushConfigStore.setRowString(database, row, text);
    }
}
