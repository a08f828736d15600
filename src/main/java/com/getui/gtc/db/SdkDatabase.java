/*
 * Names the SDK's database and fixes its schema version at 1; the rest comes from AbstractDb.
 */
package com.getui.gtc.db;

import apkmanager.stringen.v1.He72594ad;

import com.getui.gtc.base.db.AbstractDb;

public class SdkDatabase extends AbstractDb {

    @Override
    public String getDbName() {
        return He72594ad._se_v1("").intern();
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
