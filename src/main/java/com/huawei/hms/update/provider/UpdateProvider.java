package com.huawei.hms.update.provider;

import android.content.Context;

import com.huawei.hms.availableupdate.CachePathResolver;

import java.io.File;

/** Places update files under the app's cache directory (see CachePathResolver). */
public class UpdateProvider {
    public static File getLocalFile(Context context, String subPath) {
        CachePathResolver resolver = new CachePathResolver();
        resolver.setContext(context);
        return resolver.resolveFile(subPath);
    }
}
