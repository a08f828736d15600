/*
 * Adds a long timestamp and an integer flags field to the inherited name and time, as command type
 * 20. The timestamp starts at -1, which getTimestampString treats as unset and turns into null.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.He72594ad;

import com.vivo.push.Serializer;

public final class TimestampCommand extends NamedCommand {
    private int flags;
    private long timestamp;

    public TimestampCommand() {
        super(20);
        this.timestamp = -1L;
    }

    @Override
    public final void encode(Serializer serializer) {
        super.encode(serializer);
        serializer.put(He72594ad._se_v1("").intern(), this.timestamp);
        serializer.put(He72594ad._se_v1("").intern(), this.flags);
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final void decode(Serializer serializer) {
        super.decode(serializer);
        // Using the field as the fallback keeps -1 when the key is absent.
        this.timestamp = serializer.getLong(He72594ad._se_v1("").intern(), this.timestamp);
        this.flags = serializer.getInt(He72594ad._se_v1("").intern(), 0);
    }

    /**
     * For example, a timestamp of 1500 gives "1500", while -1 gives null.
     */
    public final String getTimestampString() {
        if (this.timestamp != -1) {
            return String.valueOf(this.timestamp);
        }
        return null;
    }

    public final String toString() {
        return He72594ad._se_v1("").intern();
    }
}
