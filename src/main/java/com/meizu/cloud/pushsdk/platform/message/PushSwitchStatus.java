/*
 * Adds the package's two message switches, parsed from the answer.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONException;
import org.json.JSONObject;

/** The notification and pass-through message switches of a package. */
public class PushSwitchStatus extends BasicPushStatus {
    /**
     * These fields must stay without initializers. parseValue sets them during the super
     * constructor, and an initializer would overwrite them afterwards.
     */
    private boolean switchNotificationMessage;
    private boolean switchThroughMessage;

    public PushSwitchStatus() {
    }

    public PushSwitchStatus(String json) {
        super(json);
    }

    @Override
    protected void parseValue(JSONObject value) throws JSONException {
        // optBoolean gives false when a key is absent or cannot be read as a boolean.
        switchNotificationMessage = value.optBoolean("switchNotificationMessage");
        switchThroughMessage = value.optBoolean("switchThroughMessage");
    }

    public boolean isSwitchNotificationMessage() { return switchNotificationMessage; }
    public boolean isSwitchThroughMessage() { return switchThroughMessage; }
}
