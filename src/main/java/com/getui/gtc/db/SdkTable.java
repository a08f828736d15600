/*
 * Defines a table only through its creation statement and table name; everything else is inherited
 * from AbstractTable.
 */
package com.getui.gtc.db;

import apkmanager.stringen.v1.He72594ad;

import com.getui.gtc.base.db.AbstractTable;

public class SdkTable extends AbstractTable {

    @Override
    public String createSql() {
        return He72594ad._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return He72594ad._se_v1("").intern();
    }

}
