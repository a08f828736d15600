package com.igexin.push.config;

/**
 * Addresses of the push servers. The built-in ones are hidden; a run points the SDK at its servers
 * with the system property {@code com.igexin.push.xfr} (comma-separated "scheme://host:port").
 */
public final class SDKUrlConfig {

    private SDKUrlConfig() {
    }

    public static String[] getXfrAddress() {
        String list = System.getProperty("com.igexin.push.xfr", "");
        return list.isEmpty() ? new String[0] : list.split(",");
    }
}
