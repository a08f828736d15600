package com.xiaomi.cache;

import com.xiaomi.upload.model.BaseRecord;

import java.util.ArrayList;
import java.util.HashMap;

/** Offline event cache that UploadManager fills, flushes to files and recovers for upload. */
public interface CacheCallback {
    void recoverPendingFiles();

    void cacheMessage(BaseRecord record);

    void setMessageMap(HashMap<String, ArrayList<BaseRecord>> map);

    void flushAll();
}
