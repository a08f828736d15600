/*
 * Maps files under the app's cache directory to content-style Uris and back. getCacheDir resolves
 * the directory once and keeps it in cachedDir: the canonical external cache directory, or the
 * files directory when there is no external one. It needs setContext to have been called first.
 * encodeCachePath strips that directory from a canonical path and puts a constant segment in
 * front. decodeCachePath checks that segment and rebuilds the canonical full path, and returns
 * null unless the result still starts with the cache directory. buildUri and uriToFile wrap these
 * two methods, and every failure returns null.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.net.Uri;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.hms.utils.Checker;

import java.io.File;
import java.io.IOException;

/**
 * CacheFiles resolver
 */
public class CachePathResolver {
    /**
     * Set once through setContext; getCacheDir reads it to find the directory.
     */
    public Context context;

    /**
     * Canonical cache directory, filled lazily by getCacheDir under a lock on this object; it
     * stays null after a failed resolution, so the next call tries again.
     */
    public String cachedDir;

    /**
     * constructor
     */
    public CachePathResolver() {
    }

    /**
     * Turns an IOException from canonicalisation into null, so callers test for one result instead
     * of catching.
     */
    public static File getCanonicalFileOrNull(File destination) {
        if (destination == null) {
            return null;
        }
        try {
            return destination.getCanonicalFile();
        } catch (IOException exception) {
            return null;
        }
    }

    public static String getCanonicalPathOrNull(File destination) {
        if (destination == null) {
            return null;
        }
        try {
            return destination.getCanonicalPath();
        } catch (IOException exception) {
            return null;
        }
    }

    /**
     * Converts a File to Uri.
     *
     * @param destination cache file.
     * @param authority Uri authority
     * @return Uri
     */
    public Uri buildUri(File destination, String authority) {
        // The canonical path collapses ".." and symbolic links before the prefix check in
        // encodeCachePath.
        String path = getCanonicalPathOrNull(destination);

        if (path == null) {
            return null;
        }

        String encodedPath = encodeCachePath(path);

        if (encodedPath == null) {
            return null;
        }

        return new Uri.Builder().scheme(He72594ad._se_v1("").intern()).authority(authority)
                .encodedPath(encodedPath).build();
    }

    /**
     * Converts a Uri to file
     *
     * @param uri Uri
     * @return CacheFile
     */
    public File uriToFile(Uri uri) {
        String encodedCachePath = uri.getEncodedPath();
        if (encodedCachePath == null) {
            return null;
        }
        String fullPath = decodeCachePath(encodedCachePath);
        if (fullPath == null) {
            return null;
        }
        File file = new File(fullPath);
        return getCanonicalFileOrNull(file);
    }

    /**
     * resolves a file in cache
     *
     * @param subPath path relative to the cache directory
     * @return the canonical file, or null if it cannot be resolved
     */
    public File resolveFile(String subPath) {
        // The sub-path is joined to the cache directory and canonicalised, but the result is not
        // checked against the directory prefix.
        String cacheDir = getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        return getCanonicalFileOrNull(new File(cacheDir, subPath));
    }

    public final String encodeCachePath(String path) {
        String cacheDir = getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // Paths outside the cache directory get no Uri.
        if (!path.startsWith(cacheDir)) {
            return null;
        }
        int subPathStart;
        // When the directory does not end with this constant, one more character (the separator)
        // is skipped. For example, with cacheDir /data/cache (length 11), the path
        // /data/cache/a.apk gives the sub-path a.apk from index 12.
        if (cacheDir.endsWith(He72594ad._se_v1("").intern())) {
            subPathStart = cacheDir.length();
        } else {
            subPathStart = cacheDir.length() + 1;
        }
        String subPath = path.substring(subPathStart);
        // The result has the form encodedSegment/subPath, which decodeCachePath splits again at
        // the first '/' after the leading one.
        return Uri.encode(He72594ad._se_v1("").intern()) + "/" + subPath;
    }

    public final String getCacheDir() {
        Context assertContext = Checker.assertNonNull(context, He72594ad._se_v1("").intern());

        synchronized (this) {
            if (cachedDir == null) {
                // getExternalCacheDir returns null when external storage is unavailable, and then
                // the internal files directory is used.
                if (assertContext.getExternalCacheDir() != null) {
                    cachedDir = getCanonicalPathOrNull(assertContext.getExternalCacheDir());
                } else {
                    cachedDir = getCanonicalPathOrNull(assertContext.getFilesDir());
                }
            }

            return cachedDir;
        }
    }

    public final String decodeCachePath(String encodedCachePath) {
        String cacheDir = getCacheDir();
        if (cacheDir == null) {
            return null;
        }

        // The search starts at index 1 to skip the leading '/' of the Uri path. A path without a
        // second '/' has no segment/sub-path split and is rejected.
        int idx = encodedCachePath.indexOf('/', 1);
        if (idx < 0) {
            return null;
        }

        String authority = Uri.decode(encodedCachePath.substring(1, idx));
        // Only Uris whose first segment, after decoding, equals the constant that encodeCachePath
        // writes are accepted.
        if (!He72594ad._se_v1("").intern().equals(authority)) {
            return null;
        }
        String cachePath = Uri.decode(encodedCachePath.substring(idx + 1));

        String fullPath = getCanonicalPathOrNull(new File(cacheDir, cachePath));
        if (fullPath == null) {
            return null;
        }
        // After canonicalisation, a decoded path that climbs out with ".." no longer starts with
        // the cache directory and is rejected.
        if (!fullPath.startsWith(cacheDir)) {
            return null;
        }

        return fullPath;
    }

    /**
     * setter
     *
     * @param assignedContext context used to locate the cache directory
     */
    public void setContext(Context assignedContext) {
        // Only the first assignment takes effect; later calls are ignored even with a different
        // context, so cachedDir stays consistent with it.
        if (context == null) {
            Checker.checkNonNull(assignedContext, He72594ad._se_v1("").intern());
            context = assignedContext;
        }
    }
}
