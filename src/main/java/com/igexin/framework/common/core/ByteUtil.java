package com.igexin.framework.common.core;

/** Splits a push-server address "scheme://host:port" into {scheme, host, port}. */
public final class ByteUtil {

    private ByteUtil() {
    }

    public static String[] resolveHost(String url) {
        return com.igexin.base.common.util.ByteUtil.split(url);
    }
}
