/*
 * Holds a message's alert settings, which are kept with the message when it is serialized.
 */
package com.meizu.cloud.pushsdk.notification.model;

import java.io.Serializable;

/** A notification message's alert settings. */
public class AdvanceSetting implements Serializable {
    /**
     * The field starts with all alerts on, so the getter returns null only if null is set.
     */
    private NotifyType notifyType = new NotifyType();

    public NotifyType getNotifyType() { return notifyType; }
    public void setNotifyType(NotifyType notifyType) { this.notifyType = notifyType; }
}
