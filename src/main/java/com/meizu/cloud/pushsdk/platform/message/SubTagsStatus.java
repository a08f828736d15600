package com.meizu.cloud.pushsdk.platform.message;

/** Result of a tags request. */
public class SubTagsStatus extends BasicPushStatus {
    public SubTagsStatus() {
    }

    public SubTagsStatus(String json) {
        super(json);
    }
}
