/*
 * Reads a system property through SystemPropertiesReader, caches it in a static field and reports
 * whether it equals an expected string from He72594ad. A cached match short-circuits later calls
 * without reading the property again, while a non-matching value is cached but re-read next time.
 */
package com.huawei.updatesdk.core.verify;

import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.updatesdk.a.a.UpdateLog;

/**
 * 哈希校验工具
 */
public class HashVerifier {

    private static String cachedHash = "";

    /**
     * 执行哈希校验
     */
    public static boolean verify() {
        if (He72594ad._se_v1("").intern().equals(cachedHash)) {
            return true;
        }
        String hash = com.huawei.updatesdk.a.a.d.h.SystemPropertiesReader.get(He72594ad._se_v1("").intern(), "");
        cachedHash = hash;
        String logMsg = He72594ad._se_v1("").intern() + hash;
        UpdateLog.info(He72594ad._se_v1("").intern(), logMsg);
        if (!TextUtils.isEmpty(hash)) {
            return He72594ad._se_v1("").intern().equals(hash);
        }
        return false;
    }
}
