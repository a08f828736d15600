/*
 * Base for commands that carry a token string and an integer count beside the type passed in by
 * the subclass. Subclasses call super.encode and super.decode first, so these two fields come
 * before their own.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.He72594ad;

import com.vivo.push.PushCommand;
import com.vivo.push.Serializer;

public class ExtendedCommand extends PushCommand {
    private int count;
    private String token;

    public ExtendedCommand(int i) {
        super(i);
        // Both fields start empty: the token is null and the count is 0.
        this.token = null;
        this.count = 0;
    }

    @Override
    public void encode(Serializer serializer) {
        serializer.put(He72594ad._se_v1("").intern(), this.token);
        serializer.put(He72594ad._se_v1("").intern(), this.count);
    }

    @Override
    public void decode(Serializer serializer) {
        this.token = serializer.getString(He72594ad._se_v1("").intern());
        // The current count is the fallback, so a missing key leaves the value unchanged, which is
        // 0 on a new instance.
        this.count = serializer.getInt(He72594ad._se_v1("").intern(), this.count);
    }

    public final String getToken() {
        return this.token;
    }

    public final int getCount() {
        return this.count;
    }

    public String toString() {
        return He72594ad._se_v1("").intern();
    }
}
