package com.meizu.cloud.pushsdk;

/**
 * Stand-in for the com.meizu push SDK's public entry class (a vendor library not on Maven Central).
 * The igexin core only looks up a method of it by reflection, under a hidden name, so it has no members.
 */
public final class PushManager {

    private PushManager() {
    }
}
