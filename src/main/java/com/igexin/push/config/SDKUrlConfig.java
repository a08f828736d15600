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

    /** The push server the connection goes to: the first of the list. */
    public static String getConnectAddress() {
        String[] list = getXfrAddress();
        return list.length == 0 ? "" : list[0];
    }

    /** The device-information upload endpoint (hidden; set with {@code com.igexin.push.bi}). */
    public static String getBiUploadServiceUrl() {
        return System.getProperty("com.igexin.push.bi", "");
    }

    /** Whether there are several push servers to choose from by probing. */
    public static boolean hasMultipleXfr() {
        return getXfrAddress().length > 1;
    }

    /** The push servers as a list that the caller may change. */
    public static java.util.List<String> getDefaultXfrList() {
        return new java.util.ArrayList<>(java.util.Arrays.asList(getXfrAddress()));
    }

    /** The data-centre addresses the server's configuration named (comma-separated). */
    public static volatile String idcConfigUrl = "";

    public static void setIdcConfigUrl(String url) {
        idcConfigUrl = url;
    }
}
