/*
 * Downloads a ConfigBundle.Entry, whose tag is used as the URL, into a file at destPath. Each call
 * first passes through a per-slot attempt limiter. It keeps a count and a window start time in
 * CoreConfig's store under entry.slotId, and it blocks the download by throwing before any request
 * is made.
 */
package com.getui.gtc.net;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.db.state.CoreConfig;
import com.getui.gtc.entity.ConfigBundle;

import java.io.File;

public final class FileDownloader {

    public static void download(ConfigBundle.Entry entry, String destPath) throws Exception {
        // Every call updates the stored attempt state, even when the download later fails.
        if (shouldThrottle(entry)) {
            throw new RuntimeException(StringDecoder._se_v1("").intern());
        }
        Request request = new Request.Builder()
                .url(entry.tag)
                .method(StringDecoder._se_v1("").intern())
                .build();
        Response response = HttpClientHolder.client.newCall(request).execute();
        if (response.body() == null) {
            throw new RuntimeException(StringDecoder._se_v1("").intern());
        }
        // The response body is written to the file at destPath. An exception from the request or
        // the write goes to the caller.
        response.body().file(new File(destPath));
    }

    // Updates the stored attempt state; a negative count marks a blocked slot until the cooldown passes
    private static boolean shouldThrottle(ConfigBundle.Entry entry) {
        boolean throttle = true;
        int attemptCount = CoreConfig.getInstance().store.getInt(entry.slotId);
        long lastAttemptTime = CoreConfig.getInstance().store.getExtraLong(entry.slotId);
        long now = System.currentTimeMillis();
        final long DOWNLOAD_COOLDOWN = 3600000;
        final int MAX_ATTEMPTS = 10;
        long newLastAttemptTime = lastAttemptTime;
        int newAttemptCount = attemptCount;
        // The window time changes only on a reset, so elapsed is measured from the window start,
        // not from the last attempt. For example, a slot at count 9 within the hour moves to 10
        // and is allowed. The next call sees 10, stores -1 with the current time, and is refused.
        if (attemptCount >= MAX_ATTEMPTS) {
            newLastAttemptTime = now;
            newAttemptCount = -1;
        } else {
            long elapsed = now - lastAttemptTime;
            // A blocked slot whose hour has passed is reset to count 0 but is still refused on
            // this call. Only the following call goes through.
            if (attemptCount < 0) {
                if (elapsed > DOWNLOAD_COOLDOWN) {
                    newLastAttemptTime = now;
                    newAttemptCount = 0;
                }
            } else {
                if (elapsed > DOWNLOAD_COOLDOWN) {
                    newLastAttemptTime = now;
                    newAttemptCount = 0;
                    throttle = false;
                } else {
                    newAttemptCount = attemptCount + 1;
                    throttle = false;
                }
            }
        }
        CoreConfig.getInstance().store.putLongWithInt(entry.slotId, newLastAttemptTime, newAttemptCount);
        return throttle;
    }
}
