/*
 * Holds a name, an integer mode and an enabled flag for command type 7. Callers set them through
 * the setters, writeTo adds them after the ExtendedCommand fields, and readFrom reads the same
 * three keys back, replacing any values set before.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;

public final class SettingsCommand extends ExtendedCommand {
    private boolean enabled = false;
    /**
     * mode and enabled start at 0 and false.
     */
    private int mode = 0;
    private String name;

    public SettingsCommand() {
        super(7);
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final int getMode() {
        return this.mode;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public final void readFrom(BundleWrapper bundle) {
        super.readFrom(bundle);
        this.name = bundle.getString(StringDecoder._se_v1("").intern());
        // 0 is used when the mode key is missing, matching the field's starting value.
        this.mode = bundle.getInt(StringDecoder._se_v1("").intern(), 0);
        // This uses the one-argument getBoolean, so a missing key yields whatever BundleWrapper
        // returns in that case.
        this.enabled = bundle.getBoolean(StringDecoder._se_v1("").intern());
    }

    @Override
    public final void writeTo(BundleWrapper bundle) {
        super.writeTo(bundle);
        bundle.putString(StringDecoder._se_v1("").intern(), this.name);
        bundle.putInt(StringDecoder._se_v1("").intern(), this.mode);
        bundle.putBoolean(StringDecoder._se_v1("").intern(), this.enabled);
    }
}
