/*
 * Writes each log line to the Android system log, with a fixed prefix joined in front of the tag,
 * and then passes both init and println on to the next sink in the chain when one is set.
 */
package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.He72594ad;

public class LogPrinter implements LogSink {
    public LogSink next;

    @Override
    public void init(Context context, String postfix) {
        if (null != this.next) {
            this.next.init(context, postfix);
        }

    }

    @Override
    public void println(String record, int level, String tag, String info) {
        Log.println(level, He72594ad._se_v1("").intern() + tag, info);
        if (null != this.next) {
            this.next.println(record, level, tag, info);
        }

    }
}
