/*
 * Carries one integer code as command type 2011. encode writes the code and decode reads it back,
 * falling back to 0 when no value is found. needsResponse returns true for every instance.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.He72594ad;

import com.vivo.push.PushCommand;
import com.vivo.push.Serializer;

public final class CodeCommand extends PushCommand {
    /**
     * Stays 0 until decode fills it, because no constructor or setter changes it.
     */
    private int code = 0;

    public CodeCommand() {
        super(2011);
    }

    @Override
    public final void encode(Serializer serializer) {
        serializer.put(He72594ad._se_v1("").intern(), this.code);
    }
    @Override
    public final boolean needsResponse() {
        return true;
    }

    public final int getCode() {
        return this.code;
    }

    @Override
    public final void decode(Serializer serializer) {
        this.code = serializer.getInt(He72594ad._se_v1("").intern(), 0);
    }

    public final String toString() {
        return He72594ad._se_v1("").intern();
    }
}
