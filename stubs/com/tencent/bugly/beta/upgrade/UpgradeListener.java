// Stand-in for the com.tencent.bugly upgrade SDK (its update service is a host, not rebuilt): only the members that BetaReceiver calls.
// The app's own listener of upgrade events; when set, the SDK's dialog is not updated.
package com.tencent.bugly.beta.upgrade;

public interface UpgradeListener {
}
