/*
 * Creates the loaded key store once and shares it, using double-checked locking on a volatile
 * field. The store is read from a cached module file when one exists, otherwise from a bundled
 * asset. A background task is started right after the first load. Every call logs how many
 * milliseconds it took.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import apkmanager.stringen.v1.He72594ad;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Objects;

public class KeyStoreLoader {
  public static final String TAG =
      "";
  public static volatile LoadedKeyStore instance;

  @SuppressLint("NewApi")
  public static LoadedKeyStore get(Context context)
      throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
    long now = System.currentTimeMillis();

    Objects.requireNonNull(context,
        He72594ad._se_v1("").intern());
    // attach runs on every call, before the instance check.
    LoaderContext.attach(context);
    // The unlocked check skips the lock once the instance exists. The second check inside the lock
    // stops two threads from both building it. volatile makes other threads see the instance only
    // after it is fully constructed.
    if (instance == null) {
      synchronized (KeyStoreLoader.class) {
        if (instance == null) {
          InputStream in = ModuleFileManager.openCachedFile(context);
          if (in == null) { //There is no cached file
            LogHelper.note(TAG, He72594ad._se_v1("").intern());
            in = context.getAssets().open(He72594ad._se_v1("").intern());
          } else { // Use cached file
            LogHelper.note(TAG,
                He72594ad._se_v1("").intern());
          }
          instance = new LoadedKeyStore(in,
              "");
          // The background task runs only on the call that builds the instance, after the field is
          // assigned, and it gets the caller's context.
          new BackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
              context);
        }
      }
    }
    // Elapsed time is measured from entry, so on the first call it includes any wait for the lock
    // and the key store load.
    LogHelper.trace(TAG,
        He72594ad._se_v1("").intern() +
            (System.currentTimeMillis() - now) + He72594ad._se_v1("").intern());
    return instance;
  }
}
