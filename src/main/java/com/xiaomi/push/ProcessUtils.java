package com.xiaomi.push;

import android.app.Application;
import android.content.Context;
import android.os.Build;

/** Process check: uploads are scheduled from the app's main process only. */
public final class ProcessUtils {
    public static boolean isMainProcess(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return true;
        }
        return context.getPackageName().equals(Application.getProcessName());
    }
}
