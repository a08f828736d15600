package com.meizu.cloud.pushsdk.notification.model;

import java.io.Serializable;

/** A notification message's further settings: the title of its sound. */
public class AdvanceSettingEx implements Serializable {
    private String soundTitle;

    public String getSoundTitle() { return soundTitle; }
    public void setSoundTitle(String soundTitle) { this.soundTitle = soundTitle; }
}
