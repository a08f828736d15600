/*
 * Carries alias, topic and category strings for an ExtendedCommand whose type the caller chooses.
 * writeTo adds them after the superclass fields, and readFrom reads them back by the same keys.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;

public final class AliasCommand extends ExtendedCommand {
    private String alias;
    private String category;
    private String topic;

    public AliasCommand(int method) {
        // method is passed on unchanged as the command type.
        super(method);
    }

    public final String getAlias() {
        return this.alias;
    }

    public final String getCategory() {
        return this.category;
    }

    @Override
    public final void writeTo(BundleWrapper bundle) {
        super.writeTo(bundle);
        bundle.putString(StringDecoder._se_v1("").intern(), this.alias);
        // topic is serialized and restored here but has no getter.
        bundle.putString(StringDecoder._se_v1("").intern(), this.topic);
        bundle.putString(StringDecoder._se_v1("").intern(), this.category);
    }

    @Override
    public final void readFrom(BundleWrapper bundle) {
        super.readFrom(bundle);
        // Each field takes whatever the bundle holds under its key, replacing any value set
        // earlier.
        this.alias = bundle.getString(StringDecoder._se_v1("").intern());
        this.topic = bundle.getString(StringDecoder._se_v1("").intern());
        this.category = bundle.getString(StringDecoder._se_v1("").intern());
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern();
    }
}
