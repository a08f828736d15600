// Stand-in for the com.tencent.bugly upgrade SDK (its update service is a host, not rebuilt): only the members that BetaReceiver calls.
// Whether the SDK's own log took the error; here it never does, so the caller prints it.
package com.tencent.bugly.proguard;

public final class X {
    private X() {
    }

    public static boolean a(Throwable t) {
        return false;
    }
}
