/*
 * Turns JSON text into route configuration kept in inherited fields: an ApplicationConfig with a
 * name, cache time and per-service settings, a list of country groups, and a collection of service
 * names already seen. The constructor calls the inherited loadLocal and marks the store
 * initialized only when that returns 0. Each parse method returns 0 on success and -1 on failure,
 * logging instead of letting JSONException escape. parseRaw reuses parseCountryGroups for each
 * service's groups and adds its services into whatever ApplicationConfig parseLocalJson or an
 * earlier call left in place.
 */
package com.huawei.hms.framework.network.grs.config;

import android.content.Context;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.b.GrsLocalStore;
import com.huawei.hms.framework.network.grs.local.model.ApplicationConfig;
import com.huawei.hms.framework.network.grs.local.model.CountryGroup;
import com.huawei.hms.framework.network.grs.local.model.RouteEntry;
import com.huawei.hms.framework.network.grs.local.model.ServiceConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalConfigParser extends GrsLocalStore {
    public LocalConfigParser(Context context, boolean newFormat) {
        // newFormat is assigned before loadLocal is called, so any parse method reached during
        // that call already sees the chosen format.
        this.newFormat = newFormat;
        // Any result other than 0 leaves initialized at its inherited value.
        if (loadLocal(He72594ad._se_v1("").intern(), context, false) == 0) {
            this.initialized = true;
        }
    }

    @Override
    public int parseLocalJson(String str) {
        // services is replaced before anything is read, so even a failed parse discards the
        // previous configuration and leaves an empty ApplicationConfig behind.
        this.services = new ApplicationConfig();
        try {
            JSONObject root = new JSONObject(str);
            String sectionKey = He72594ad._se_v1("").intern();
            try {
                // Each read sits in its own try, so a missing or wrongly typed field at any level
                // returns -1 with its own warning.
                JSONObject section = root.getJSONObject(sectionKey);
                String nameKey = He72594ad._se_v1("").intern();
                try {
                    String name = section.getString(nameKey);
                    String timeKey = He72594ad._se_v1("").intern();
                    try {
                        long cacheTime = section.getLong(timeKey);
                        String arrayKey = He72594ad._se_v1("").intern();
                        try {
                            JSONArray entries = section.getJSONArray(arrayKey);
                            // Name and cache time are stored only after all four reads succeed but
                            // before the array is checked. For example, a section with a valid
                            // name, a time of 600 and an empty array leaves both values on
                            // services yet returns -1.
                            this.services.setName(name);
                            this.services.setCacheTime(cacheTime);
                            // The array's contents are not kept here; it only has to exist and be
                            // non-empty.
                            if (entries == null || entries.length() == 0) {
                                return -1;
                            }
                            return 0;
                        } catch (JSONException e) {
                            Logger.w(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern(), e);
                            return -1;
                        }
                    } catch (JSONException e) {
                        Logger.w(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern(), e);
                        return -1;
                    }
                } catch (JSONException e) {
                    Logger.w(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern(), e);
                    return -1;
                }
            } catch (JSONException e) {
                Logger.w(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern(), e);
                return -1;
            }
        } catch (JSONException e) {
            Logger.w(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern(), e);
            return -1;
        }
    }

    /**
     * Builds one CountryGroup per key of jsonObject, with its name, description and set of
     * countries. The result is never null: a fresh empty list comes back on null or empty input,
     * on any JSONException, and whenever a group lacks a countries array or has an empty one. One
     * bad group therefore discards every group built so far. For example, group A with two
     * countries followed by group B with none gives an empty list, not [A].
     */
    public List<CountryGroup> parseCountryGroups(JSONArray jsonArray, JSONObject jsonObject) {
        String countriesKey = He72594ad._se_v1("").intern();
        String tag = He72594ad._se_v1("").intern();
        if (jsonObject == null || jsonObject.length() == 0) {
            return new ArrayList<>();
        }
        try {
            // 16 is only the initial capacity; the list grows as needed.
            List<CountryGroup> groups = new ArrayList<>(16);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String groupId = keys.next();
                CountryGroup group = new CountryGroup();
                group.setId(groupId);
                // getJSONObject and getString throw when the key is missing or the value is the
                // wrong type, and the catch below turns that into an empty list.
                JSONObject groupObject = jsonObject.getJSONObject(groupId);
                String nameKey = He72594ad._se_v1("").intern();
                group.setName(groupObject.getString(nameKey));
                String descriptionKey = He72594ad._se_v1("").intern();
                group.setDescription(groupObject.getString(descriptionKey));
                JSONArray countries;
                String fallbackKey = He72594ad._se_v1("").intern();
                // The primary key wins; the fallback key is only used when it is missing
                if (groupObject.has(countriesKey)) {
                    countries = groupObject.getJSONArray(countriesKey);
                } else if (groupObject.has(fallbackKey)) {
                    countries = groupObject.getJSONArray(fallbackKey);
                } else {
                    String message = He72594ad._se_v1("").intern();
                    Logger.w(tag, message);
                    countries = null;
                }
                // The HashSet collapses repeated entries, so a countries array of ["A","A"] yields
                // a one-element set.
                Set<String> countrySet = new HashSet<>(16);
                if (countries == null || countries.length() == 0) {
                    // Returning here drops the groups already collected, unlike parseAlt, which
                    // keeps them in countryGroups.
                    return new ArrayList<>();
                }
                for (int i = 0; i < countries.length(); i++) {
                    countrySet.add((String) countries.get(i));
                }
                group.setCountries(countrySet);
                groups.add(group);
            }
            return groups;
        } catch (JSONException e) {
            Logger.w(tag, He72594ad._se_v1("").intern(), e);
            return new ArrayList<>();
        }
    }

    @Override
    public int parseAlt(String str) {
        String countriesKey = He72594ad._se_v1("").intern();
        String groupsKey = He72594ad._se_v1("").intern();
        String tag = He72594ad._se_v1("").intern();
        // countryGroups is reset before parsing, so groups from an earlier call are lost even when
        // this parse fails.
        this.countryGroups = new ArrayList<>(16);
        try {
            JSONObject root = new JSONObject(str);
            JSONObject groupsObject;
            String fallbackGroupsKey = He72594ad._se_v1("").intern();
            // The primary key is tried first and the fallback second. If neither exists, an error
            // is logged and -1 returned, whereas an empty groups object is accepted as success
            // with no groups.
            if (root.has(groupsKey)) {
                groupsObject = root.getJSONObject(groupsKey);
            } else if (root.has(fallbackGroupsKey)) {
                groupsObject = root.getJSONObject(fallbackGroupsKey);
            } else {
                String message = He72594ad._se_v1("").intern();
                Logger.e(tag, message);
                groupsObject = null;
            }
            if (groupsObject == null) {
                return -1;
            }
            if (groupsObject.length() == 0) {
                return 0;
            }
            Iterator<String> keys = groupsObject.keys();
            while (keys.hasNext()) {
                String groupId = keys.next();
                CountryGroup group = new CountryGroup();
                group.setId(groupId);
                JSONObject groupObject = groupsObject.getJSONObject(groupId);
                String nameKey = He72594ad._se_v1("").intern();
                group.setName(groupObject.getString(nameKey));
                String descriptionKey = He72594ad._se_v1("").intern();
                group.setDescription(groupObject.getString(descriptionKey));
                JSONArray countries;
                String fallbackCountriesKey = He72594ad._se_v1("").intern();
                if (groupObject.has(countriesKey)) {
                    countries = groupObject.getJSONArray(countriesKey);
                } else if (groupObject.has(fallbackCountriesKey)) {
                    countries = groupObject.getJSONArray(fallbackCountriesKey);
                } else {
                    String message = He72594ad._se_v1("").intern();
                    Logger.w(tag, message);
                    countries = null;
                }
                Set<String> countrySet = new HashSet<>(16);
                // A group without countries fails the whole parse with -1, but groups added
                // earlier in the loop stay in countryGroups.
                if (countries == null || countries.length() == 0) {
                    return -1;
                }
                for (int i = 0; i < countries.length(); i++) {
                    countrySet.add((String) countries.get(i));
                }
                group.setCountries(countrySet);
                this.countryGroups.add(group);
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(tag, He72594ad._se_v1("").intern(), e);
            return -1;
        }
    }

    @Override
    public int parseRaw(String str) {
        String nameKey = He72594ad._se_v1("").intern();
        String fallbackGroupsKey = He72594ad._se_v1("").intern();
        String groupsKey = He72594ad._se_v1("").intern();
        String tag = He72594ad._se_v1("").intern();
        try {
            JSONObject root = new JSONObject(str);
            String servicesKey = He72594ad._se_v1("").intern();
            try {
                JSONObject servicesObject = root.getJSONObject(servicesKey);
                Iterator<String> keys = servicesObject.keys();
                while (keys.hasNext()) {
                    String serviceName = keys.next();
                    ServiceConfig service = new ServiceConfig();
                    service.setName(serviceName);
                    // The name is recorded before its body is parsed and regardless of newFormat.
                    // With newFormat false, names are collected but no ServiceConfig is stored. A
                    // service whose body fails to parse still stays in serviceNames, so a later
                    // call will skip it.
                    if (!this.serviceNames.contains(serviceName)) {
                        this.serviceNames.add(serviceName);
                        if (this.newFormat) {
                            try {
                                JSONObject serviceObject = servicesObject.getJSONObject(serviceName);
                                String policyKey = He72594ad._se_v1("").intern();
                                // Policy and entries are required: if either is missing, the
                                // method throws and returns -1, and services added earlier in this
                                // call stay in place.
                                service.setPolicy(serviceObject.getString(policyKey));
                                String entriesKey = He72594ad._se_v1("").intern();
                                JSONArray entries = serviceObject.getJSONArray(entriesKey);
                                for (int i = 0; i < entries.length(); i++) {
                                    JSONObject entryObject = (JSONObject) entries.get(i);
                                    RouteEntry entry = new RouteEntry();
                                    // The entry name comes from the primary key, then the fallback
                                    // key, then a fixed default, so a nameless entry never fails.
                                    // Two unnamed entries both get the default name and reach
                                    // addEntry under the same key.
                                    boolean hasName = entryObject.has(nameKey);
                                    String fallbackNameKey = He72594ad._se_v1("").intern();
                                    String entryName;
                                    if (hasName) {
                                        entryName = entryObject.getString(nameKey);
                                    } else if (entryObject.has(fallbackNameKey)) {
                                        entryName = entryObject.getString(fallbackNameKey);
                                    } else {
                                        String message = He72594ad._se_v1("").intern();
                                        Logger.v(tag, message);
                                        // Default name when neither key is present
                                        entryName = He72594ad._se_v1("").intern();
                                    }
                                    entry.setName(entryName);
                                    String addressesKey = He72594ad._se_v1("").intern();
                                    JSONObject addressesObject = entryObject.getJSONObject(addressesKey);
                                    // Every key of the addresses object becomes one map entry,
                                    // with its value read through getString.
                                    HashMap<String, String> addresses = new HashMap<>(16);
                                    Iterator<String> addressKeys = addressesObject.keys();
                                    while (addressKeys.hasNext()) {
                                        String addressKey = addressKeys.next();
                                        addresses.put(addressKey, addressesObject.getString(addressKey));
                                    }
                                    entry.setAddresses(addresses);
                                    service.addEntry(entry.getName(), entry);
                                }
                                List<CountryGroup> groups = null;
                                JSONObject groupsObject;
                                // Country groups are optional: without either key, groups stays
                                // null. A present but malformed groups object yields an empty list
                                // from parseCountryGroups rather than a failure.
                                if (serviceObject.has(groupsKey)) {
                                    groupsObject = serviceObject.getJSONObject(groupsKey);
                                    groups = parseCountryGroups(null, groupsObject);
                                } else if (serviceObject.has(fallbackGroupsKey)) {
                                    groupsObject = serviceObject.getJSONObject(fallbackGroupsKey);
                                    groups = parseCountryGroups(null, groupsObject);
                                } else {
                                    String message = He72594ad._se_v1("").intern();
                                    Logger.v(tag, message);
                                }
                                service.setCountryGroups(groups);
                                // services is created lazily, so services from parseLocalJson or
                                // from an earlier call are added to rather than replaced.
                                if (this.services == null) {
                                    this.services = new ApplicationConfig();
                                }
                                this.services.addService(serviceName, service);
                            } catch (JSONException e) {
                                Logger.w(tag, He72594ad._se_v1("").intern(), e);
                                // Returning here abandons the remaining services of this call.
                                return -1;
                            }
                        }
                    }
                }
                // 0 is returned even when the services object is empty or every service was
                // already known.
                return 0;
            } catch (JSONException e) {
                Logger.w(tag, He72594ad._se_v1("").intern(), e);
                return -1;
            }
        } catch (JSONException e) {
            Logger.w(tag, He72594ad._se_v1("").intern(), e);
            return -1;
        }
    }
}
