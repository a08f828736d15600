/*
 * Parses the app's local grs route config. The constructor picks the configured asset name, or a
 * constant default when none is set, and runs the base class loading, which calls back into the
 * three parse hooks defined here. parseLocalJson reads the application entry and its optional
 * services. parseAlt reads the top-level country groups when the new format is on. parseRaw hands
 * the top-level services array to the base reader. Each hook returns 0 on success and -1 on a
 * missing key or a JSON error.
 */
package com.huawei.hms.framework.network.grs.b;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsApp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArrayConfigParser extends GrsLocalStore {

    public ArrayConfigParser(Context context, boolean newFormat) {
        this.newFormat = newFormat;
        // The config name comes from the app-wide settings; when it is empty, the constant default
        // asset name below is used instead.
        String grsAppConfigName = GrsApp.getInstance().getAppConfigName();
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(StringDecryptor._se_v1("").intern());
        logBuilder.append(grsAppConfigName);
        Logger.i(StringDecryptor._se_v1("").intern(), logBuilder.toString());
        if (TextUtils.isEmpty(grsAppConfigName)) {
            grsAppConfigName = StringDecryptor._se_v1("").intern();
        }

        // loadLocal is called with required set to true, so if this named file fails to read or
        // parse, -1 comes back and initialized stays false; getServiceUrls then returns null for
        // every lookup.
        int status = loadLocal(grsAppConfigName, context, true);
        if (status == 0) {
            initialized = true;
        }
    }

    @Override
    public int parseLocalJson(String jsonStr) {
        String services = StringDecryptor._se_v1("").intern();
        // A new application config replaces any earlier one on each call; the services key is read
        // first because it is reused further down.
        this.services = new com.huawei.hms.framework.network.grs.local.model.ApplicationConfig();
        JSONObject localJSONObject;
        JSONObject innerJSONObject;
        String name;

        try {
            localJSONObject = new JSONObject(jsonStr);
        } catch (JSONException error) {
            Logger.w(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(),
                error);
            return -1;
        }

        try {
            String grs = StringDecryptor._se_v1("").intern();
            // Only the first element of the top-level array is used; if the array is missing or
            // empty, getJSONArray or getJSONObject throws and the method returns -1.
            innerJSONObject = localJSONObject.getJSONArray(grs).getJSONObject(0);
        } catch (JSONException error) {
            Logger.w(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(),
                error);
            return -1;
        }

        try {
            name = StringDecryptor._se_v1("").intern();
            name = innerJSONObject.getString(name);
            this.services.setName(name);
        } catch (JSONException error) {
            Logger.w(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(),
                error);
            return -1;
        }

        try {
            String urlsStr = StringDecryptor._se_v1("").intern();
            JSONArray serviceUrlsArray = innerJSONObject.getJSONArray(urlsStr);
            // An empty URL array fails the parse even though its URLs are not read here; a missing
            // key throws instead and ends in the catch.
            if (serviceUrlsArray == null || serviceUrlsArray.length() == 0) {
                return -1;
            }

            // The services array is optional, so without it the parse still returns 0 with only
            // the name set.
            if (innerJSONObject.has(services)) {
                JSONArray localServicesArray = innerJSONObject.getJSONArray(services);
                parseServices(localServicesArray);
            }
        } catch (JSONException error) {
            Logger.w(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(),
                error);
            return -1;
        }
        return 0;
    }

    @Override
    public int parseAlt(String result) {
        String str0 = StringDecryptor._se_v1("").intern();
        String str1 = StringDecryptor._se_v1("").intern();
        String str2 = StringDecryptor._se_v1("").intern();
        // The group list is replaced rather than appended to, so only the groups from the latest
        // call remain.
        countryGroups = new ArrayList<>(16);
        JSONObject object;
        try {
            object = new JSONObject(result);
            JSONArray countryArray;
            // the primary key is preferred; a second key is accepted as a fallback
            if (object.has(str1)) {
                countryArray = object.getJSONArray(str1);
            } else if (object.has(StringDecryptor._se_v1("").intern())) {
                str1 = StringDecryptor._se_v1("").intern();
                countryArray = object.getJSONArray(str1);
            } else {
                Logger.e(str2, StringDecryptor._se_v1("").intern());
                countryArray = null;
            }

            // When neither key is present the result is -1, while a present but empty array is a
            // valid config with no groups and returns 0.
            if (countryArray == null) {
                return -1;
            }

            if (countryArray.length() == 0) {
                return 0;
            }

            for (int i = 0; i < countryArray.length(); i++) {
                JSONObject countryObject = countryArray.getJSONObject(i);
                com.huawei.hms.framework.network.grs.local.model.CountryGroup countryGroup =
                    new com.huawei.hms.framework.network.grs.local.model.CountryGroup();

                String entryName = StringDecryptor._se_v1("").intern();
                countryGroup.setId(countryObject.getString(entryName));

                entryName = StringDecryptor._se_v1("").intern();
                countryGroup.setName(countryObject.getString(entryName));

                entryName = StringDecryptor._se_v1("").intern();
                countryGroup.setDescription(countryObject.getString(entryName));

                entryName = StringDecryptor._se_v1("").intern();
                JSONArray sspUrls;
                // Within each group the first countries key is preferred over the second, as with
                // the top-level keys.
                if (countryObject.has(str0)) {
                    entryName = str0;
                    sspUrls = countryObject.getJSONArray(entryName);
                } else if (countryObject.has(entryName)) {
                    sspUrls = countryObject.getJSONArray(entryName);
                } else {
                    Logger.w(str2, StringDecryptor._se_v1("").intern());
                    sspUrls = null;
                }

                Set<String> urls = new HashSet<>(16);
                // A group with no countries ends the whole parse with -1; the groups added before
                // it stay in countryGroups.
                if (sspUrls == null || sspUrls.length() == 0) {
                    return -1;
                }
                for (int j = 0; j < sspUrls.length(); j++) {
                    // The countries are collected in a set, so a duplicate code is kept only once.
                    urls.add((String) sspUrls.get(j));
                }
                countryGroup.setCountries(urls);
                countryGroups.add(countryGroup);
            }
        } catch (JSONException error) {
            Logger.w(str2, StringDecryptor._se_v1("").intern(), error);
            return -1;
        }

        return 0;
    }


    @Override
    public int parseRaw(String result) {
        // Delegates to the base readServices, which requires the top-level services array and
        // skips any service whose name was already seen.
        return readServices(result);
    }

}
