/*
 * Computes a digest of an installed package's APK file and caches it at two levels: an in-memory
 * map keyed by package name, and persistent values in CacheStore. getDigest first checks the
 * in-memory entry against the package's lastUpdateTime and versionCode. On a mismatch it compares
 * a stored stamp string, recomputes the file digest with FileUtils when the stamp changed or no
 * digest is stored, and then refreshes both caches. The single instance is created lazily under
 * the class lock.
 */
package com.huawei.updatesdk.pkgcache;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.updatesdk.install.cache.CacheStore;
import com.huawei.updatesdk.support.util.FileUtils;

import java.util.HashMap;
import java.util.Map;

public class PackageDigestCache {

    /**
     * Each entry records the update time and version code its digest was computed for.
     */
    private final Map<String, CacheEntry> digestCache = new HashMap();
    private static PackageDigestCache instance;

    private PackageDigestCache() {
    }

    public static synchronized PackageDigestCache getInstance() {
        if (instance == null) {
            instance = new PackageDigestCache();
        }
        return instance;
    }

    /**
     * Returns null when packageInfo, its package name or its source path is missing or empty.
     */
    public String getDigest(PackageInfo packageInfo) {
        String result = null;
        if (packageInfo != null && packageInfo.packageName != null && !TextUtils.isEmpty(packageInfo.applicationInfo.sourceDir)) {
            CacheEntry digestCacheEntry = this.digestCache.get(packageInfo.packageName);
            // A hit needs both lastUpdateTime and versionCode to match; if either differs, the
            // persistent cache is consulted.
            if (digestCacheEntry == null || digestCacheEntry.getLastUpdateTime() != packageInfo.lastUpdateTime || digestCacheEntry.getVersionCode() != packageInfo.versionCode) {
                // The stored stamp tells whether the installed package changed since the digest was saved
                Object versionStr = new StringBuilder().append(packageInfo.lastUpdateTime).append(packageInfo.versionCode).append(packageInfo.packageName);
                String packageStr = He72594ad._se_v1("").intern() + packageInfo.packageName;
                String digestStr = He72594ad._se_v1("").intern() + packageInfo.packageName;
                // Example: lastUpdateTime 1000, versionCode 5 and package "a.b" give the stamp
                // "10005a.b"; a new install time or version gives a different stamp.
                boolean installedUpdated = !TextUtils.equals(versionStr.toString(), CacheStore.getInstance().getValue(packageStr));
                if (installedUpdated) {
                    CacheStore.getInstance().saveValue(packageStr, versionStr.toString());
                }
                String digest = CacheStore.getInstance().getValue(digestStr);
                // A stored digest is reused only when the stamp is unchanged; otherwise the APK
                // file is hashed again.
                if (TextUtils.isEmpty(digest) || installedUpdated) {
                    digest = FileUtils.digestFile(packageInfo.applicationInfo.sourceDir, He72594ad._se_v1("").intern());
                    CacheStore.getInstance().saveValue(digestStr, digest);
                }
                // Refreshing the memory entry lets the next call with the same time and version
                // return without touching CacheStore.
                CacheEntry cacheEntry = new CacheEntry();
                cacheEntry.setDigest(digest);
                cacheEntry.setLastUpdateTime(packageInfo.lastUpdateTime);
                cacheEntry.setVersionCode(packageInfo.versionCode);
                this.digestCache.put(packageInfo.packageName, cacheEntry);
                return digest;

            } else {
                result = digestCacheEntry.getDigest();
            }
        }
        return result;
    }

}
