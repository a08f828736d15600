/*
 * Builds the account command for PushCommand's bundle serialization. The constructor fixes the
 * command type, writeTo adds this class's strings after BaseCommand's fields, and readFrom reads
 * them back. Values are stored by key, so the read order need not mirror the write order.
 */
package com.vivo.push.message;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;

public final class AccountCommand extends BaseCommand {
    private String alias;
    /**
     * This field is separate from BaseCommand's private appId, so setAppId does not change it;
     * within this class only readFrom fills it.
     */
    private String appId;
    private boolean flag = false;
    private String regId;
    private String token;

    public AccountCommand(boolean add, String packageName) {
        // add chooses between the two command types, 2006 or 2007, and toString later reports that
        // type through getCommandType.
        super(add ? 2006 : 2007, packageName);
    }

    @Override
    public final void writeTo(BundleWrapper bundle) {
        super.writeTo(bundle);
        bundle.putString(StringDecoder._se_v1("").intern(), this.appId);
        // A fixed long 323 is written on every call, and readFrom here reads no long back.
        bundle.putLong(StringDecoder._se_v1("").intern(), 323L);
        bundle.putString(StringDecoder._se_v1("").intern(), this.regId);
        bundle.putString(StringDecoder._se_v1("").intern(), this.token);
        bundle.putString(StringDecoder._se_v1("").intern(), this.alias);
    }

    public final void clearRegId() {
        // After this call, a later writeTo passes null for the regId key.
        this.regId = null;
    }

    @Override
    public final void readFrom(BundleWrapper bundle) {
        super.readFrom(bundle);
        this.appId = bundle.getString(StringDecoder._se_v1("").intern());
        this.regId = bundle.getString(StringDecoder._se_v1("").intern());
        this.token = bundle.getString(StringDecoder._se_v1("").intern());
        this.alias = bundle.getString(StringDecoder._se_v1("").intern());
    }

    public final void clearToken() {
        this.token = null;
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern() + getCommandType();
    }
}
