package com.huawei.updatesdk.b.f;

import com.huawei.updatesdk.core.intent.IntentWrapper;

/**
 * Registry of status listeners: fans a status code and its intent out to each registered one.
 */
public abstract class a {
    public abstract void a(int code, IntentWrapper intentWrapper);

    public abstract void a(b listener);

    public abstract void b(b listener);
}
