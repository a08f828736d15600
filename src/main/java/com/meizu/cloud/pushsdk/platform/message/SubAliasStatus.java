/*
 * Adds the push id and the alias from an alias answer, read by the parseValue hook.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONException;
import org.json.JSONObject;

/** Result of an alias request. */
public class SubAliasStatus extends BasicPushStatus {
    private String pushId;
    private String alias;

    public SubAliasStatus() {
    }

    public SubAliasStatus(String json) {
        super(json);
    }

    @Override
    protected void parseValue(JSONObject value) throws JSONException {
        // Each field stays null when its key is absent. The fields have no initializers, so the
        // values set in the super constructor survive.
        pushId = value.optString("pushId", null);
        alias = value.optString("alias", null);
    }

    public String getPushId() { return pushId; }
    public void setPushId(String pushId) { this.pushId = pushId; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
}
