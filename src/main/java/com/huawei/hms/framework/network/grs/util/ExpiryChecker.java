/*
 * Decides from wall-clock time whether an absolute expiry timestamp in milliseconds has passed,
 * treating a null timestamp as expired.
 */
package com.huawei.hms.framework.network.grs.util;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

public class ExpiryChecker {

    private static final String TAG = "";

    public static boolean isExpired(Long expiredTime) {
        if (expiredTime == null) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return true;
        }
        try {
            long currentTime = System.currentTimeMillis();
            // The expiry instant itself still counts as valid: with expiredTime 1000 and now 1000,
            // the difference is 0 and the result is false.
            if ((expiredTime - currentTime) >= 0) {
                Logger.v(TAG, StringDecoder._se_v1("").intern());
                return false;
            }
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return true;
        } catch (NumberFormatException e) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return true;
        }
    }

    public static boolean isExpiredWithOffset(Long expiredTime, long offset) {
        if (expiredTime == null) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return true;
        }
        try {
            long currentTime = System.currentTimeMillis();
            // The offset moves "now" forward. With expiredTime 10000, now 9000 and offset 2000,
            // the check sees 10000 - 11000 < 0 and reports expired even though one second remains.
            if ((expiredTime - (currentTime + offset)) < 0) {
                return true;
            }
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return false;
        } catch (NumberFormatException e) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return true;
        }
    }
}
