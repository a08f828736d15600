package com.igexin.push.extension.mod;

/**
 * Stand-in for the SDK's native security library (a native library is not rebuilt): it reports
 * that the library did not load, and each call hands back null.
 */
public final class SecurityUtils {

    public static boolean loadSuccess = false;
    public static String errorMsg = "native security library not present";

    private SecurityUtils() {
    }

    public static byte[] a() { return null; }

    public static byte[] b(byte[] key, byte[] first, byte[] second) { return null; }

    public static byte[] c(byte[] key, byte[] first, byte[] second) { return null; }

    public static byte[] d(byte[] key) { return null; }

    public static byte[] e() { return null; }

    public static byte[] f(byte[] key, byte[] first, byte[] second) { return null; }

    public static byte[] g(byte[] key, byte[] first, byte[] second) { return null; }

    public static byte[] h(byte[] key) { return null; }

    public static byte[] i(byte[] data) { return null; }

    public static byte[] j() { return null; }

    public static byte[] k() { return null; }

    public static byte[] l(byte[] first, byte[] second) { return null; }

    public static byte[] m(byte[] first, byte[] second) { return null; }
}
