/*
 * Supplies the message resource id for a DialogMessageProvider created with a null argument,
 * resolving the id by name on every call.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class UpdateMessageDialog extends DialogMessageProvider {
    public UpdateMessageDialog() {
        super(null);
    }

    @Override // com.huawei.hms.availableupdate.DialogMessageProvider
    public int getMessageResId() {
        return ResourceLoaderUtil.getStringId(StringDecryptor._se_v1("").intern());
    }
}
