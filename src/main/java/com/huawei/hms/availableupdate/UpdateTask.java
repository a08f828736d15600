package com.huawei.hms.availableupdate;

/** Downloads an update package and reports to a listener. */
public interface UpdateTask {
    void download(UpdateListener listener, UpdateResult info);

    void cancel();
}
