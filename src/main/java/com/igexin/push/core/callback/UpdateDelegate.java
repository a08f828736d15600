package com.igexin.push.core.callback;

import com.igexin.push.extension.mod.BaseActionBean;

/** Told when a download an action waits for has been saved (with the action) or has failed. */
public interface UpdateDelegate {

    void onSuccess(BaseActionBean actionBean);

    void onFailure();
}
