/*
 * Adds two checks to BaseHandler for handlers that act on pushed notifications. verifySignature
 * tests a Base64 signature over message text against a public key, and checkNotifyState reports
 * whether notifications can currently be shown. Both read the inherited context.
 */
package com.vivo.push.action;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.He72594ad;

import com.vivo.push.BaseHandler;
import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.sdk.PushMessageCallback;
import com.vivo.push.util.Logger;
import com.vivo.push.security.SignerProvider;

import java.security.PublicKey;

public abstract class BaseNotifyHandler extends BaseHandler {
    /**
     * Stays null until setCallback assigns it.
     */
    public PushMessageCallback callback;

    public BaseNotifyHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    public final void setCallback(PushMessageCallback pushMessageCallback) {
        this.callback = pushMessageCallback;
    }

    /**
     * Returns true without looking at the arguments when the client has signature checking off, or
     * when the signer accepts the signature. A null key, empty content or empty signature each
     * pick a reason, log it and return false. A thrown exception does the same, so a signature
     * that is not valid Base64 gives false rather than an error.
     */
    public final boolean verifySignature(PublicKey publicKey, String content, String signature) {
        String reason;
        String failPrefix = He72594ad._se_v1("").intern();
        boolean checkEnabled = PushClient.getInstance().isSignatureCheckEnabled();
        String tag = He72594ad._se_v1("").intern();
        if (!checkEnabled) {
            Logger.debug(tag, He72594ad._se_v1("").intern());
            return true;
        }
        if (publicKey == null) {
            reason = He72594ad._se_v1("").intern();
        } else if (TextUtils.isEmpty(content)) {
            reason = He72594ad._se_v1("").intern();
        } else if (TextUtils.isEmpty(signature)) {
            reason = He72594ad._se_v1("").intern();
        } else {
            try {
                Logger.debug(tag, content.hashCode() + He72594ad._se_v1("").intern() + signature);
                // The signature is decoded as Base64 without line breaks, and the content is
                // turned into bytes with a named charset before the signer compares them.
                if (SignerProvider.getInstance(this.context).getSigner().verify(content.getBytes(He72594ad._se_v1("").intern()), publicKey, Base64.decode(signature, Base64.NO_WRAP))) {
                    Logger.debug(tag, He72594ad._se_v1("").intern());
                    return true;
                }
                // A rejected signature is logged twice, with the content appended: once to the
                // debug log and once through the context-aware logger.
                Logger.debug(tag, failPrefix.concat(content));
                Logger.logWithContext(this.context, failPrefix.concat(content));
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                reason = He72594ad._se_v1("").intern();
            }
        }
        Logger.debug(tag, reason);
        return false;
    }

    /**
     * Returns 2104 when a manager exists and reports notifications disabled. Otherwise it returns
     * 2121 if, on API 26 or later, the named channel exists with importance NONE. In every other
     * case it returns 0, for example API 25 with notifications enabled, a null manager, or a
     * failing channel lookup.
     */
    public final int checkNotifyState() {
        int sdkInt = Build.VERSION.SDK_INT;
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(He72594ad._se_v1("").intern());
        if (notificationManager == null || notificationManager.areNotificationsEnabled()) {
            if (sdkInt >= Build.VERSION_CODES.O && notificationManager != null) {
                try {
                    NotificationChannel notificationChannel = notificationManager.getNotificationChannel(He72594ad._se_v1("").intern());
                    if (notificationChannel != null && notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                        return 2121;
                    }
                } catch (Exception e) {
                    Logger.warn(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
                }
            }
            return 0;
        }
        return 2104;
    }
}
