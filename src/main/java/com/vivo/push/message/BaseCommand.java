/*
 * Holds the state that package-addressed push commands share and works out which delivery type a
 * command targets. resolveTargetType computes the type once from the package name, or from
 * getPackageName when that name is empty, and caches it in resolvedType. writeTo writes the cached
 * value, so calling resolveTargetType first avoids sending -1. A non-empty sessionId forces type 2
 * and is written only when present, and requestCode stays in memory and is never serialized.
 */
package com.vivo.push.message;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BundleWrapper;
import com.vivo.push.PushCommand;
import com.vivo.push.util.Logger;
import com.vivo.push.util.PermissionUtils;

public class BaseCommand extends PushCommand {
    private String appId = null;
    private String packageName;
    private int requestCode;
    /**
     * -1 means not yet resolved. resolveTargetType keeps recomputing until a value other than -1
     * is stored here.
     */
    private int resolvedType = -1;
    private String sessionId;
    /**
     * Set only by readFrom, which uses 0 when the bundle lacks the key.
     */
    private long sequence = -1;

    public BaseCommand(int method, String packageName) {
        super(method);
        this.packageName = packageName;
    }

    public final int resolveTargetType(Context context) {
        if (this.resolvedType == -1) {
            String pkg = this.packageName;
            if (TextUtils.isEmpty(pkg)) {
                String tag = StringDecoder._se_v1("").intern();
                Logger.log(tag, StringDecoder._se_v1("").intern());
                // The fallback name is used only for this lookup and is not saved into
                // packageName.
                pkg = getPackageName();
                if (TextUtils.isEmpty(pkg)) {
                    Logger.log(tag, StringDecoder._se_v1("").intern());
                    // Nothing is cached on this path, so the next call tries again.
                    return -1;
                }
            }
            // If resolveType returns -1, the next call recomputes. Example: packageName is empty,
            // getPackageName returns a name, resolveType gives 1 and sessionId is set, so 2 is
            // cached and returned.
            this.resolvedType = PermissionUtils.resolveType(context, pkg);
            // a pending session always selects type 2
            if (!TextUtils.isEmpty(this.sessionId)) {
                this.resolvedType = 2;
            }
        }
        return this.resolvedType;
    }

    public final void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public void writeTo(BundleWrapper bundle) {
        bundle.putString(StringDecoder._se_v1("").intern(), this.appId);
        bundle.putString(StringDecoder._se_v1("").intern(), this.packageName);
        // A fixed long 323 is written here, not the sequence field.
        bundle.putLong(StringDecoder._se_v1("").intern(), 323L);
        bundle.putInt(StringDecoder._se_v1("").intern(), this.resolvedType);
        if (!TextUtils.isEmpty(this.sessionId)) {
            bundle.putString(StringDecoder._se_v1("").intern(), this.sessionId);
        }
    }

    @Override
    public void readFrom(BundleWrapper bundle) {
        this.appId = bundle.getString(StringDecoder._se_v1("").intern());
        this.packageName = bundle.getString(StringDecoder._se_v1("").intern());
        this.sequence = bundle.getLong(StringDecoder._se_v1("").intern(), 0L);
        // The default is 0, not -1, so a bundle without this key leaves the command counted as
        // already resolved.
        this.resolvedType = bundle.getInt(StringDecoder._se_v1("").intern(), 0);
        this.sessionId = bundle.getString(StringDecoder._se_v1("").intern());
    }

    public final int getRequestCode() {
        return this.requestCode;
    }

    public final void clearSessionId() {
        // writeTo then leaves out the session key, but a type already cached as 2 stays 2.
        this.sessionId = null;
    }

    public final String getAppId() {
        return this.appId;
    }

    @Override
    public String toString() {
        return StringDecoder._se_v1("").intern();
    }
}
