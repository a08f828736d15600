// Stand-in for the com.tencent.bugly upgrade SDK (its update service is a host, not rebuilt): only the members that BetaReceiver calls.
// The upgrade manager: its instance and the app's upgrade listener.
package com.tencent.bugly.beta.upgrade;

public class d {
    public static final d a = new d();
    public UpgradeListener e;
}
