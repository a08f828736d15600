package com.vivo.push.model;

/** The push system app as the client sees it: its package and whether it can take commands. */
public final class PushInfo {
    private final String targetName;
    private final boolean disabled;

    public PushInfo(String targetName, boolean disabled) {
        this.targetName = targetName;
        this.disabled = disabled;
    }

    public String getTargetName() {
        return this.targetName;
    }

    public boolean isDisabled() {
        return this.disabled;
    }
}
