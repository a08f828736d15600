/*
 * Turns a service's country policy into a country code. An empty policy yields null, two special
 * policy values map straight to a constant code, and any other policy is split into tokens that
 * are tried in order. Each token must be in the set b. Depending on the token, it returns the
 * service, registration or issue country of the base info if that country is set, or fetches a
 * country through a GrsAddressFetcher. When no token matches, the result is an empty string.
 */
package com.huawei.hms.framework.network.grs.b;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.util.Collections;
import java.util.Set;

public class CountryResolver {
    public static final Set<String> b;
    private static final String a = "";

    static {
        // The set is wrapped as unmodifiable, so callers can only read it.
        b = Collections.unmodifiableSet(new e(16));
    }

    public static String getCountryCode(Context context,
                           com.huawei.hms.framework.network.grs.a.KeyValueStore kvStore,
                           String country,
                           GrsBaseInfo grsBaseInfo,
                           boolean fromNet) {

        // Returning null here makes getServiceUrls give up on the service, unlike the empty string
        // returned when no token matches.
        if (TextUtils.isEmpty(country)) {
            Logger.w(a, StringDecryptor._se_v1("").intern());
            return null;
        }

        if (StringDecryptor._se_v1("").intern().equals(country)
            || StringDecryptor._se_v1("").intern().equals(country)) {
            Logger.v(a, StringDecryptor._se_v1("").intern());
            return StringDecryptor._se_v1("").intern();
        }

        return resolve(context, kvStore, country, grsBaseInfo, fromNet);
    }

    // Returns the country of the first listed source that holds a usable value.
    private static String resolve(Context context,
                            com.huawei.hms.framework.network.grs.a.KeyValueStore kvStore,
                            String country,
                            GrsBaseInfo grsBaseInfo,
                            boolean fromNet) {
        String ser = grsBaseInfo.getSerCountry();
        String reg = grsBaseInfo.getRegCountry();
        String issue = grsBaseInfo.getIssueCountry();
        String null_country = StringDecryptor._se_v1("").intern();
        for (String one : country.split(StringDecryptor._se_v1("").intern())) {
            // Each token is trimmed before every comparison, so spaces around the separator are
            // ignored; a token outside b is skipped and the search goes on.
            if (!b.contains(one.trim())) {
                continue;
            }
            String countryCode;
            // A country that is empty or equal to null_country counts as unset, so its branch is
            // not taken and the later branches, or the next token, get their turn.
            if (StringDecryptor._se_v1("").intern().equals(one.trim())
                && !TextUtils.isEmpty(ser)
                && !null_country.equals(ser)) {
                countryCode = ser;
                Logger.i(a, StringDecryptor._se_v1("").intern() + countryCode);
                return countryCode;
            } else if (StringDecryptor._se_v1("").intern().equals(one.trim())
                && !TextUtils.isEmpty(reg)
                && !null_country.equals(reg)) {
                countryCode = reg;
                Logger.i(a, StringDecryptor._se_v1("").intern() + countryCode);
                return countryCode;
            } else if (StringDecryptor._se_v1("").intern().equals(one.trim())
                && !TextUtils.isEmpty(issue)
                && !null_country.equals(issue)) {
                countryCode = issue;
                Logger.i(a, StringDecryptor._se_v1("").intern() + countryCode);
                return countryCode;
            } else if (StringDecryptor._se_v1("").intern().equals(one.trim())) {
                // The fetch branch builds a new, empty GrsBaseInfo and passes fromNet through; its
                // result is returned as is, even if empty, so no later token is tried.
                com.huawei.hms.framework.network.grs.query.GrsAddressFetcher manager =
                    new com.huawei.hms.framework.network.grs.query.GrsAddressFetcher(context, kvStore,
                        new GrsBaseInfo());
                countryCode = manager.fetchAddress(fromNet);
                Logger.i(a, StringDecryptor._se_v1("").intern()
                    + countryCode);
                return countryCode;
            }
        }
        return "";
    }
}
