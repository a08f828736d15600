/*
 * Supplies a string resource id, looked up by name through ResourceLoaderUtil, as the message
 * resource, and passes null to its superclass.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class UpdateTitleResource extends DialogMessageProvider {

    public UpdateTitleResource() {
        super(null);
    }

    @Override
    public int getMessageResId() {
        return ResourceLoaderUtil.getStringId(He72594ad._se_v1("").intern());
    }
}
