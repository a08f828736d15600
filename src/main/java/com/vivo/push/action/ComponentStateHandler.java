/*
 * Applies a two-part component-state command. The start index sets the state of this app's first
 * matching service, and the end index sets the state of its first matching broadcast receiver.
 * Each part queries the package manager with an intent limited to this app's own package and takes
 * the first match. It writes a new enabled setting only when the current one differs, and
 * DONT_KILL_APP keeps the process running. enableService and disableService are reusable service
 * halves, and queryReceivers supplies the receiver list. An index other than 0, 1 or 2 leaves that
 * component untouched.
 */
package com.vivo.push.action;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.vivo.push.BaseHandler;
import com.vivo.push.PushCommand;
import com.vivo.push.message.RangeCommand;
import com.vivo.push.sdk.PushSdkManager;
import com.vivo.push.util.Logger;
import com.vivo.push.util.PermissionUtils;

import java.util.List;

final class ComponentStateHandler extends BaseHandler {
    public ComponentStateHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void handleCommand(PushCommand pushCommand) {
        // Skips the whole command when the running package equals the one returned by
        // getPushPackageName, so only other apps change their own components.
        if (this.context.getPackageName().equals(PermissionUtils.getPushPackageName(this.context))) {
            return;
        }

        // Any PushCommand that is not a RangeCommand throws ClassCastException on these casts.
        int startIndex = ((RangeCommand) pushCommand).getStartIndex();
        int endIndex = ((RangeCommand) pushCommand).getEndIndex();

        // Both indices are logged before anything acts, so the command is recorded even when
        // neither value matches a known state.
        String params = new StringBuilder(He72594ad._se_v1("").intern()).append(startIndex).append(He72594ad._se_v1("").intern()).append(endIndex).toString();
        String tag = He72594ad._se_v1("").intern();
        Logger.d(tag, params);
        // Shared message, logged by both default-state branches when the component is already in
        // the default state.
        String unchangedMessage = He72594ad._se_v1("").intern();

        // Component states: 0 = default, 1 = enabled, 2 = disabled
        if (startIndex == 2) {
            // The boolean results of disableService and enableService are discarded, so their
            // logging is the only record of the outcome.
            disableService(this.context);
        } else if (startIndex == 1) {
            enableService(this.context);
        } else if (startIndex == 0) {
            // Resetting to default has no helper, so the service lookup from enableService is
            // repeated inline here.
            Context context = this.context;
            Intent intent = new Intent(He72594ad._se_v1("").intern());
            intent.setPackage(context.getPackageName());
            List queryIntentServices = context.getPackageManager().queryIntentServices(intent, 576);
            if (queryIntentServices == null || queryIntentServices.size() <= 0) {
                Logger.error(tag, He72594ad._se_v1("").intern());
            } else {
                PackageManager packageManager = context.getPackageManager();
                // Only the first resolved service is touched, and any further matches keep their
                // current state.
                ComponentName componentName = new ComponentName(context, ((ResolveInfo) queryIntentServices.get(0)).serviceInfo.name);
                // The setting is written only when it differs from default; otherwise the shared
                // unchanged message is logged.
                if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                    packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                    Logger.d(tag, He72594ad._se_v1("").intern());
                } else {
                    Logger.d(tag, unchangedMessage);
                }
            }
        }

