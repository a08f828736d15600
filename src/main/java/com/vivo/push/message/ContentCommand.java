/*
 * Wraps a single string payload as command type 2008, which both constructors pass to PushCommand.
 * encode and decode move that string to and from the Serializer under one key.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.He72594ad;

import com.vivo.push.PushCommand;
import com.vivo.push.Serializer;

public final class ContentCommand extends PushCommand {
    private String content;

    public ContentCommand() {
        super(2008);
    }

    /**
     * Without this constructor, content stays null until decode assigns it.
     */
    public ContentCommand(String content) {
        super(2008);
        this.content = content;
    }

    @Override
    public final void encode(Serializer serializer) {
        serializer.put(He72594ad._se_v1("").intern(), this.content);
    }

    @Override
    public final void decode(Serializer serializer) {
        this.content = serializer.getString(He72594ad._se_v1("").intern());
    }

    public final String toString() {
        return He72594ad._se_v1("").intern();
    }
}
