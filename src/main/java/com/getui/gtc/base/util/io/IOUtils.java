/*
 * A thin Base64 helper: encode passes the bytes and flags straight to android.util.Base64.
 */
package com.getui.gtc.base.util.io;

import android.util.Base64;

public final class IOUtils {
    private IOUtils() {
    }

    /** Base64 with the android.util.Base64 flags. */
    public static byte[] encode(byte[] data, int flags) {
        return Base64.encode(data, flags);
    }
}