        // The receiver part runs independently of the service part. For example, start 1 with end
        // 2 enables the service and then disables the receiver.
        Context context;
        List queryReceivers;
        if (endIndex == 2) {
            context = this.context;
            queryReceivers = queryReceivers(context);
            String message;
            if (queryReceivers == null || queryReceivers.size() <= 0) {
                Logger.error(tag, He72594ad._se_v1("").intern());
            } else {
                String receiverName = ((ResolveInfo) queryReceivers.get(0)).activityInfo.name;
                // With an empty class name no ComponentName is built, and only a log message is
                // written.
                if (TextUtils.isEmpty(receiverName)) {
                    message = He72594ad._se_v1("").intern();
                } else {
                    PackageManager packageManager = context.getPackageManager();
                    ComponentName componentName = new ComponentName(context, receiverName);
                    if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        message = He72594ad._se_v1("").intern();
                    } else {
                        message = He72594ad._se_v1("").intern();
                    }
                }
                Logger.d(tag, message);
            }
            // onReceiverDisabled runs whether the receiver was missing, already disabled or just
            // disabled.
            PushSdkManager.getInstance().onReceiverDisabled();
        } else if (endIndex == 1) {
            context = this.context;
            queryReceivers = queryReceivers(context);
            if (queryReceivers == null || queryReceivers.size() <= 0) {
                Logger.error(tag, He72594ad._se_v1("").intern());
                // The enable and default branches return early, while the disable branch does not;
                // since nothing follows these branches in the method, the outcome is the same.
                return;
            }
            String receiverName = ((ResolveInfo) queryReceivers.get(0)).activityInfo.name;
            if (TextUtils.isEmpty(receiverName)) {
                Logger.d(tag, He72594ad._se_v1("").intern());
                return;
            }
            PackageManager packageManager = context.getPackageManager();
            ComponentName componentName = new ComponentName(context, receiverName);
            if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                Logger.d(tag, He72594ad._se_v1("").intern());
                return;
            }
            Logger.d(tag, He72594ad._se_v1("").intern());
        } else if (endIndex == 0) {
            context = this.context;
            queryReceivers = queryReceivers(context);
            if (queryReceivers == null || queryReceivers.size() <= 0) {
                Logger.error(tag, He72594ad._se_v1("").intern());
                return;
            }
            String receiverName = ((ResolveInfo) queryReceivers.get(0)).activityInfo.name;
            if (TextUtils.isEmpty(receiverName)) {
                Logger.d(tag, He72594ad._se_v1("").intern());
                return;
            }
            PackageManager packageManager = context.getPackageManager();
            ComponentName componentName = new ComponentName(context, receiverName);
            if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                Logger.d(tag, He72594ad._se_v1("").intern());
            } else {
                Logger.d(tag, unchangedMessage);
            }
        }
    }

    /**
     * Enables the first service in this app that resolves the service intent. It returns true only
     * when the setting was written, and false when no service matched or the service was already
     * COMPONENT_ENABLED_STATE_ENABLED. A service in the default state counts as not enabled and is
     * switched explicitly.
     */
    public static boolean enableService(Context context) {
        Intent intent = new Intent(He72594ad._se_v1("").intern());
        intent.setPackage(context.getPackageName());
        List queryIntentServices = context.getPackageManager().queryIntentServices(intent, 576);
        String tag = He72594ad._se_v1("").intern();
        if (queryIntentServices == null || queryIntentServices.size() <= 0) {
            Logger.error(tag, He72594ad._se_v1("").intern());
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, ((ResolveInfo) queryIntentServices.get(0)).serviceInfo.name);
        if (packageManager.getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            Logger.d(tag, He72594ad._se_v1("").intern());
            return false;
        } else {
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            Logger.d(tag, He72594ad._se_v1("").intern());
            return true;
        }
    }

    /**
     * Works like enableService but targets COMPONENT_ENABLED_STATE_DISABLED. It returns true only
     * when a write happened, and false when no service matched or the service was already
     * disabled.
     */
    public static boolean disableService(Context context) {
        Intent intent = new Intent(He72594ad._se_v1("").intern());
        intent.setPackage(context.getPackageName());
        List queryIntentServices = context.getPackageManager().queryIntentServices(intent, 576);
        String tag = He72594ad._se_v1("").intern();
        if (queryIntentServices == null || queryIntentServices.size() <= 0) {
            Logger.error(tag, He72594ad._se_v1("").intern());
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, ((ResolveInfo) queryIntentServices.get(0)).serviceInfo.name);
        if (packageManager.getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            Logger.d(tag, He72594ad._se_v1("").intern());
            return false;
        } else {
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            Logger.d(tag, He72594ad._se_v1("").intern());
            return true;
        }
    }

    // Falls back to a second action when the first one matches no receiver
    private static List<ResolveInfo> queryReceivers(Context context) {
        List queryBroadcastReceivers;
        Intent intent = new Intent(He72594ad._se_v1("").intern());
        intent.setPackage(context.getPackageName());
        // An exception from the package manager becomes null, so the fallback query below still
        // runs.
        try {
            queryBroadcastReceivers = context.getPackageManager().queryBroadcastReceivers(intent, 576);
        } catch (Exception e) {
            queryBroadcastReceivers = null;
        }
        if (queryBroadcastReceivers == null || queryBroadcastReceivers.size() <= 0) {
            intent = new Intent(He72594ad._se_v1("").intern());
            intent.setPackage(context.getPackageName());
            try {
                return context.getPackageManager().queryBroadcastReceivers(intent, 576);
            } catch (Exception e) {
                // If the fallback query throws, the first result is returned, which is null or
                // empty at this point, so callers must check for both.
                return queryBroadcastReceivers;
            }
        }
        return queryBroadcastReceivers;
    }
}
