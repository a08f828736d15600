/*
 * Collects log lines in memory for the shared CacheFlusher, which writes them to the file named by
 * pathTemplate after expanding its date part. The constructor registers the logger with the
 * flusher, and the enabled flag gates both what log buffers and which loggers the flusher checks.
 */
package com.igexin.base.cache;

import android.os.SystemClock;

import apkmanager.stringen.v1.He72594ad;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileLogger implements Logger2 {
    /**
     * Filled by log on caller threads and drained by the flusher thread, hence the copy-on-write
     * list.
     */
    public final List<String> buffer = new CopyOnWriteArrayList<>();
    private final Pattern datePattern;
    private final AtomicBoolean enabled;
    public String key;
    public String pathTemplate;
    public int maxSize;
    public long intervalMillis;
    public long lastFlushTime;

    /**
     * Defaults are a flush at 10 lines or every 30 seconds, and the interval is timed from
     * construction.
     */
    public FileLogger() {
        this.maxSize = 10;
        this.intervalMillis = 30000L;
        this.datePattern = Pattern.compile(He72594ad._se_v1("").intern());
        this.enabled = new AtomicBoolean(true);
        this.lastFlushTime = SystemClock.elapsedRealtime();
        CacheFlusher flusher = CacheFlusher.getInstance();
        if (!flusher.pending.contains(this)) {
            flusher.pending.add(this);
        }
    }

    public final String resolveDate(String template) {
        String result = template;
        try {
            Matcher matcher = datePattern.matcher(template);
            if (matcher.find()) {
                // Group 2 of the first match is used as the SimpleDateFormat pattern, and the
                // formatted current date replaces the first match of a second regex; any failure
                // returns the template unchanged.
                String format = matcher.group(2);
                String datePart = new SimpleDateFormat(format).format(new Date());
                result = template.replaceFirst(He72594ad._se_v1("").intern(), datePart);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final void enableLog(boolean enable) {
        enabled.set(enable);
    }

    @Override
    public final boolean isEnabled() {
        return enabled.get();
    }

    @Override
    public final void log(String message) {
        // Messages logged while disabled are dropped rather than kept for later.
        if (isEnabled()) {
            buffer.add(message);
        }
    }
}
