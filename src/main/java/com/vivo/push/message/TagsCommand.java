/*
 * Carries a tag list for a BaseCommand whose type is 2002 when add is true and 2003 otherwise. The
 * list goes into the bundle after the BaseCommand fields.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;

import java.util.ArrayList;

public final class TagsCommand extends BaseCommand {
    private ArrayList<String> tags;

    public TagsCommand(boolean add, String packageName, ArrayList<String> tags) {
        super(add ? 2002 : 2003, packageName);
        // The caller's list is kept by reference and not copied here.
        this.tags = tags;
    }

    @Override
    public final void writeTo(BundleWrapper bundle) {
        super.writeTo(bundle);
        bundle.putStringArrayList(StringDecoder._se_v1("").intern(), this.tags);
    }

    @Override
    public final void readFrom(BundleWrapper bundle) {
        super.readFrom(bundle);
        this.tags = bundle.getStringArrayList(StringDecoder._se_v1("").intern());
    }

    @Override
    public final String toString() {
        // The numeric command type is appended, so the text tells the two types apart.
        return StringDecoder._se_v1("").intern() + getCommandType();
    }
}
