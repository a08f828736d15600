package com.xiaomi.mipush.sdk;

/**
 * Stand-in for the com.xiaomi push SDK's client class (a vendor library not on Maven Central). The igexin
 * core reads its register command name and looks up a method of it by reflection, under a hidden name.
 */
public final class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    private MiPushClient() {
    }
}
