/*
 * Finds module registrar classes named in the metadata of the ServiceDiscovery service entry and
 * puts them in ascending priority order. It creates each one by reflection, initializes it with
 * the stored context, and collects the services it returns. loadModules drives the steps:
 * getMetaData feeds getModuleNames, whose names go one by one through loadModule. Any name that
 * cannot be resolved, is not a ModuleRegistrar or cannot be created is logged and skipped.
 */
package com.huawei.agconnect.core.modules;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.agconnect.core.ServiceDiscovery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ModuleRegistrar;
import unnamed.ModuleService;

public class ModuleLoader {
    /**
     * Used both to reach the PackageManager and as the argument passed to every registrar's
     * initialize and getServices.
     */
    public final Context context;

    /**
     * Orders map entries from class name to priority so that smaller priority values come first.
     */
    public static class PriorityComparator implements Serializable, Comparator {
        private PriorityComparator() {
        }

        public int compareEntries(Map.Entry<String, Integer> entry, Map.Entry<String, Integer> other) {
            // Returns the difference between the two priorities. For example 500 against 1000
            // gives -500, which sorts the 500 entry first.
            return entry.getValue().intValue() - other.getValue().intValue();
        }

        @Override
        public int compare(Object first, Object second) {
            return compareEntries((Map.Entry) first, (Map.Entry) second);
        }
    }

    public ModuleLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns null rather than throwing when the class is missing, is not a ModuleRegistrar or
     * cannot be instantiated. Each of these cases is logged.
     */
    public final <T extends ModuleRegistrar> T loadModule(String className) {
        try {
            Class<?> loadedClass = Class.forName(className);
            if (ModuleRegistrar.class.isAssignableFrom(loadedClass)) {
                // newInstance needs an accessible no-argument constructor; if it has none, the
                // InstantiationException or IllegalAccessException handlers below catch the
                // failure.
                return (T) Class.forName(className).newInstance();
            }
            StringBuilder sb = new StringBuilder();
            sb.append(loadedClass);
            sb.append(He72594ad._se_v1("").intern());
            Log.e(He72594ad._se_v1("").intern(), sb.toString());
            return null;
        } catch (ClassNotFoundException e) {
            Log.e(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern() + e.getMessage());
        } catch (InstantiationException e) {
            StringBuilder sb = new StringBuilder();
            sb.append(He72594ad._se_v1("").intern());
            sb.append(e.getLocalizedMessage());
            Log.e(He72594ad._se_v1("").intern(), sb.toString());
        } catch (IllegalAccessException e) {
            StringBuilder sb = new StringBuilder();
            sb.append(He72594ad._se_v1("").intern());
            sb.append(e.getLocalizedMessage());
            Log.e(He72594ad._se_v1("").intern(), sb.toString());
        }
        return null;
    }

    // Metadata keys name a registrar class with an optional priority (1000 by default); lower priorities come first
    public final List<String> getModuleNames() {
        ArrayList moduleNames = new ArrayList();
        Bundle metaData = getMetaData();
        if (metaData == null) {
            return moduleNames;
        }
        // Keyed by class name, so if two metadata keys give the same class only one priority
        // survives, and which one depends on the keySet iteration order.
        HashMap priorities = new HashMap(10);
        for (String key : metaData.keySet()) {
            // Only keys whose metadata value equals one fixed string are treated as module
            // entries, and all other metadata is ignored.
            if (He72594ad._se_v1("").intern().equals(metaData.getString(key))) {
                String[] split = key.split(He72594ad._se_v1("").intern());
                // A key splits into a class name and a priority. When the priority is not an
                // integer, the error is logged and the key is dropped.
                if (split.length == 2) {
                    try {
                        priorities.put(split[0], Integer.valueOf(split[1]));
                    } catch (NumberFormatException e) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(He72594ad._se_v1("").intern());
                        sb.append(e.getMessage());
                        Log.e(He72594ad._se_v1("").intern(), sb.toString());
                    }
                } else if (split.length == 1) {
                    priorities.put(split[0], 1000);
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(He72594ad._se_v1("").intern());
                    sb.append(key);
                    Log.e(He72594ad._se_v1("").intern(), sb.toString());
                }
            }
        }
        // The sort orders entries by priority alone. For example a class with priority 500 and one
        // left at the default come out in that order, while classes with equal priorities keep the
        // unspecified HashMap order.
        ArrayList entries = new ArrayList(priorities.entrySet());
        Collections.sort(entries, new PriorityComparator());
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            moduleNames.add((String) ((Map.Entry) it.next()).getKey());
        }
        return moduleNames;
    }

    /**
     * Returns null when there is no PackageManager, when the ServiceDiscovery service is not found
     * or when its ServiceInfo is null. Callers then treat the result as having no modules.
     */
    public final Bundle getMetaData() {
        String tag = He72594ad._se_v1("").intern();
        PackageManager packageManager = this.context.getPackageManager();
        if (packageManager == null) {
            return null;
        }
        try {
            // GET_META_DATA is needed, because without it serviceInfo.metaData would not be filled
            // in.
            ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(this.context, ServiceDiscovery.class), PackageManager.GET_META_DATA);
            if (serviceInfo != null) {
                return serviceInfo.metaData;
            }
            Log.e(tag, He72594ad._se_v1("").intern());
        } catch (PackageManager.NameNotFoundException e) {
            StringBuilder sb = new StringBuilder();
            sb.append(He72594ad._se_v1("").intern());
            sb.append(e.getLocalizedMessage());
            Log.e(tag, sb.toString());
        }
        return null;
    }

    /**
     * Returns one combined list that follows registrar priority order, with each registrar's
     * services in the order it returned them. It can be empty but never null.
     */
    public List<ModuleService> loadModules() {
        String tag = He72594ad._se_v1("").intern();
        Log.i(tag, He72594ad._se_v1("").intern());
        List<String> moduleNames = getModuleNames();
        ArrayList allServices = new ArrayList();
        for (String moduleName : moduleNames) {
            ModuleRegistrar registrar = loadModule(moduleName);
            if (registrar != null) {
                // initialize runs before getServices on the same registrar, so a registrar can
                // prepare state that its services need.
                registrar.initialize(this.context);
                List<ModuleService> services = registrar.getServices(this.context);
                // A registrar that returns a null service list adds nothing to the result, and the
                // loop moves on to the next one.
                if (services != null) {
                    allServices.addAll(services);
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(He72594ad._se_v1("").intern());
        sb.append(allServices.size());
        Log.i(tag, sb.toString());
        return allServices;
    }
}
