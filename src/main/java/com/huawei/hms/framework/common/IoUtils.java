/*
 * Reads a stream fully into memory, and closes streams without throwing.
 */
package com.huawei.hms.framework.common;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/** Stream helpers of the com.huawei.hms network code. */
public class IoUtils {
    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // Copies in 4096-byte chunks until read returns -1; the stream is not closed here, so the
        // caller still owns it.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    public static void closeSecure(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // A failed close is only logged as a warning; the IOException never reaches the
                // caller.
                Logger.w("IoUtils", "close failed", e);
            }
        }
    }
}
