/*
 * A command of type 9 with no fields of its own. readFrom and writeTo only pass the bundle on to
 * ExtendedCommand, so its serialized form is exactly the superclass's.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;

public final class NoOpCommand extends ExtendedCommand {
    public NoOpCommand() {
        super(9);
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public final void readFrom(BundleWrapper bundle) {
        super.readFrom(bundle);
    }

    @Override
    public final void writeTo(BundleWrapper bundle) {
        super.writeTo(bundle);
    }
}
