package com.huawei.updatesdk.b.f;

import com.huawei.updatesdk.core.intent.IntentWrapper;

/**
 * A status listener: code 1 install status, 0 download state, 2 download progress.
 */
public interface b {
    void a(int code, IntentWrapper intentWrapper);
}
