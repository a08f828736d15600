package com.huawei.hms.availableupdate;

import android.text.TextUtils;

/** The update package to download: where from, under which name, its size and hash. */
public class UpdateResult {
    public String url;
    public String fileName;
    public int size;
    public String hash;

    public UpdateResult(String url, String fileName, int size, String hash) {
        this.url = url;
        this.fileName = fileName;
        this.size = size;
        this.hash = hash;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileName) && size > 0 && !TextUtils.isEmpty(hash);
    }
}
