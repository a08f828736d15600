/*
 * Supplies the database name and schema version 1 to the AbstractDb base class.
 */
package com.getui.gtc.dim.db;

import apkmanager.stringen.v1.He72594ad;

import com.getui.gtc.base.db.AbstractDb;

public class CacheDb extends AbstractDb {

    @Override
    public String getDbName() {
        return He72594ad._se_v1("").intern();
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
