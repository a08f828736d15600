/*
 * Holds the url, size, hash and received byte count of a transfer. The record is persisted in a
 * SharedPreferences file whose name is a fixed prefix plus a caller key. It can be reloaded with
 * load and checked against a new target with matches.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecryptor;

public class UpdateInfo {
    public String url;
    public String hash;
    public int received;
    public int size;

    public int getReceived() {
        return this.received;
    }

    public int getSize() {
        return this.size;
    }

    public void saveReceived(Context context, int received, String key) {
        // Saving always writes all four fields, not only the received count.
        this.received = received;
        save(context, key);
    }

    public void reset(String url, int size, String hash) {
        this.url = url;
        this.size = size;
        this.hash = hash;
        // reset changes only memory; nothing is stored until save or saveReceived is called.
        this.received = 0;
    }

    public boolean matches(String url, int size, String hash) {
        // Requires a matching url, size and hash and no more bytes received than the size. For
        // example, size 500 with received 500 matches, but received 600 does not.
        if (url == null || hash == null || this.url == null || !this.url.equals(url) || this.size != size || this.hash == null || !this.hash.equals(hash) || this.received > size) {
            return false;
        }
        return true;
    }

    public void load(Context context, String key) {
        // On first use every key is missing, so the fields become empty strings and zeros, and
        // matches then fails for any non-empty url.
        SharedPreferences sp = context.getSharedPreferences(StringDecryptor._se_v1("").intern() + key, Context.MODE_PRIVATE);
        this.url = sp.getString(StringDecryptor._se_v1("").intern(), "");
        this.size = sp.getInt(StringDecryptor._se_v1("").intern(), 0);
        this.hash = sp.getString(StringDecryptor._se_v1("").intern(), "");
        this.received = sp.getInt(StringDecryptor._se_v1("").intern(), 0);
    }

    public final void save(Context context, String key) {
        SharedPreferences.Editor sp = context.getSharedPreferences(StringDecryptor._se_v1("").intern() + key, Context.MODE_PRIVATE).edit();
        sp.putString(StringDecryptor._se_v1("").intern(), this.url);
        sp.putInt(StringDecryptor._se_v1("").intern(), this.size);
        sp.putString(StringDecryptor._se_v1("").intern(), this.hash);
        sp.putInt(StringDecryptor._se_v1("").intern(), this.received);
        // commit writes synchronously and returns only after the values are stored, unlike apply.
        sp.commit();
    }
}
