/*
 * Forwards tagged messages to android.util.Log, with one static method each for the info, error
 * and debug levels.
 */
package unnamed;

import android.util.Log;

/** The utility classes' log. */
public final class AppLog {
    private AppLog() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
