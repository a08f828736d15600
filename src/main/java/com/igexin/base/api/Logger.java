package com.igexin.base.api;

<<<<<<< HEAD
import com.igexin.base.cache.FileLogger;

/** A log sink; the Builder makes the encrypted rolling file logger. */
public interface Logger {

    void enableLog(boolean enable);

    void log(String message);

    final class Builder {
=======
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
>>>>>>> part5
        private String path;
        private boolean enabled;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

<<<<<<< HEAD
        public Builder enableLog(boolean enable) {
            this.enabled = enable;
=======
        public Builder enableLog(boolean enabled) {
            this.enabled = enabled;
>>>>>>> part5
            return this;
        }

        public Logger build() {
<<<<<<< HEAD
            FileLogger logger = new FileLogger();
            logger.pathTemplate = path;
            logger.enableLog(enabled);
            return logger;
=======
            return new Logger(this);
>>>>>>> part5
        }
    }
}
