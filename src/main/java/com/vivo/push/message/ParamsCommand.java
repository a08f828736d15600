/*
 * Sends a string map together with a long id as command type 2012. The map is set through
 * setParams and written before the id. decode reads the map back as a Serializable and casts it to
 * HashMap. logParams writes one Logger line built from the id and a value looked up in the map.
 */
package com.vivo.push.message;

import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.vivo.push.PushCommand;
import com.vivo.push.Serializer;
import com.vivo.push.util.Logger;

import java.util.HashMap;

public final class ParamsCommand extends PushCommand {
    private long id;
    private HashMap<String, String> params;

    public ParamsCommand() {
        super(2012);
    }

    public ParamsCommand(long id) {
        // this() sets the command type before the id is stored.
        this();
        this.id = id;
    }

    public final void setParams(HashMap<String, String> params) {
        // Only the reference is kept, so later changes by the caller show up when the command is
        // encoded.
        this.params = params;
    }

    @Override
    public final void encode(Serializer serializer) {
        serializer.put(He72594ad._se_v1("").intern(), this.params);
        serializer.put(He72594ad._se_v1("").intern(), this.id);
    }

    public final void logParams() {
        String tag = He72594ad._se_v1("").intern();
        String message;
        // With no map set, a fixed message replaces the line that includes the id.
        if (this.params == null) {
            message = He72594ad._se_v1("").intern();
        } else {
            StringBuilder builder = new StringBuilder(He72594ad._se_v1("").intern()).append(this.id).append(He72594ad._se_v1("").intern());
            String value = this.params.get(He72594ad._se_v1("").intern());
            // Falls back to a second key when the first one holds no value
            message = builder.append(TextUtils.isEmpty(value) ? this.params.get(He72594ad._se_v1("").intern()) : value).toString();
        }
        Logger.log(tag, message);
    }

    @Override
    public final void decode(Serializer serializer) {
        // A stored object that is not a HashMap throws ClassCastException here. A missing entry
        // leaves params null.
        this.params = (HashMap) serializer.getSerializable(He72594ad._se_v1("").intern());
        // The current id is the fallback, so a missing key keeps the id given to the constructor.
        this.id = serializer.getLong(He72594ad._se_v1("").intern(), this.id);
    }

    public final String toString() {
        return new StringBuilder(He72594ad._se_v1("").intern()).append(this.id).append(He72594ad._se_v1("").intern()).toString();
    }
}
