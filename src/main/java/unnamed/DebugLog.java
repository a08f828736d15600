package unnamed;

import android.util.Log;

/** Debug log of the GL helpers. */
public final class DebugLog {
    private DebugLog() {
    }

    public static void log(String message) {
        Log.d("GL", message);
    }
}
