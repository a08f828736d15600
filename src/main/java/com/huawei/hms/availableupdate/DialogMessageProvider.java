package com.huawei.hms.availableupdate;

/** Supplies the string resource id of a dialog text. */
public abstract class DialogMessageProvider {
    public final Object owner;

    public DialogMessageProvider(Object owner) {
        this.owner = owner;
    }

    public abstract int getMessageResId();
}
