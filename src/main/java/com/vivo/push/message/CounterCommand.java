/*
 * Carries a sequence number and a retry count for command type 2016, written after the
 * ExtendedCommand fields.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;

public final class CounterCommand extends ExtendedCommand {
    /**
     * Both start at -1, while readFrom uses 1 for a missing key. So an unread command reports -1,
     * and one read from a bundle without these keys reports 1.
     */
    private int retryCount = -1;
    private int sequenceNumber = -1;

    public CounterCommand() {
        super(2016);
    }

    public final int getSequenceNumber() {
        return this.sequenceNumber;
    }

    public final int getRetryCount() {
        return this.retryCount;
    }

    @Override
    public final void writeTo(BundleWrapper bundle) {
        super.writeTo(bundle);
        bundle.putInt(StringDecoder._se_v1("").intern(), this.sequenceNumber);
        bundle.putInt(StringDecoder._se_v1("").intern(), this.retryCount);
    }

    @Override
    public final void readFrom(BundleWrapper bundle) {
        super.readFrom(bundle);
        this.sequenceNumber = bundle.getInt(StringDecoder._se_v1("").intern(), 1);
        this.retryCount = bundle.getInt(StringDecoder._se_v1("").intern(), 1);
    }
}
