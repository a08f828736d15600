/*
 * A command of type 0 with no payload. readFrom and writeTo do nothing, so nothing beyond the type
 * passed to PushCommand is defined here.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;
import com.vivo.push.PushCommand;

public final class EmptyCommand extends PushCommand {
    public EmptyCommand() {
        super(0);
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
