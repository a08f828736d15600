// Stand-in for the com.tencent.bugly upgrade SDK (its update service is a host, not rebuilt): only the members that BetaReceiver calls.
// The SDK's globals: the context it was started with.
package com.tencent.bugly.beta.global;

import android.content.Context;

public final class e {
    public static final e b = new e();
    public Context v;
}
