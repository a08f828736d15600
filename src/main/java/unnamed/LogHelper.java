/*
 * Forwards tagged messages to android.util.Log at info level (note) or verbose level (trace).
 */
package unnamed;

import android.util.Log;

/** Log of the key store loader. */
public final class LogHelper {
    private LogHelper() {
    }

    public static void note(String tag, String message) {
        Log.i(tag, message);
    }

    public static void trace(String tag, String message) {
        Log.v(tag, message);
    }
}
