/*
 * Sends each message to logcat through Log.println with the given priority and tag, adding no
 * formatting.
 */
package com.getui.gtc.base.log.file;

import android.util.Log;

import com.getui.gtc.base.log.ILogDestination;

/** Writes to logcat. */
public class DefaultLogDestination implements ILogDestination {
    @Override
    public void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
