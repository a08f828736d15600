/*
 * Abstract layer that adds a name string and a long time to the inherited token and count.
 * Subclasses call super.encode and super.decode first, so these fields follow the inherited ones
 * and come before the subclass's own.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.He72594ad;

import com.vivo.push.Serializer;

public abstract class NamedCommand extends ExtendedCommand {
    private String name;
    private long time;

    public NamedCommand(int i) {
        super(i);
    }

    @Override
    public void encode(Serializer serializer) {
        super.encode(serializer);
        serializer.put(He72594ad._se_v1("").intern(), this.name);
        serializer.put(He72594ad._se_v1("").intern(), this.time);
    }

    @Override
    public void decode(Serializer serializer) {
        super.decode(serializer);
        this.name = serializer.getString(He72594ad._se_v1("").intern());
        // A missing time decodes as -1.
        this.time = serializer.getLong(He72594ad._se_v1("").intern(), -1L);
    }

    /**
     * InsideNotificationCommand copies this value into its item as the message id.
     */
    public final long getTime() {
        return this.time;
    }

    public final String getName() {
        return this.name;
    }
}
