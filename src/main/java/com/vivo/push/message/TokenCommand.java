/*
 * Carries a single token string for command type 2013 and serializes only that value.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;
import com.vivo.push.PushCommand;

public final class TokenCommand extends PushCommand {
    private String token;

    public TokenCommand(String token) {
        // Delegates to the no-argument constructor so the type is set in one place.
        this();
        this.token = token;
    }

    public TokenCommand() {
        super(2013);
    }

    @Override
    public final void writeTo(BundleWrapper bundle) {
        // No superclass state is written here, only the token.
        bundle.putString(StringDecoder._se_v1("").intern(), this.token);
    }

    @Override
    public final void readFrom(BundleWrapper bundle) {
        this.token = bundle.getString(StringDecoder._se_v1("").intern());
    }
}
