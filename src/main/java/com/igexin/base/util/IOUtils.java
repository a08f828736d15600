package com.igexin.base.util;

import java.io.Closeable;

<<<<<<< HEAD
/** Stream helpers. */
=======
/** Quiet close. */
>>>>>>> part5
public final class IOUtils {

    private IOUtils() {
    }

    public static void close(Closeable closeable) {
<<<<<<< HEAD
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
=======
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // already closed
            }
>>>>>>> part5
        }
    }
}
