/*
 * Holds one application's entry in the local route config. Services are looked up by name, and a
 * later add under the same name replaces the earlier one.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The local route config of one application: its name, cache time and services by name. */
public class ApplicationConfig {
    private String name;

    private long cacheTime;

    /**
     * A ConcurrentHashMap rejects null keys and values, so getService(null) or addService with a
     * null name or service throws NullPointerException.
     */
    private final Map<String, ServiceConfig> services = new ConcurrentHashMap<>(16);

    public ServiceConfig getService(String serviceName) {
        return services.get(serviceName);
    }

    public void addService(String serviceName, ServiceConfig service) {
        services.put(serviceName, service);
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
