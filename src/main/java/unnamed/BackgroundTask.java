package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Started by KeyStoreLoader: keeps a copy of the asset key store in the app's files for the next start. */
public class BackgroundTask extends AsyncTask<Context, Void, Boolean> {
    @Override
    protected Boolean doInBackground(Context... contexts) {
        Context context = contexts[0];
        File file = ModuleFileManager.cachedFile(context);
        if (file.isFile()) return false;
        try (InputStream in = context.getAssets().open(apkmanager.stringen.v1.He72594ad._se_v1("").intern());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            file.delete();
            return false;
        }
    }
}
