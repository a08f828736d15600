package com.huawei.updatesdk.pkgcache;

/**
 * An installed package's digest with the update time and version it was computed for.
 */
public class CacheEntry {
    private String digest;

    private long lastUpdateTime;

    private int versionCode;

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
