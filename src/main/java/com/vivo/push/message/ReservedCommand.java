/*
 * A command of type 101 with no payload. Both serialization methods are empty, so only the type
 * passed to PushCommand sets it apart.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;
import com.vivo.push.PushCommand;

public final class ReservedCommand extends PushCommand {
    public ReservedCommand() {
        super(101);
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
