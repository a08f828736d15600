/*
 * Keeps the host activity and the AlertDialog that a subclass builds in createDialog; show must
 * run first, or onConfirm and onCancel find no dialog and do nothing.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.app.AlertDialog;

/** A dialog shown over an activity; subclasses build it and react to its buttons. */
public abstract class DialogBase {
    private Activity activity;
    private AlertDialog dialog;

    public Activity getActivity() {
        return activity;
    }

    public int getThemeId() {
        return 0;
    }

    /**
     * The activity is stored before createDialog runs, so createDialog can read it through
     * getActivity.
     */
    public void show(Activity activity) {
        this.activity = activity;
        this.dialog = createDialog();
        this.dialog.show();
    }

    /**
     * Dismisses rather than cancels the dialog, unlike onCancel.
     */
    public void onConfirm() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void onCancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public abstract AlertDialog createDialog();
}
