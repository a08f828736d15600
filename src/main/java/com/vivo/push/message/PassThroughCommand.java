/*
 * Wraps an UnvarnishedMessage in command type 3. The message is stored in the bundle as the JSON
 * text from unpackToJson and rebuilt from that text on read.
 */
package com.vivo.push.message;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;
import com.vivo.push.model.UnvarnishedMessage;

public final class PassThroughCommand extends NamedCommand {
    /**
     * Public, and null until readFrom finds a non-empty string or a caller assigns it.
     */
    public UnvarnishedMessage message;

    public PassThroughCommand() {
        super(3);
    }

    public final String getMessageJson() {
        // Returns null when no message is set.
        return this.message == null ? null : this.message.unpackToJson();
    }

    public final UnvarnishedMessage getMessage() {
        return this.message;
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public final void readFrom(BundleWrapper bundle) {
        super.readFrom(bundle);
        String msgStr = bundle.getString(StringDecoder._se_v1("").intern());
        // An absent or empty string leaves message unchanged, which is null on a new instance.
        if (!TextUtils.isEmpty(msgStr)) {
            this.message = new UnvarnishedMessage(msgStr);
            // The rebuilt message takes its id from getTime() of the superclass chain.
            this.message.setMsgId(getTime());
        }
    }

    @Override
    public final void writeTo(BundleWrapper bundle) {
        super.writeTo(bundle);
        // message is dereferenced directly, so it must be set before writing.
        bundle.putString(StringDecoder._se_v1("").intern(), this.message.unpackToJson());
    }
}
