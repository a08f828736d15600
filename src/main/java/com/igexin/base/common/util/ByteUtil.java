/*
 * Forwards big-endian long reads and writes to the core byte utilities, and splits a push address
 * into scheme, host and port by plain string search.
 */
package com.igexin.base.common.util;

/** Big-endian long read/write and the split of a push address. */
public final class ByteUtil {

    private ByteUtil() {
    }

    public static long readLong(byte[] data, int off) {
        return com.igexin.base.core.util.ByteUtil.readLong(data, off);
    }

    public static int writeLong(long value, byte[] data, int off) {
        return com.igexin.base.core.util.ByteUtil.writeLong(value, data, off);
    }

    /** "scheme://host:port" into {scheme, host, port}. */
    public static String[] split(String url) {
        String scheme = "";
        String rest = url;
        // Without "://" the scheme stays empty and the whole text is searched, e.g. "host:5224"
        // gives {"", "host", "5224"}.
        int i = url.indexOf("://");
        if (i >= 0) {
            scheme = url.substring(0, i);
            rest = url.substring(i + 3);
        }
        // Any path after the host is dropped before the port is looked for.
        int slash = rest.indexOf('/');
        if (slash >= 0) {
            rest = rest.substring(0, slash);
        }
        int colon = rest.lastIndexOf(':');
        String host = colon >= 0 ? rest.substring(0, colon) : rest;
        String port = colon >= 0 ? rest.substring(colon + 1) : "80";
        return new String[] {scheme, host, port};
    }
}
