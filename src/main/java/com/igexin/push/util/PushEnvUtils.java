/*
 * Android environment helpers for the push channel. findServiceInfo scans the app's declared
 * services for a subclass of a given class. isFlagEnabled decides a flag once, from
 * PushConfig.brand and the first output lines of two shell commands. updateCounter keeps a running
 * badge count in preferences and passes it through a ContentResolver call for two brands. Package
 * info and the flag are cached in static fields for later calls, and exceptions are caught and
 * turned into empty, false or null results.
 */
package com.igexin.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.log.user.LogServiceClient;
import com.igexin.push.core.PushConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 通用推送通道环境有关工具类
 */
public final class PushEnvUtils {

    private static final String EMPTY = "";
    private static final String EMPTY_PREFIX = "";
    /**
     * Boxed so that null can mean not yet computed; volatile so a value written by one thread is
     * seen by others.
     */
    private static volatile Boolean cachedFlag;

    /**
     * Filled on the first findServiceInfo call with GET_SERVICES and reused by every later call.
     */
    private static PackageInfo packageInfo;

    /**
     * 查找类继承自指定类(最多向上查找5层)的service，与指定类相同的service不计入
     */
    public static Pair<ServiceInfo, Class> findServiceInfo(Context context, Class clazz) {
        try {
            if (packageInfo == null) {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SERVICES);
            }
            if (packageInfo.services != null && packageInfo.services.length > 0) {
                for (ServiceInfo element : packageInfo.services) {
                    try {
                        // A service class that cannot be loaded throws; the inner catch skips it
                        // and moves on to the next service.
                        Class tgtClazz = Class.forName(element.name);
                        if (tgtClazz != clazz) {
                            // The walk compares tgtClazz and at most its first four superclasses.
                            // maxCircle starts at 5 and drops by one per step up, and reaching 0
                            // stops the loop before a fifth superclass is compared.
                            int maxCircle = 5;
                            boolean isExtend = false;
                            Class current = tgtClazz;
                            while (current != null) {
                                if (maxCircle > 0) {
                                    if (current == clazz) {
                                        isExtend = true;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                                if (current.getSuperclass() != null) {
                                    current = current.getSuperclass();
                                    maxCircle--;
                                } else {
                                    break;
                                }
                            }
                            if (isExtend) {
                                // The first matching service in declaration order wins and is
                                // returned with its loaded class.
                                return Pair.create(element, tgtClazz);
                            }
                        }
                    } catch (Throwable e) {
                        // did nothing
                    }
                }
            }
        } catch (Throwable e) {
            LogServiceClient.getInstance().log(new StringBuilder(He72594ad._se_v1(EMPTY).intern()).append(e.toString()).toString());
        }
        // Both members are null when nothing matches or the lookup fails, so callers must test the
        // pair's fields, not the pair.
        return Pair.create(null, null);
    }

    /**
     * Returns the name of the first activity resolved for the app's launch intent, or an empty
     * string when none resolves or anything throws.
     */
    private static String getLauncherActivityName(Context context) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent, 0);
            if (resolveInfo != null && resolveInfo.size() > 0) {
                ResolveInfo resolve = resolveInfo.get(0);
                return resolve.activityInfo.name;
            }
        } catch (Throwable e) {
            // did nothing
        }
        return "";
    }

    /**
     * Runs a fixed prefix plus the argument as a process and returns only the first line of its
     * standard output. Returns null if exec fails or there is no output.
     */
    private static String runCommand(String command) {
        BufferedReader reader = null;
        try {
            String commands =  He72594ad._se_v1("").intern().concat(String.valueOf(command));
            Process process = Runtime.getRuntime().exec(commands);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            return reader.readLine();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                //did nothing
            }
        }
    }

    /**
     * True if PushConfig.brand equals a fixed string ignoring case or either command prints a
     * non-empty first line. If something throws before the assignment, false is returned and
     * nothing is cached, so a later call tries again.
     */
    public static boolean isFlagEnabled() {
        boolean flag = false;
        try {
            if (cachedFlag != null) {
                return cachedFlag;
            }
            String firstResult = runCommand(He72594ad._se_v1("").intern());
            String secondResult = runCommand(He72594ad._se_v1("").intern());
            cachedFlag = flag = He72594ad._se_v1("").intern().equalsIgnoreCase(PushConfig.brand)
                    || !TextUtils.isEmpty(firstResult)
                    || !TextUtils.isEmpty(secondResult);
        } catch (Throwable t) {
            // did nothing
        }
        return flag;
    }

    /**
     * synchronized so the read, add and write of the stored count cannot interleave between
     * threads. When needed is false, badge is added to the stored count (stored 3, badge 2 gives
     * 5); when true, badge replaces it.
     */
    public static synchronized boolean updateCounter(int badge, boolean needed) {
        try {
            if (PushConfig.context == null) {
                return false;
            }
            String brand =  PushConfig.brand;
            if (He72594ad._se_v1(EMPTY).intern().equalsIgnoreCase(brand)
                    || He72594ad._se_v1(EMPTY).intern().equalsIgnoreCase(brand)) {
                int badge_old = (int) PrefsUtils.get(PushConfig.context, He72594ad._se_v1(EMPTY).intern(), 0);
                if (!needed) {
                    badge += badge_old;
                }
                // The new count is saved before the provider call, so it stays saved even if that
                // call throws.
                PrefsUtils.put(PushConfig.context, He72594ad._se_v1(EMPTY).intern(), badge);
                Bundle extra = new Bundle();
                extra.putString(He72594ad._se_v1("").intern(), PushConfig.appId);
                extra.putString(He72594ad._se_v1("").intern(), getLauncherActivityName(PushConfig.context));
                extra.putInt(He72594ad._se_v1(EMPTY).intern(), badge);

                // The URI and method name come from He72594ad._se_v1; true is returned only if
                // this call does not throw.
                PushConfig.context.getContentResolver().call(
                        Uri.parse( He72594ad._se_v1(EMPTY).intern()), He72594ad._se_v1(EMPTY).intern(), null, extra);
                return true;
            }
        } catch (Throwable e) {
            //did nothing
        }
        return false;
    }

    /**
     * True as soon as any argument is null or empty; with no arguments the loop never runs and
     * false is returned.
     */
    public static boolean anyEmpty(String... textList) {
        for (int i = 0; i < textList.length; i++) {
            if (TextUtils.isEmpty(textList[i])) {
                return true;
            }
        }
        return false;
    }

}
