package unnamed;

import android.util.Log;

/** The HTTP stack's platform: here only the log of leaked calls. */
public class Platform {
    private static final Platform PLATFORM = new Platform();

    public static Platform l() {
        return PLATFORM;
    }

    // Logs a leaked call with the stack trace recorded where the call was made.
    public void t(String message, Object stackTrace) {
        Log.w("OkHttp", message, stackTrace instanceof Throwable ? (Throwable) stackTrace : null);
    }
}
