/*
 * Wraps a Bundle with final typed put and get calls that pass straight through to it. Serializer
 * extends this class over the same Bundle, so fields written through either API end up in one
 * container.
 */
package com.vivo.push;

import android.os.Bundle;

import java.util.ArrayList;

/** A command's key/value container over a Bundle (the API of the writeTo/readFrom hooks). */
public class BundleWrapper {
    /**
     * Protected so that Serializer can reach Bundle calls this class does not wrap, such as byte
     * arrays and Serializable values.
     */
    protected final Bundle bundle;

    /**
     * The Bundle is kept by reference and not copied, so every put writes into the caller's
     * Bundle, which is the Intent extras or the envelope's Bundle.
     */
    public BundleWrapper(Bundle bundle) {
        this.bundle = bundle;
    }

    public final void putString(String key, String value) {
        this.bundle.putString(key, value);
    }

    public final void putLong(String key, long value) {
        this.bundle.putLong(key, value);
    }

    public final void putInt(String key, int value) {
        this.bundle.putInt(key, value);
    }

    public final void putBoolean(String key, boolean value) {
        this.bundle.putBoolean(key, value);
    }

    public final void putStringArrayList(String key, ArrayList<String> value) {
        this.bundle.putStringArrayList(key, value);
    }

    public final String getString(String key) {
        return this.bundle.getString(key);
    }

    /**
     * Bundle returns defaultValue when the key is absent, for example -1 for a missing time.
     */
    public final long getLong(String key, long defaultValue) {
        return this.bundle.getLong(key, defaultValue);
    }

    public final int getInt(String key, int defaultValue) {
        return this.bundle.getInt(key, defaultValue);
    }

    /**
     * A missing key reads as false, because no default is passed.
     */
    public final boolean getBoolean(String key) {
        return this.bundle.getBoolean(key);
    }

    public final ArrayList<String> getStringArrayList(String key) {
        return this.bundle.getStringArrayList(key);
    }
}
