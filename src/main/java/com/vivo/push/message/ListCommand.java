/*
 * Adds two string lists, values and names, to the inherited token and count. Both lists start
 * null. encode writes values first and then names, after the inherited fields, and decode reads
 * them in the same order.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.He72594ad;

import com.vivo.push.Serializer;

import java.util.ArrayList;
import java.util.List;

public final class ListCommand extends ExtendedCommand {
    private ArrayList<String> names;
    private ArrayList<String> values;

    public ListCommand(int i) {
        super(i);
        this.values = null;
        this.names = null;
    }

    @Override
    public final void encode(Serializer serializer) {
        super.encode(serializer);
        serializer.put(He72594ad._se_v1("").intern(), this.values);
        serializer.put(He72594ad._se_v1("").intern(), this.names);
    }

    public final ArrayList<String> getValues() {
        return this.values;
    }

    @Override
    public final void decode(Serializer serializer) {
        super.decode(serializer);
        this.values = serializer.getStringList(He72594ad._se_v1("").intern());
        this.names = serializer.getStringList(He72594ad._se_v1("").intern());
    }

    /**
     * Both getters return the stored lists themselves, not copies. This one exposes the list as
     * List, while getValues exposes it as ArrayList.
     */
    public final List<String> getNames() {
        return this.names;
    }

    public final String toString() {
        return He72594ad._se_v1("").intern();
    }
}
