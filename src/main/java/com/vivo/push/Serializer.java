/*
 * Adds overloaded put methods and typed getters over the BundleWrapper Bundle. PushCommand passes
 * the same instance to encode/decode and to writeTo/readFrom, so both hook pairs read and write
 * one container.
 */
package com.vivo.push;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;

/** The same container under the API of the encode/decode hooks: overloaded put, typed getters. */
public final class Serializer extends BundleWrapper {

    public Serializer(Bundle bundle) {
        super(bundle);
    }

    public final void put(String key, String value) {
        putString(key, value);
    }

    public final void put(String key, int value) {
        putInt(key, value);
    }

    public final void put(String key, long value) {
        putLong(key, value);
    }

    public final void put(String key, byte[] value) {
        this.bundle.putByteArray(key, value);
    }

    /**
     * This uses the Serializable overload; put with a String still binds to the String overload,
     * which is the more specific one.
     */
    public final void put(String key, Serializable value) {
        this.bundle.putSerializable(key, value);
    }

    public final Serializable getSerializable(String key) {
        return this.bundle.getSerializable(key);
    }

    @SuppressWarnings("unchecked")
    public final ArrayList<String> getStringList(String key) {
        // Reads the value untyped and returns it only when it is an ArrayList. A missing key or a
        // value of another type gives null instead of a ClassCastException, and the element types
        // are not checked.
        Object value = this.bundle.get(key);
        return value instanceof ArrayList ? (ArrayList<String>) value : null;
    }

    public final byte[] getBytes(String key) {
        return this.bundle.getByteArray(key);
    }
}
