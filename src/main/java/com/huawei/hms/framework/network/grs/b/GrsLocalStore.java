/*
 * Holds an app's local route config and answers address lookups from it. loadLocal reads one named
 * asset through parseConfig, which calls the subclass hooks, and then scans every asset whose name
 * matches a pattern through parseAssetConfig and the readers here. Parsed services go into
 * services keyed by name, and serviceNames stops a name from being added twice across files.
 * Country groups go either into each service or into the shared countryGroups list. getServiceUrls
 * resolves a service's policy to a country, maps that country to a group id and returns the
 * addresses stored under that id.
 */
package com.huawei.hms.framework.network.grs.b;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GrsLocalStore {
    /**
     * These are the top-level country groups; initCountryGroupMap folds them into countryGroupMap
     * and then sets this field to null.
     */
    public List<com.huawei.hms.framework.network.grs.local.model.CountryGroup> countryGroups;

    /**
     * Maps a country code to a group id; getServiceUrls uses it for services that define no groups
     * of their own.
     */
    public Map<String, String> countryGroupMap = new ConcurrentHashMap<>(16);

    /**
     * Set only by a subclass after a successful load; while it is false, getServiceUrls returns
     * null.
     */
    public boolean initialized = false;

    /**
     * When true, parseServices also parses policies, per-country entries and groups, and stores
     * each service; when false, it records only the names.
     */
    public boolean newFormat = false;

    /**
     * Holds names from every loaded file, so the first file or entry that defines a service wins.
     */
    public Set<String> serviceNames = new HashSet<>(16);

    public com.huawei.hms.framework.network.grs.local.model.ApplicationConfig services;

    /**
     * Lists the root of the assets and parses each file whose name matches the pattern. It returns
     * 0 if at least one file parsed, and -1 if none did, if the listing is empty, or if listing
     * throws.
     */
    private int loadAssets(Context context) {
        String tag = StringDecoder._se_v1("").intern();

        AssetManager assetManager = context.getAssets();
        int loadedCount = -1;
        try {
            String[] allFiles = assetManager.list("");
            String grsFilePattern = StringDecoder._se_v1("").intern();
            if (allFiles != null && allFiles.length > 0) {
                for (String fileName : allFiles) {
                    if (Pattern.matches(grsFilePattern, fileName)) {
                        String jsonString = com.huawei.hms.framework.network.grs.util.AssetReader.readAsset(fileName, context);

                        // Files are parsed in listing order after the named file, and repeats are
                        // skipped by name, so a service keeps the definition it got first.
                        int result = parseAssetConfig(jsonString);
                        if (result == 0) {
                            Logger.i(tag, StringDecoder._se_v1("").intern());
                            loadedCount = 0;
                        }
                    }
                }
                return loadedCount;
            }
        } catch (IOException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern());
        }
        return -1;
    }

    /**
     * Reads one named asset and runs the hook-based parseConfig, returning 0 on success and -1
     * otherwise.
     */
    private int loadFile(String grsConfigFilePath, Context context) {
        String newFileAsJSON = com.huawei.hms.framework.network.grs.util.AssetReader.readAsset(grsConfigFilePath, context);

        int rt = parseConfig(newFileAsJSON);
        if (rt == 0) {
            Logger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return 0;
        }
        return -1;
    }

    /**
     * Builds a per-service map from country to group id. It starts with one constant entry, then
     * maps each of the issue, registration, service and resolved countries that appears in a group
     * to that group's id. Later groups overwrite earlier ones, so a country listed in two groups
     * ends up mapped to the later group.
     */
    private Map<String, String> buildCountryGroupMap(List<com.huawei.hms.framework.network.grs.local.model.CountryGroup> countryGroups,
        GrsBaseInfo grsBaseInfo, String serviceCountry) {
        Map<String, String> countryMap = new ConcurrentHashMap<>(16);
        countryMap.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        for (com.huawei.hms.framework.network.grs.local.model.CountryGroup group : countryGroups) {
            if (group.getCountries().contains(grsBaseInfo.getIssueCountry())) {
                countryMap.put(grsBaseInfo.getIssueCountry(), group.getId());
            }
            if (group.getCountries().contains(grsBaseInfo.getRegCountry())) {
                countryMap.put(grsBaseInfo.getRegCountry(), group.getId());
            }
            if (group.getCountries().contains(grsBaseInfo.getSerCountry())) {
                countryMap.put(grsBaseInfo.getSerCountry(), group.getId());
            }
            if (group.getCountries().contains(serviceCountry)) {
                Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                countryMap.put(serviceCountry, group.getId());
            }
        }
        return countryMap;
    }

    /**
     * @param rawJsonStr - the grs config file in json string
     * @return load result flag
     */
    private int parseConfig(String rawJsonStr) {
        // With newFormat the country-group hook runs first and its failure stops the parse;
        // parseLocalJson must then return 0, and the result of parseRaw becomes the result of this
        // method.
        if (TextUtils.isEmpty(rawJsonStr)) {
            return -1;
        } else if (newFormat) {
            int retCode = parseAlt(rawJsonStr);
            if (retCode != 0) {
                return retCode;
            }
        }
        int retCode = parseLocalJson(rawJsonStr);
        if (retCode != 0) {
            return retCode;
        } else {
            return parseRaw(rawJsonStr);
        }
    }

    // Country groups are only parsed while none have been loaded yet.
    private int parseAssetConfig(String rawJsonStr) {
        // Unlike parseConfig, this path uses the base readers rather than the subclass hooks.
        if (TextUtils.isEmpty(rawJsonStr)) {
            return -1;
        } else if (newFormat && (countryGroups == null || countryGroups.isEmpty())) {
            int retCode = readCountryGroups(rawJsonStr);
            if (retCode != 0) {
                return retCode;
            }
        }
        int retCode = readServices(rawJsonStr);
        if (retCode != 0) {
            return retCode;
        } else {
            return 0;
        }
    }

    /**
     * Each hook returns 0 for success and any other value for failure, and parseConfig stops at
     * the first non-zero result.
     */
    public abstract int parseAlt(String rawJsonStr);

    public abstract int parseLocalJson(String rawJsonStr);

    public abstract int parseRaw(String rawJosnStr);

    /**
     * With required set, a failed named file returns -1 before any asset scan; otherwise the scan
     * runs and the result is 0 whatever the scan found.
     */
    public int loadLocal(String grsConfigFilePath, Context context, boolean required) {
        // Load local config file from the specified location.
        int loadResult = loadFile(grsConfigFilePath, context);
        if (loadResult != 0) {
            if (required) {
                return -1;
            }
        }

        // try to load all config file from assets dir.
        loadAssets(context);
        return 0;
    }

    public com.huawei.hms.framework.network.grs.local.model.ApplicationConfig getServices() {
        return services;
    }

    /**
     * Returns the address stored under type for the service, or null when the service cannot be
     * resolved or its entry has no address of that type.
     */
    public String getUrl(Context context, com.huawei.hms.framework.network.grs.a.KeyValueStore preferences,
        GrsBaseInfo grsBaseInfo, String servicename,
        String type, boolean isHttps) {
        Map<String, String> serviceMap = getServiceUrls(context, preferences, grsBaseInfo, servicename, isHttps);

        if (serviceMap == null) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(),
                servicename);
            return null;
        }
        return serviceMap.get(type);
    }

    /**
     * Parses the country group entries.
     *
     * @param odCountryGroups the array of country group entries
     * @return one object per entry; an empty list if any entry has no countries or parsing fails
     */
    public List<com.huawei.hms.framework.network.grs.local.model.CountryGroup> parseCountryGroups(JSONArray odCountryGroups) {
        final String countriesKey = StringDecoder._se_v1("").intern();
        final String tag = StringDecoder._se_v1("").intern();
        if (odCountryGroups == null || odCountryGroups.length() == 0) {
            return new ArrayList<>();
        }

        try {
            List<com.huawei.hms.framework.network.grs.local.model.CountryGroup> countryGroupsInfo = new ArrayList<>(16);
            for (int i = 0; i < odCountryGroups.length(); i++) {
                JSONObject odObj = odCountryGroups.getJSONObject(i);
                com.huawei.hms.framework.network.grs.local.model.CountryGroup cRules = new com.huawei.hms.framework.network.grs.local.model.CountryGroup();
                // If the id, name or description is missing, getString throws and the catch turns
                // the whole result into an empty list.
                cRules.setId(odObj.getString(StringDecoder._se_v1("").intern()));
                cRules.setName(odObj.getString(StringDecoder._se_v1("").intern()));
                cRules.setDescription(odObj.getString(StringDecoder._se_v1("").intern()));
                JSONArray countries = null;
                String fallbackCountriesKey = StringDecoder._se_v1("").intern();
                // The first countries key is preferred; if neither key exists, countries stays
                // null and the check below returns an empty list.
                if (odObj.has(countriesKey)) {
                    countries = odObj.getJSONArray(countriesKey);
                } else if (odObj.has(fallbackCountriesKey)) {
                    countries = odObj.getJSONArray(fallbackCountriesKey);
                } else {
                    Logger.w(tag, StringDecoder._se_v1("").intern());
                }

                Set<String> cset = new HashSet<>(16);
                // One group without countries discards every group parsed so far, not only itself.
                if (countries == null || countries.length() == 0) {
                    return new ArrayList<>();
                }
                for (int j = 0; j < countries.length(); j++) {
                    // Each entry is cast to String and added to a set, so a duplicate code counts
                    // once.
                    cset.add((String) countries.get(j));
                }
                cRules.setCountries(cset);
                countryGroupsInfo.add(cRules);
            }
            return countryGroupsInfo;
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), e);
            return new ArrayList<>();
        }
    }

    public Map<String, String> getServiceUrls(Context context,
        com.huawei.hms.framework.network.grs.a.KeyValueStore preferences,
        GrsBaseInfo grsBaseInfo,
        String servicename,
        boolean isHttps) {

        // An uninitialized store answers nothing, so after a failed required load every lookup
        // returns null.
        if (!initialized) {
            return null;
        }

        com.huawei.hms.framework.network.grs.local.model.ApplicationConfig services1 = services;
        String tag = StringDecoder._se_v1("").intern();
        if (services1 == null) {
            Logger.w(tag, StringDecoder._se_v1("").intern());
            return null;
        }

        // A service name that is not in the config gives null here.
        com.huawei.hms.framework.network.grs.local.model.ServiceConfig serv = services1.getService(servicename);
        if (serv == null) {
            Logger.w(tag, StringDecoder._se_v1("").intern(),
                servicename);
            return null;
        }

        // isHttps reaches the resolver as its fromNet argument, which the resolver hands on to the
        // address fetcher.
        String serviceCountry = CountryResolver
            .getCountryCode(context, preferences, serv.getPolicy(),
                grsBaseInfo, isHttps);
        // Only an empty policy gives null; an empty string from an unmatched policy still goes on
        // to the map lookup below.
        if (serviceCountry == null) {
            Logger.w(tag, StringDecoder._se_v1("").intern(),
                serv.getPolicy());
            return null;
        }

        List<com.huawei.hms.framework.network.grs.local.model.CountryGroup> countryGroups1 = serv.getCountryGroups();
        Map<String, String> serCountryMap;
        com.huawei.hms.framework.network.grs.local.model.RouteEntry countryInfo;
        // A service's own groups take precedence and are mapped afresh on every call; otherwise
        // the shared map is used, which is empty until initCountryGroupMap runs.
        if (countryGroups1 != null && countryGroups1.size() != 0) {
            serCountryMap = buildCountryGroupMap(countryGroups1, grsBaseInfo, serviceCountry);
        } else {
            serCountryMap = countryGroupMap;
        }
        // An unmapped country gives a null group id, which is handed to getEntry; when no entry
        // comes back, the lookup ends with null.
        String countryCode = serCountryMap.get(serviceCountry);
        countryInfo = serv.getEntry(countryCode);
        if (countryInfo == null) {
            return null;
        }
        return countryInfo.getAddresses();
    }

    /**
     * Adds a constant entry, then maps each base-info country found in a shared group to that
     * group's id, with later groups overwriting earlier ones. It then drops the list, so a second
     * call only re-adds the constant entry.
     */
    public void initCountryGroupMap(GrsBaseInfo grsBaseInfo) {
        countryGroupMap.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        if (countryGroups != null && !countryGroups.isEmpty()) {
            for (com.huawei.hms.framework.network.grs.local.model.CountryGroup group : countryGroups) {
                if (group.getCountries().contains(grsBaseInfo.getIssueCountry())) {
                    countryGroupMap.put(grsBaseInfo.getIssueCountry(), group.getId());
                }
                if (group.getCountries().contains(grsBaseInfo.getRegCountry())) {
                    countryGroupMap.put(grsBaseInfo.getRegCountry(), group.getId());
                }
                if (group.getCountries().contains(grsBaseInfo.getSerCountry())) {
                    countryGroupMap.put(grsBaseInfo.getSerCountry(), group.getId());
                }
            }
            countryGroups = null;
        }
    }

    /**
     * Parses the service entries; an entry whose name was already seen is skipped.
     *
     * @param oServices the array of service entries
     * @throws JSONException should catch the json parse exception by caller.
     */
    public void parseServices(JSONArray oServices) throws JSONException {
        if (oServices == null || oServices.length() == 0) {
            return;
        }

        for (int i = 0; i < oServices.length(); i++) {
            JSONObject oService = oServices.getJSONObject(i);
            com.huawei.hms.framework.network.grs.local.model.ServiceConfig sd = new com.huawei.hms.framework.network.grs.local.model.ServiceConfig();
            String cServiceName = oService.getString(StringDecoder._se_v1("").intern());
            sd.setName(cServiceName);
            // The repeat check comes after the name is read, so a service already seen in this or
            // an earlier file is skipped whole.
            if (serviceNames.contains(cServiceName)) {
                continue;
            }
            serviceNames.add(cServiceName);
            // Without newFormat only the name is recorded and services gains nothing for it.
            if (newFormat) {
                String serviceAttribute = oService.getString(StringDecoder._se_v1("").intern());
                sd.setPolicy(serviceAttribute);
                JSONArray odUrls = oService.getJSONArray(StringDecoder._se_v1("").intern());
                String tag = StringDecoder._se_v1("").intern();
                for (int j = 0; j < odUrls.length(); j++) {
                    JSONObject odUrl = (JSONObject) odUrls.get(j);
                    com.huawei.hms.framework.network.grs.local.model.RouteEntry cdCountry = new com.huawei.hms.framework.network.grs.local.model.RouteEntry();
                    String c = null;
                    String countryKey = StringDecoder._se_v1("").intern();
                    String fallbackCountryKey = StringDecoder._se_v1("").intern();
                    // An entry with neither country key gets a constant default name instead of
                    // failing.
                    if (odUrl.has(countryKey)) {
                        c = odUrl.getString(countryKey);
                    } else if (odUrl.has(fallbackCountryKey)) {
                        c = odUrl.getString(fallbackCountryKey);
                    } else {
                        Logger.v(tag, StringDecoder._se_v1("").intern());
                        c = StringDecoder._se_v1("").intern();
                    }
                    cdCountry.setName(c);

                    // copy all key/value pairs of the nested object
                    Map<String, String> mapByPrio = new HashMap<>(16);
                    // Every key of the nested object becomes an address type, and its string value
                    // is the address that getUrl later returns for that type.
                    JSONObject byPrio = odUrl.getJSONObject(StringDecoder._se_v1("").intern());
                    for (Iterator<String> iter = byPrio.keys(); iter.hasNext();) {
                        String prio = iter.next();
                        mapByPrio.put(prio, byPrio.getString(prio));
                    }
                    cdCountry.setAddresses(mapByPrio);
                    sd.addEntry(cdCountry.getName(), cdCountry);
                }
                List<com.huawei.hms.framework.network.grs.local.model.CountryGroup> countryGroups = null;
                String groupsKey = StringDecoder._se_v1("").intern();
                String fallbackGroupsKey = StringDecoder._se_v1("").intern();
                if (oService.has(groupsKey)) {
                    JSONArray odc = oService.getJSONArray(groupsKey);
                    countryGroups = parseCountryGroups(odc);
                } else if (oService.has(fallbackGroupsKey)) {
                    JSONArray odc = oService.getJSONArray(fallbackGroupsKey);
                    countryGroups = parseCountryGroups(odc);
                } else {
                    Logger.i(tag,
                        StringDecoder._se_v1("").intern());
                }
                // A service with neither groups key, or whose groups parse to an empty list, makes
                // getServiceUrls use the shared countryGroupMap instead.
                sd.setCountryGroups(countryGroups);
                // The config is created on first use, because the asset scan can reach this point
                // without parseLocalJson having built it.
                if (services == null) {
                    services = new com.huawei.hms.framework.network.grs.local.model.ApplicationConfig();
                }
                services.addService(cServiceName, sd);
            }
        }
    }

    public int readCountryGroups(String rawJsonString) {
        final String countriesKey = StringDecoder._se_v1("").intern();
        final String tag = StringDecoder._se_v1("").intern();
        // The list is replaced before parsing, so a failed read leaves it empty and
        // parseAssetConfig will try the groups of the next file.
        countryGroups = new ArrayList<com.huawei.hms.framework.network.grs.local.model.CountryGroup>(16);
        try {
            JSONObject rawJSONObject = new JSONObject(rawJsonString);
            JSONArray oCountryGroups = null;
            String fallbackCountriesKey = StringDecoder._se_v1("").intern();
            // find countryGroups sub json object.
            if (rawJSONObject.has(countriesKey)) {
                oCountryGroups = rawJSONObject.getJSONArray(countriesKey);
            } else if (rawJSONObject.has(fallbackCountriesKey)) {
                oCountryGroups = rawJSONObject.getJSONArray(fallbackCountriesKey);
            } else {
                Logger.e(tag, StringDecoder._se_v1("").intern());
            }
            // When neither key is present the result is -1, but groups that parse to an empty list
            // still return 0.
            if (oCountryGroups != null) {
                countryGroups.addAll(parseCountryGroups(oCountryGroups));
            } else {
                return -1;
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(),
                e);
            return -1;
        }
    }

    /**
     * @return the initialized flag
     */
    public boolean isInitialized() {
        return initialized;
    }

    public int readServices(String rawJsonString) {
        try {
            JSONObject rawJSONObject = new JSONObject(rawJsonString);
            final String servicesKey = StringDecoder._se_v1("").intern();
            // A config with no top-level services array fails with -1, while an empty array
            // returns 0 and adds nothing.
            JSONArray oServices = rawJSONObject.getJSONArray(servicesKey);
            parseServices(oServices);
            return 0;
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(),
                e);
            return -1;
        }
    }

    /**
     * Returns the set itself, so callers see names added by later loads.
     */
    public Set<String> getServiceNames() {
        return serviceNames;
    }
}
