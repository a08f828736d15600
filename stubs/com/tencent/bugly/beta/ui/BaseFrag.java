// Stand-in for the com.tencent.bugly upgrade SDK (its update service is a host, not rebuilt): only the members that BetaReceiver calls.
// A screen of the upgrade UI.
package com.tencent.bugly.beta.ui;

public class BaseFrag {
}
