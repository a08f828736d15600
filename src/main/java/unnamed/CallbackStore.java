/*
 * Stores two long values in a private SharedPreferences file and turns the first one into Flutter
 * callback information. saveCallback writes both values, and the two getters read them back,
 * returning -1 for any key that was never written. getCallbackInformation gives a useful result
 * only after saveCallback has stored a handle.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.He72594ad;

import io.flutter.view.FlutterCallbackInformation;

public class CallbackStore {
    public final Context context;
    public final String handleKey = He72594ad._se_v1("").intern();
    public final String nameKey = He72594ad._se_v1("").intern();

    public CallbackStore(Context context) {
        this.context = context;
    }

    public final SharedPreferences getPreferences() {
        return this.context.getSharedPreferences(He72594ad._se_v1("").intern(), Context.MODE_PRIVATE);
    }

    public Long getCallbackHandle() {
        // The -1 default means callers get -1, not null, before anything has been saved.
        return getPreferences().getLong(handleKey, -1L);
    }

    public Long getCallbackId() {
        return getPreferences().getLong(nameKey, -1L);
    }

    public FlutterCallbackInformation getCallbackInformation() {
        // The stored handle is passed to the Flutter lookup as it is, including the -1 default.
        return FlutterCallbackInformation.lookupCallbackInformation(getCallbackHandle());
    }

    public void saveCallback(Long l1, Long l2) {
        // Each value goes in its own edit and apply(), so the two writes are queued one after the
        // other and not as one atomic commit. A null l1 or l2 throws NullPointerException when it
        // is unboxed for putLong.
        getPreferences().edit().putLong(handleKey, l1).apply();
        getPreferences().edit().putLong(nameKey, l2).apply();
    }
}
