package com.meizu.cloud.pushsdk.platform.message;

/** Reads the status types from the JSON that the push service hands on. */
public class StatusParser {
    public static RegisterStatus parseRegisterStatus(String json) { return new RegisterStatus(json); }
    public static SubAliasStatus parseSubAliasStatus(String json) { return new SubAliasStatus(json); }
    public static SubTagsStatus parseSubTagsStatus(String json) { return new SubTagsStatus(json); }
    public static PushSwitchStatus parsePushSwitchStatus(String json) { return new PushSwitchStatus(json); }
    public static UnRegisterStatus parseUnRegisterStatus(String json) { return new UnRegisterStatus(json); }
}
