/*
 * Opens a private SharedPreferences file by name once, at construction, and reads strings from it,
 * returning the given default when a key is absent.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Strings kept in a named SharedPreferences file. */
public class BaseStringStore {
    public final SharedPreferences preferences;

    public BaseStringStore(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
