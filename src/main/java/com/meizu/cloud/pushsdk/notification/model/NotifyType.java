/*
 * Three alert flags that travel with a serialized message.
 */
package com.meizu.cloud.pushsdk.notification.model;

import java.io.Serializable;

/** How a notification alerts: sound, lights, vibration (all on by default). */
public class NotifyType implements Serializable {
    /**
     * Each flag defaults to true, so a NotifyType built without setters sounds, lights and
     * vibrates.
     */
    private boolean sound = true;
    private boolean lights = true;
    private boolean vibrate = true;

    public boolean isSound() { return sound; }
    public void setSound(boolean sound) { this.sound = sound; }
    public boolean isLights() { return lights; }
    public void setLights(boolean lights) { this.lights = lights; }
    public boolean isVibrate() { return vibrate; }
    public void setVibrate(boolean vibrate) { this.vibrate = vibrate; }
}
