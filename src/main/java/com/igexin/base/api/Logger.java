package com.igexin.base.api;

import java.io.FileWriter;
import java.io.IOException;

/** Appends the SDK's log lines to a file while enabled. */
public class Logger {

    private final String path;
    private volatile boolean enabled;

    private Logger(Builder builder) {
        this.path = builder.path;
        this.enabled = builder.enabled;
    }

    public void enableLog(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void log(String line) {
        if (!enabled || path == null) {
            return;
        }
        try (FileWriter out = new FileWriter(path, true)) {
            out.write(line);
            out.write('\n');
        } catch (IOException e) {
            // no log file this time
        }
    }

    public static class Builder {
        private String path;
        private boolean enabled;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder enableLog(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Logger build() {
            return new Logger(this);
        }
    }
}
