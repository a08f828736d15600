/*
 * Immutable upload settings built from a ConfigBuilder. The builder's fields are tri-state ints
 * and longs, where -1 means not set, and the constructor maps each one onto a default or an
 * explicit value. toString renders every field except encryptEnabled.
 */
package com.xiaomi.upload.model;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.xiaomi.push.AppKeyUtils;

public final class UploadConfig {
    private String appKey;
    /**
     * Defaults: 1 MiB file size and 86400 s for both intervals, which the constructor falls back
     * to.
     */
    public boolean enabled = true;
    public boolean eventEnabled = false;
    public boolean perfEnabled = false;
    public long maxFileSize = 1048576;
    public long uploadInterval = 86400;
    public long logInterval = 86400;
    /**
     * The builder path never sets this field, so it stays false.
     */
    public boolean encryptEnabled;

    private UploadConfig() {
    }

    private UploadConfig(Context context, ConfigBuilder builder) {
        // Any value other than 0 turns uploads on, so an unset -1 gives true.
        if (builder.enabled == 0) {
            this.enabled = false;
        } else {
            this.enabled = true;
        }
        // A null or empty key falls back to the context's default app key.
        this.appKey = !TextUtils.isEmpty(builder.appKey) ? builder.appKey : AppKeyUtils.getDefaultAppKey(context);
        // Builder values of -1 mean "not set" and fall back to the defaults
        long fileSize = builder.maxFileSize;
        // Only -1 or a lower value falls back to the default, so an explicit 0 is kept as 0.
        if (fileSize > -1) {
            this.maxFileSize = fileSize;
        } else {
            this.maxFileSize = 1048576L;
        }
        long eventInterval = builder.uploadInterval;
        if (eventInterval > -1) {
            this.uploadInterval = eventInterval;
        } else {
            this.uploadInterval = 86400L;
        }
        long perfInterval = builder.logInterval;
        if (perfInterval > -1) {
            this.logInterval = perfInterval;
        } else {
            this.logInterval = 86400L;
        }
        // Only 0 or 1 changes the field; -1 or any other value leaves it at its default of false.
        // The perf flag below works the same way.
        int eventFlag = builder.eventEnabled;
        if (eventFlag == 0) {
            this.eventEnabled = false;
        } else if (eventFlag == 1) {
            this.eventEnabled = true;
        }
        int perfFlag = builder.perfEnabled;
        if (perfFlag == 0) {
            this.perfEnabled = false;
        } else if (perfFlag == 1) {
            this.perfEnabled = true;
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(He72594ad._se_v1("").intern()).append(this.enabled);
        sb.append(He72594ad._se_v1("").intern()).append(this.appKey).append('\'');
        sb.append(He72594ad._se_v1("").intern()).append(this.maxFileSize);
        sb.append(He72594ad._se_v1("").intern()).append(this.eventEnabled);
        sb.append(He72594ad._se_v1("").intern()).append(this.perfEnabled);
        sb.append(He72594ad._se_v1("").intern()).append(this.uploadInterval);
        sb.append(He72594ad._se_v1("").intern()).append(this.logInterval).append('}');
        return sb.toString();
    }

    /**
     * Public path used by build. The byte argument is ignored.
     */
    public UploadConfig(Context context, ConfigBuilder configBuilder, byte b) {
        this(context, configBuilder);
    }

    /**
     * Each field starts at -1 (or null) to mean "not set", so the constructor can tell an explicit
     * false or 0 from an omitted value.
     */
    public static final class ConfigBuilder {
        public int enabled = -1;
        public int eventEnabled = -1;
        public int perfEnabled = -1;
        public String appKey = null;
        public long maxFileSize = -1;
        public long uploadInterval = -1;
        public long logInterval = -1;

        public final UploadConfig build(Context context) {
            return new UploadConfig(context, this, (byte) 0);
        }

        public final ConfigBuilder setEnabled(boolean value) {
            // Stores 1 for true and 0 for false; each setter returns this so calls can be chained.
            this.enabled = value ? 1 : 0;
            return this;
        }

        public final ConfigBuilder setEventEnabled(boolean value) {
            this.eventEnabled = value ? 1 : 0;
            return this;
        }

        public final ConfigBuilder setPerfEnabled(boolean value) {
            this.perfEnabled = value ? 1 : 0;
            return this;
        }
    }
}
