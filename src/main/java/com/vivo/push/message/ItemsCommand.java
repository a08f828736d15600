/*
 * Pairs the package name kept by BaseCommand with a list of strings. The list is written after the
 * base fields on encode and restored after them on decode.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.He72594ad;

import com.vivo.push.Serializer;

import java.util.ArrayList;

public final class ItemsCommand extends BaseCommand {
    private ArrayList<String> items;

    // The flag selects between command types 2004 and 2005
    public ItemsCommand(boolean flag, String packageName, ArrayList<String> items) {
        super(flag ? 2004 : 2005, packageName);
        // Only the reference is kept, so later changes to the caller's list show up in the next
        // encode.
        this.items = items;
    }

    @Override
    public final void encode(Serializer serializer) {
        super.encode(serializer);
        serializer.put(He72594ad._se_v1("").intern(), this.items);
    }

    @Override
    public final void decode(Serializer serializer) {
        super.decode(serializer);
        this.items = serializer.getStringList(He72594ad._se_v1("").intern());
    }

    public final String toString() {
        return He72594ad._se_v1("").intern();
    }
}
