package com.huawei.hms.base.log;

import android.content.Context;

/** A link in the log chain: LogPrinter writes to logcat, then to its next sink. */
public interface LogSink {
    void init(Context context, String postfix);

    void println(String record, int level, String tag, String info);
}
