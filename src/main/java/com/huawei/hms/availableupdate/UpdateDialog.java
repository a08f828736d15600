/*
 * Builds a confirm/cancel AlertDialog whose text comes from a format string resource filled in
 * with the message field. The two buttons call the DialogBase onConfirm and onCancel hooks. The
 * message defaults to a resource string loaded at construction and can be replaced through
 * setMessage before createDialog runs.
 */
package com.huawei.hms.availableupdate;

import android.app.AlertDialog;
import android.content.DialogInterface;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class UpdateDialog extends DialogBase {
    /**
     * Looked up once, when the dialog object is constructed, not each time the dialog is built.
     */
    public String message = ResourceLoaderUtil.getString(StringDecryptor._se_v1("").intern());

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public AlertDialog createDialog() {
        int messageId = ResourceLoaderUtil.getStringId(StringDecryptor._se_v1("").intern());
        int confirmId = ResourceLoaderUtil.getStringId(StringDecryptor._se_v1("").intern());
        // getActivity must return a live activity at this point, because it supplies both the
        // builder context and the string formatting.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getThemeId());
        // getString(id, args) inserts the message as the first format argument of the resource.
        builder.setMessage(getActivity().getString(messageId, this.message));
        builder.setPositiveButton(confirmId, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                UpdateDialog.this.onConfirm();
            }
        });
        builder.setNegativeButton(ResourceLoaderUtil.getStringId(StringDecryptor._se_v1("")
                .intern()), new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                UpdateDialog.this.onCancel();
            }
        });
        return builder.create();
    }
}
