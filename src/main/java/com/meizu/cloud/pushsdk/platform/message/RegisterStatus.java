/*
 * Adds the push id and its lifetime in seconds, parsed from the answer.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONException;
import org.json.JSONObject;

/** Result of a register request: the push id and its lifetime in seconds. */
public class RegisterStatus extends BasicPushStatus {
    private String pushId;
    private int expireTime;

    public RegisterStatus() {
    }

    public RegisterStatus(String json) {
        super(json);
    }

    @Override
    protected void parseValue(JSONObject value) throws JSONException {
        // The push id stays null when the key is absent. The expire time becomes 0 when absent,
        // and both fields are set in the super constructor.
        pushId = value.optString("pushId", null);
        expireTime = value.optInt("expireTime");
    }

    public String getPushId() { return pushId; }
    public void setPushId(String pushId) { this.pushId = pushId; }
    public int getExpireTime() { return expireTime; }
    public void setExpireTime(int expireTime) { this.expireTime = expireTime; }
}
