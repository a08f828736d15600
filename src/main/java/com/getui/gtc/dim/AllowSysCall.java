package com.getui.gtc.dim;

/** Whether a device-information request may call the system. */
public enum AllowSysCall {
    ALL_ALLOW
}
