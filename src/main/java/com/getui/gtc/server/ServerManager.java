package com.getui.gtc.server;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The GTC server lists with failover: per service name, the configured hosts come first, then the
 * built-in ones. The built-in hosts are hidden in the tree, so the configured hosts are taken from the
 * system property {@link #HOSTS_PROPERTY} (comma separated), which points a run at its own server.
 */
public final class ServerManager {

    public static final String HOSTS_PROPERTY = "com.getui.gtc.server.hosts";

    private static final Map<String, List<String>> buildIn = new HashMap<>();
    private static final List<String> configHosts = new ArrayList<>();
    /** Service name -> index of the server now in use. */
    private static final Map<String, Integer> current = new HashMap<>();

    public static synchronized void addBuildInServerMap(Map<String, List<String>> map) {
        buildIn.putAll(map);
        current.clear();
    }

    public static synchronized void updateConfigServerMap() {
        configHosts.clear();
        String hosts = System.getProperty(HOSTS_PROPERTY);
        if (!TextUtils.isEmpty(hosts)) {
            for (String host : hosts.split(",")) {
                if (!TextUtils.isEmpty(host.trim())) {
                    configHosts.add(host.trim());
                }
            }
        }
        current.clear();
    }

    private static List<String> servers(String name) {
        List<String> list = new ArrayList<>(configHosts);
        List<String> hosts = buildIn.get(name);
        if (hosts != null) {
            for (String host : hosts) {
                if (!TextUtils.isEmpty(host) && !list.contains(host)) {
                    list.add(host);
                }
            }
        }
        return list;
    }

    public static synchronized String getServer(String name) {
        List<String> list = servers(name);
        Integer index = current.get(name);
        return list.isEmpty() ? "" : list.get(index == null ? 0 : index);
    }

    /** Moves past a failed server; false when there is none left to try. */
    public static synchronized boolean switchServer(String name, String failedUrl) {
        List<String> list = servers(name);
        String now = getServer(name);
        if (!TextUtils.equals(now, failedUrl)) {
            return !TextUtils.isEmpty(now);
        }
        int next = list.indexOf(now) + 1;
        if (next <= 0 || next >= list.size()) {
            return false;
        }
        current.put(name, next);
        return true;
    }

    /** Keeps a server that answered as the one in use. */
    public static synchronized void confirmServer(String name, String url) {
        int index = servers(name).indexOf(url);
        if (index >= 0) {
            current.put(name, index);
        }
    }
}
