/*
 * Declares a log sink with an on/off switch and a Builder whose build() always creates a
 * FileLogger.
 */
package com.igexin.base.api;

import com.igexin.base.cache.FileLogger;

/** A log sink; the Builder makes the encrypted rolling file logger. */
public interface Logger {

    void enableLog(boolean enable);

    void log(String message);

    final class Builder {
        private String path;
        private boolean enabled;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder enableLog(boolean enable) {
            this.enabled = enable;
            return this;
        }

        /**
         * Each build makes a new FileLogger, copies the path into its pathTemplate field and
         * applies the enabled flag. The flag is false unless enableLog(true) was called, and a
         * null path is copied as it is.
         */
        public Logger build() {
            FileLogger logger = new FileLogger();
            logger.pathTemplate = path;
            logger.enableLog(enabled);
            return logger;
        }
    }
}
