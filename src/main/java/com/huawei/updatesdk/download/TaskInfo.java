/*
 * Plain mutable holder for one download's addresses, size, hash and progress. Each setter stores
 * its value as given, with no checks between fields, such as downloadedSize against fileSize.
 */
package com.huawei.updatesdk.download;

/**
 * One package download: where it comes from, its expected size and hash, and how much has arrived.
 */
public class TaskInfo {
    private String url;

    private String downloadUrl;

    /**
     * Both sizes default to 0 until set, so progress computed from them has to handle a zero
     * fileSize, as FormatUtils.getPercent does by returning 0.
     */
    private long fileSize;

    private long downloadedSize;

    private String hash;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
