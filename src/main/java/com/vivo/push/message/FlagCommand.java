/*
 * A command of type 0 with an enabled flag that is never read from or written to a bundle, so
 * getEnabled returns the field's default of false.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;
import com.vivo.push.PushCommand;

public final class FlagCommand extends PushCommand {
    private boolean enabled;

    /**
     * Protected on a final class, so only code in this package can create it.
     */
    protected FlagCommand() {
        super(0);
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
    }

    @Override
    public final void writeTo(BundleWrapper bundle) {
    }
}
