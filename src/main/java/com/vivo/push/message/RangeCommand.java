/*
 * Carries a start index and an end index for command type 12, written after the ExtendedCommand
 * fields.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;

public final class RangeCommand extends ExtendedCommand {
    /**
     * Both start at -1.
     */
    private int endIndex = -1;
    private int startIndex = -1;

    public RangeCommand() {
        super(12);
    }

    public final int getStartIndex() {
        return this.startIndex;
    }

    public final int getEndIndex() {
        return this.endIndex;
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public final void readFrom(BundleWrapper bundle) {
        super.readFrom(bundle);
        // The current value serves as the default, so a missing key leaves that index unchanged:
        // -1 on a new instance, or the value set before otherwise.
        this.startIndex = bundle.getInt(StringDecoder._se_v1("").intern(), this.startIndex);
        this.endIndex = bundle.getInt(StringDecoder._se_v1("").intern(), this.endIndex);
    }

    @Override
    public final void writeTo(BundleWrapper bundle) {
        super.writeTo(bundle);
        bundle.putInt(StringDecoder._se_v1("").intern(), this.startIndex);
        bundle.putInt(StringDecoder._se_v1("").intern(), this.endIndex);
    }
}
