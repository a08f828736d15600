package com.huawei.hms.availableupdate;

import java.io.File;

/** Receives the status codes of an update download (2000 ok, 2100 progress, 2101 cancelled, 2201-2204 failures). */
public interface UpdateListener {
    void onProgress(int status, int progress, int max, File file);

    void onResult(int ret, UpdateResult info);
}
