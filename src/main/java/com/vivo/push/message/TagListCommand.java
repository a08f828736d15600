/*
 * Carries a list of strings for command type 8. The list comes only from a bundle in readFrom and
 * is written back by writeTo after the ExtendedCommand fields.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;

import java.util.ArrayList;

public final class TagListCommand extends ExtendedCommand {
    /**
     * Null until readFrom runs, since no setter or constructor argument fills it.
     */
    private ArrayList<String> items;

    public TagListCommand() {
        super(8);
    }

    public final ArrayList<String> getItems() {
        // Returns the field itself, so a caller's changes to the list show up in the next writeTo.
        return this.items;
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public final void readFrom(BundleWrapper bundle) {
        super.readFrom(bundle);
        this.items = bundle.getStringArrayList(StringDecoder._se_v1("").intern());
    }

    @Override
    public final void writeTo(BundleWrapper bundle) {
        super.writeTo(bundle);
        bundle.putStringArrayList(StringDecoder._se_v1("").intern(), this.items);
    }
}
