/*
 * Command type 6 with only the inherited token and count. Its encode and decode just delegate to
 * ExtendedCommand and add no fields.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.He72594ad;

import com.vivo.push.Serializer;

public final class SimpleCommand extends ExtendedCommand {
    public SimpleCommand() {
        super(6);
    }

    @Override
    public final void encode(Serializer serializer) {
        super.encode(serializer);
    }

    @Override
    public final void decode(Serializer serializer) {
        super.decode(serializer);
    }

    public final String toString() {
        return He72594ad._se_v1("").intern();
    }
}
