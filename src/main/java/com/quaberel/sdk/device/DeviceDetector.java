/*
 * Classifies the running device into a CoreConsts.Device code by trying three checks in a fixed
 * order and caching the first match in the static deviceType. The first check compares Build.BRAND
 * with expectedBrand, reads a version string through a reflected static method and compares it
 * with a minimum version. The second asks the PackageManager for a service in a fixed package. The
 * third runs only when the brand contains a fixed text and resolves a service by intent action.
 * The last two read CoreConfig.context, so it must be set before getDeviceType is called.
 */
package com.quaberel.sdk.device;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.quaberel.sdk.core.CoreConfig;
import com.quaberel.sdk.core.CoreConsts;

import java.lang.reflect.Method;

public final class DeviceDetector {
    /**
     * Stored lower-cased and compared with the lower-cased Build.BRAND, so the brand match ignores
     * case.
     */
    public static final String expectedBrand = StringDecoder._se_v1("").intern().toLowerCase();
    private static int deviceType = CoreConsts.Device.NONE.code;

    public static int getDeviceType() {
        // Only a non-NONE result is kept, so a device that matches no check is examined again on
        // every call.
        if (deviceType == CoreConsts.Device.NONE.code) {
            if (isSmartisanOs()) {
                deviceType = CoreConsts.Device.SMARTISAN.code;
            } else if (hasHisenseService()) {
                deviceType = CoreConsts.Device.HISENSE.code;
            } else {
                final String buildBrand = Build.BRAND.toLowerCase();
                boolean hasSonyService = false;
                if (!TextUtils.isEmpty(buildBrand) && buildBrand.contains(StringDecoder._se_v1("").intern())) {
                    final Intent intent = new Intent(StringDecoder._se_v1("").intern());
                    // Unlike the other checks, this lookup sits outside any try block, so an
                    // exception here reaches the caller.
                    final ResolveInfo resolveInfo = CoreConfig.context.getPackageManager().resolveService(intent, PackageManager.GET_RESOLVED_FILTER);
                    hasSonyService = resolveInfo != null && resolveInfo.serviceInfo != null;
                }
                if (hasSonyService) {
                    deviceType = CoreConsts.Device.SONY.code;
                }
            }
        }
        return deviceType;
    }

    /**
     * Returns false early for any other brand. Any failure along the way goes to the catch and
     * gives false, such as a missing class or method, a null result, or a part that is not a
     * number.
     */
    private static boolean isSmartisanOs() {
        final String splitRegex = StringDecoder._se_v1("").intern();
        try {
            final String buildBrand = Build.BRAND;
            if (!TextUtils.equals(expectedBrand, buildBrand.toLowerCase())) {
                return false;
            }
            final Class<?> reflectedClass = Class.forName(StringDecoder._se_v1("").intern());
            final Method lookupMethod = reflectedClass.getMethod(StringDecoder._se_v1("").intern(), String.class, String.class);
            lookupMethod.setAccessible(true);
            // Keeps only the text before the first separator match in the reflected method's
            // result.
            final String osVersion = ((String) lookupMethod.invoke(null, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())).split(StringDecoder._se_v1("").intern())[0];
            final String trimmedVersion = osVersion.trim();
            final String pattern = StringDecoder._se_v1("").intern();
            final String minVersion = StringDecoder._se_v1("").intern();
            // Both strings must match the pattern before any part is parsed; otherwise the check
            // fails.
            if (trimmedVersion.matches(pattern) && minVersion.matches(pattern)) {
                // Compares the version part by part; it passes when it is at least minVersion.
                final String[] parts = trimmedVersion.split(splitRegex);
                final String[] minParts = minVersion.split(splitRegex);
                final int partsLen = parts.length;
                final int minLen = minParts.length;
                final int maxLen = partsLen > minLen ? partsLen : minLen;
                for (int i = 0; i < maxLen; i++) {
                    if (i < partsLen && i < minLen) {
                        final int versionNum = Integer.parseInt(parts[i]);
                        final int minNum = Integer.parseInt(minParts[i]);
                        // The first unequal shared part decides: [4] against [3,6] passes at the
                        // first part.
                        if (versionNum > minNum) {
                            return true;
                        }
                        if (versionNum < minNum) {
                            return false;
                        }
                    } else if (partsLen > minLen) {
                        // Once the minimum's parts are used up with all shared parts equal, extra
                        // device parts always pass, since comparison is only ever 0 or 1: [3,6,1]
                        // against [3,6] returns true.
                        int comparison = 0;
                        for (int j = i; j < partsLen; j++) {
                            if (Integer.parseInt(parts[j]) > 0) {
                                comparison = 1;
                            }
                        }
                        return comparison >= 0;
                    } else {
                        // When the device version has fewer parts, it passes only if every
                        // remaining minimum part is 0: [3,6] passes against [3,6,0] and fails
                        // against [3,6,1].
                        int comparison = 0;
                        for (int j = i; j < minLen; j++) {
                            if (Integer.parseInt(minParts[j]) > 0) {
                                comparison = -1;
                            }
                        }
                        return comparison >= 0;
                    }
                }
                // Reached only when both arrays have the same length and all parts are equal, so
                // an equal version passes.
                return true;
            }
            return false;
        } catch (Throwable e) {
            e.getMessage();
        }
        return false;
    }

    /**
     * The intent carries only a package, so any service in that package that the resolver returns
     * counts. Failures such as a null context give false.
     */
    private static boolean hasHisenseService() {
        try {
            final Intent intent = new Intent();
            intent.setPackage(StringDecoder._se_v1("").intern());
            if (CoreConfig.context.getPackageManager().resolveService(intent, PackageManager.GET_RESOLVED_FILTER) != null) {
                return true;
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return false;
    }
}
