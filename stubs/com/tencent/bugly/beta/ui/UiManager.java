// Stand-in for the com.tencent.bugly upgrade SDK (its update service is a host, not rebuilt): only the members that BetaReceiver calls.
// Shows the upgrade screens; here it keeps the screen last asked for.
package com.tencent.bugly.beta.ui;

public final class UiManager {
    public static volatile BaseFrag shown;

    private UiManager() {
    }

    public static void show(BaseFrag frag, boolean fullScreen, boolean cancelable, long delayMs) {
        shown = frag;
    }
}
