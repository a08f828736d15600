/*
 * Delivers a PushCommand to another package. send tries the IpcClient Messenger when one is
 * already connected and the calling package passes a check; otherwise it falls back to an explicit
 * Intent. sendSigned builds an explicit Intent for a system target or for a package that declares
 * a matching receiver, and adds a metadata value, a signature and the encoded public key. Both
 * methods fill in the command's package with the caller's when it is empty, and both end in
 * deliver.
 */
package com.vivo.push.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.vivo.push.PushCommand;
import com.vivo.push.IpcClient;
import com.vivo.push.IpcMessage;
import com.vivo.push.security.SignerProvider;
import com.vivo.push.util.Logger;
import com.vivo.push.util.AppMetaData;
import com.vivo.push.util.PublicKeyUtils;
import com.vivo.push.util.SystemAppUtils;

import java.util.List;

/**
 * 消息发送类
 */
public final class MessageSender {
    /**
     * Tries startService first; if that throws, it clears the component and broadcasts the same
     * Intent. A null context is logged and thrown to the caller.
     */
    private static void deliver(Context context, Intent intent) throws Exception {
        String tag = He72594ad._se_v1("").intern();
        if (context == null) {
            Logger.d(tag, He72594ad._se_v1("").intern());
            throw new Exception(He72594ad._se_v1("").intern());
        } else {
            try {
                context.startService(intent);
            } catch (Exception e) {
                Logger.error(tag, He72594ad._se_v1("").intern(), e);
                // With the component cleared, the broadcast is matched by action and package
                // instead of by the named class.
                intent.setComponent(null);
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * All failures, including an empty target, are caught at the end of this method and logged, so
     * none reach the caller.
     */
    public static void sendSigned(Context context, PushCommand command, String targetPackage) {
        String tag = He72594ad._se_v1("").intern();
        String errorMessage = He72594ad._se_v1("").intern();
        try {
            // Whether the target is a system app decides both the action and the class name below.
            boolean isSystemApp = SystemAppUtils.isSystemApp(context, targetPackage);
            String action = isSystemApp ? He72594ad._se_v1("").intern() : He72594ad._se_v1("").intern();
            if (TextUtils.isEmpty(targetPackage)) {
                Logger.errorToClient(context, errorMessage);
                throw new Exception(errorMessage);
            } else if (isSystemApp || hasReceiver(context, action, targetPackage)) {
                if (TextUtils.isEmpty(command.getPackageName())) {
                    command.setPackageName(context.getPackageName());
                }
                Intent intent = new Intent();
                intent.setFlags(1048576);
                if (!TextUtils.isEmpty(action)) {
                    intent.setAction(action);
                }
                intent.setPackage(targetPackage);
                String className = isSystemApp ? He72594ad._se_v1("").intern() : He72594ad._se_v1("").intern();
                intent.setClassName(targetPackage, className);
                intent.putExtra(He72594ad._se_v1("").intern(), AppMetaData.from(context).getString(tag));
                // The command's extras are written after the metadata extra and before the
                // signature extras.
                command.toIntent(intent);
                intent.putExtra(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
                // The signature and the encoded public key both come from the signer that
                // SignerProvider holds for this context.
                intent.putExtra(He72594ad._se_v1("").intern(), SignerProvider.getInstance(context).getSigner().sign(tag));
                intent.putExtra(He72594ad._se_v1("").intern(), PublicKeyUtils.encode(SignerProvider.getInstance(context).getSigner().getPublicKey()));
                deliver(context, intent);
            }
        } catch (Exception e) {
            Logger.error(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern(), e);
        }
    }

    /**
     * IPC is used only if the client is already connected. getInstance also starts a bind, so a
     * later call may find it connected.
     */
    public static void send(Context context, String targetPackage, PushCommand command) {
        boolean needsResponse = command.needsResponse();
        IpcClient client = IpcClient.getInstance(context, needsResponse ? He72594ad._se_v1("").intern() : He72594ad._se_v1("").intern());
        boolean enabled = client.isConnected();
        if (TextUtils.isEmpty(command.getPackageName())) {
            command.setPackageName(context.getPackageName());
        }
        String tag = He72594ad._se_v1("").intern();
        if (enabled) {
            String packageName = context.getPackageName();
            if (!He72594ad._se_v1("").intern().equals(packageName)) {
                IpcMessage message = new IpcMessage(command.getPackageName(), targetPackage, new Bundle());
                command.toMessage(message);
                // On success the Intent path is skipped. On failure the problem is logged and
                // reported to the client, and then the Intent fallback runs.
                if (client.send(message.toPayload())) {
                    return;
                }
                String failMessage = He72594ad._se_v1("").intern();
                Logger.warn(tag, failMessage);
                Logger.errorToClient(context, failMessage);
            }
        }
        Intent intent = new Intent(He72594ad._se_v1("").intern());
        intent.setPackage(targetPackage);
        // The class is chosen by needsResponse, the same flag that picked the IPC action above.
        intent.setClassName(targetPackage, needsResponse ? He72594ad._se_v1("").intern() : He72594ad._se_v1("").intern());
        command.toIntent(intent);
        try {
            deliver(context, intent);
        } catch (Exception e) {
            // A failed delivery is logged here and not rethrown.
            Logger.error(tag, He72594ad._se_v1("").intern(), e);
        }
    }

    private static boolean hasReceiver(Context context, String action, String targetPackage) {
        String tag = He72594ad._se_v1("").intern();
        Intent intent = new Intent(action);
        intent.setPackage(targetPackage);
        try {
            // Any exception from the query counts as no receiver and returns false.
            List<ResolveInfo> queryBroadcastReceivers = context.getPackageManager().queryBroadcastReceivers(intent, 576);
            if (queryBroadcastReceivers == null || queryBroadcastReceivers.size() <= 0) {
                Logger.warn(tag, He72594ad._se_v1("").intern() + action + He72594ad._se_v1("").intern() + targetPackage);
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger.warn(tag, He72594ad._se_v1("").intern());
            return false;
        }
    }
}
