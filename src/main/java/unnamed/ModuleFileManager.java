package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** The key store file cached in the app's files, preferred to the one in the assets. */
public final class ModuleFileManager {
    public static final String CACHE_FILE = "keystore.cache";

    private ModuleFileManager() {
    }

    public static File cachedFile(Context context) {
        return new File(context.getFilesDir(), CACHE_FILE);
    }

    public static InputStream openCachedFile(Context context) {
        File file = cachedFile(context);
        if (!file.isFile() || file.length() == 0) return null;
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            return null;
        }
    }
}
