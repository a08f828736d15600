/*
 * A shared singleton that writes tagged messages to android.util.Log at info level, and errors
 * together with their Throwable's stack trace.
 */
package unnamed;

import android.util.Log;

/** Log of the signature scanner. */
public final class Logger {
    public static final Logger instance = new Logger();

    public void log(String tag, String message) {
        Log.i(tag, message);
    }

    public void logError(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
