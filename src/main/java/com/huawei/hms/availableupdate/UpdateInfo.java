package com.huawei.hms.availableupdate;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecryptor;

public class UpdateInfo {
    public String fileName;
    public String hash;
    public int state;
    public int version;

    public int getState() {
        return this.state;
    }

    public int getVersion() {
        return this.version;
    }

    public void setState(Context context, int mState, String mKey) {
        this.state = mState;
        save(context, mKey);
    }

    public void init(String mFileName, int mVersion, String mHash) {
        this.fileName = mFileName;
        this.version = mVersion;
        this.hash = mHash;
        this.state = 0;
    }

    public boolean matches(String fileName2, int version2, String hash2) {
        if (fileName2 == null || hash2 == null || this.fileName == null || !this.fileName.equals(fileName2) || this.version != version2 || this.hash == null || !this.hash.equals(hash2) || this.state > version2) {
            return false;
        }
        return true;
    }

    public void load(Context context, String mKey) {
        SharedPreferences sp = context.getSharedPreferences(StringDecryptor._se_v1("").intern() + mKey, Context.MODE_PRIVATE);
        this.fileName = sp.getString(StringDecryptor._se_v1("").intern(), "");
        this.version = sp.getInt(StringDecryptor._se_v1("").intern(), 0);
        this.hash = sp.getString(StringDecryptor._se_v1("").intern(), "");
        this.state = sp.getInt(StringDecryptor._se_v1("").intern(), 0);
    }

    public final void save(Context context, String mKey) {
        SharedPreferences.Editor sp = context.getSharedPreferences(StringDecryptor._se_v1("").intern() + mKey, Context.MODE_PRIVATE).edit();
        sp.putString(StringDecryptor._se_v1("").intern(), this.fileName);
        sp.putInt(StringDecryptor._se_v1("").intern(), this.version);
        sp.putString(StringDecryptor._se_v1("").intern(), this.hash);
        sp.putInt(StringDecryptor._se_v1("").intern(), this.state);
        sp.commit();
    }
}
