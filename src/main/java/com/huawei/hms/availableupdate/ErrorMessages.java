/*
 * Maps the numeric codes used by the update flow to constant message strings, with a generic text
 * for unknown codes.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.He72594ad;

/**
 * utils for error messages
 */
public final class ErrorMessages {
    /**
     * Gets a description for an error code.
     *
     * @param errorCode Error code.
     * @return String description for an error code.
     */
    public static String getErrorMessage(int errorCode) {
        // Each listed code returns its own fixed message, with no code added.
        switch (errorCode) {
            case 1000:
                return He72594ad._se_v1("").intern();
            case 1201:
                return He72594ad._se_v1("").intern();

            case 1202:
                return He72594ad._se_v1("").intern();

            case 1203:
                return He72594ad._se_v1("").intern();

            case 2000:
                return He72594ad._se_v1("").intern();
            case 2100:
                return He72594ad._se_v1("").intern();
            case 2101:
                return He72594ad._se_v1("").intern();
            case 2201:
                return He72594ad._se_v1("").intern();

            case 2202:
                return He72594ad._se_v1("").intern();

            case 2203:
                return He72594ad._se_v1("").intern();

            case 2204:
                return He72594ad._se_v1("").intern();

            default:
                // Codes with no case of their own return a fixed prefix followed by the number, so
                // 1500 gives the prefix plus "1500".
                return He72594ad._se_v1("").intern() + errorCode;
        }
    }
}
