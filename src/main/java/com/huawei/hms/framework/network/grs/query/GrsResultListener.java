package com.huawei.hms.framework.network.grs.query;

/** Receives each response of a grs server request. */
public interface GrsResultListener {
    void onResult(GrsResponse response);
}
