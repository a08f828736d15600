/*
 * Adds whether unregistering succeeded, read from the "result" key.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONException;
import org.json.JSONObject;

/** Result of an unregister request. */
public class UnRegisterStatus extends BasicPushStatus {
    private boolean unRegisterSuccess;

    public UnRegisterStatus() {
    }

    public UnRegisterStatus(String json) {
        super(json);
    }

    @Override
    protected void parseValue(JSONObject value) throws JSONException {
        // The value is false when "result" is absent or not a boolean.
        unRegisterSuccess = value.optBoolean("result");
    }

    public boolean isUnRegisterSuccess() { return unRegisterSuccess; }
}
