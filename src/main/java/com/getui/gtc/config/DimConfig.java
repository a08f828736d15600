/*
 * Turns a map of string settings into entries in the DimManager store, using the map that
 * ServerRequests.fetchDefault returns and any map later delivered to its listener. One instance is
 * built through SingletonHolder, and its constructor does the fetch, so applyConfig runs as soon
 * as that holder is first used. applyConfig reads three list-valued entries, each a series of
 * items that either name a setting with a number or give a bare number. expandKeys turns a named
 * setting into one or more store keys. Two more entries are copied unchanged. Failures are logged,
 * and each entry is processed on its own so one bad entry does not stop the others.
 */
package com.getui.gtc.config;

import apkmanager.stringen.v1.He72594ad;

import com.getui.gtc.dim.DimManager;
import com.getui.gtc.internal.log.CoreLog;
import com.getui.gtc.net2.ConfigListener;
import com.getui.gtc.net2.ServerRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DimConfig {

    /**
     * Config is applied twice here: once from the map that fetchDefault returns, and again
     * whenever the listener receives a map, so a later answer overwrites what the first pass
     * stored under the same keys.
     */
    private DimConfig() {
        applyConfig(ServerRequests.fetchDefault(new ConfigListener() {
            @Override
            public final void onError(Exception err) {
            }

            @Override
            public final void onText(String content) {
            }

            // Error and text callbacks do nothing, so only a map response changes stored values;
            // the options map is not read, only the result map.
            @Override
            public final void onMaps(Map<String, String> options, Map<String, String> result) {
                DimConfig.applyConfig(result);
            }
        }));
    }

    /**
     * Public entry to the private constructor; the byte argument is never read, and each call
     * starts another fetch and apply.
     */
    public DimConfig(byte ignored) {
        this();
    }


    public static final class SingletonHolder {

        /**
         * The JVM initializes this holder class once, on first use, and class initialization is
         * thread-safe, so the fetch in the constructor runs a single time however many threads
         * call getInstance.
         */
        private static final DimConfig instance = new DimConfig((byte) 0);

        public static DimConfig getInstance() {
            return instance;
        }
    }

    /**
     * Maps one setting name to the store keys it stands for, returning them in insertion order; a
     * name that matches none of the 25 known names yields an empty list, which makes callers store
     * nothing for that item.
     */
    private static List<String> expandKeys(String v) {
        List<String> keys = new ArrayList<>();
        // Find the position of the name by its hash first, then confirm it with equals
        int index = -1;
        // The hash only narrows the search; the equals check is still needed because different
        // strings can share a hash code, and a miss leaves index at -1.
        switch (v.hashCode()) {
            case -2067590209:
                if (v.equals(He72594ad._se_v1("").intern())) {
                    index = 0;
                }
                break;
            case -1969347631:
                if (v.equals(He72594ad._se_v1("").intern())) {
                    index = 1;
                }
                break;
            case -1340280539:
                if (v.equals(He72594ad._se_v1("").intern())) {
                    index = 2;
                }
                break;
            case -57967328:
                if (v.equals(He72594ad._se_v1("").intern())) {
                    index = 3;
                }
                break;
            case 3367:
                if (v.equals(He72594ad._se_v1("").intern())) {
                    index = 4;
                }
                break;
            case 107855:
                if (v.equals(He72594ad._se_v1("").intern())) {
                    index = 5;
                }
                break;
            case 113104:
                if (v.equals(He72594ad._se_v1("").intern())) {
                    index = 6;
                }
                break;
            case 114381:
                if (v.equals(He72594ad._se_v1("").intern())) {
                    index = 7;
                }
                break;
            case 3049826:
                if (v.equals(He72594ad._se_v1("").intern())) {
                    index = 8;
                }
                break;
            case 3236040:
                if (v.equals(He72594ad._se_v1("").intern())) {
                    index = 9;
                }
                break;
            case 3236474:
                if (v.equals(He72594ad._se_v1("").intern())) {
                    index = 10;
                }
                break;
            case 3403373:
                if (v.equals(He72594ad._se_v1("").intern())) {
                    index = 11;
                }
                break;
            case 34872228:
                if (v.equals(He72594ad._se_v1("").intern())) {
                    index = 12;
                }
                break;
            case 93997959:
                if (v.equals(He72594ad._se_v1("").intern())) {
                    index = 13;
                }
                break;
            case 100017508:
                if (v.equals(He72594ad._se_v1("").intern())) {
                    index = 14;
                }
                break;
            case 104069929:
                if (v.equals(He72594ad._se_v1("").intern())) {
                    index = 15;
                }
                break;
            case 312410100:
                if (v.equals(He72594ad._se_v1("").intern())) {
                    index = 16;
                }
                break;
            case 343836312:
                if (v.equals(He72594ad._se_v1("").intern())) {
                    index = 17;
                }
                break;
            case 440309782:
                if (v.equals(He72594ad._se_v1("").intern())) {
                    index = 18;
                }
                break;
            case 554360568:
                if (v.equals(He72594ad._se_v1("").intern())) {
                    index = 19;
                }
                break;
            case 722989291:
                if (v.equals(He72594ad._se_v1("").intern())) {
                    index = 20;
                }
                break;
            case 786283638:
                if (v.equals(He72594ad._se_v1("").intern())) {
                    index = 21;
                }
                break;
            case 1400869784:
                if (v.equals(He72594ad._se_v1("").intern())) {
                    index = 22;
                }
                break;
            case 1843485230:
                if (v.equals(He72594ad._se_v1("").intern())) {
                    index = 23;
                }
                break;
            case 2143468284:
                if (v.equals(He72594ad._se_v1("").intern())) {
                    index = 24;
                }
                break;
            default:
                break;
        }
        String key;
        // Most indexes produce a single key, but some produce two and some three, so one
        // configured value can be written to several store keys.
        switch (index) {
            case 0:
                key = He72594ad._se_v1("").intern();
                break;
            case 1:
                key = He72594ad._se_v1("").intern();
                break;
            case 2:
                key = He72594ad._se_v1("").intern();
                break;
            case 3:
                key = He72594ad._se_v1("").intern();
                break;
            // Index 4 adds an extra key before the shared one, so the list returned has two
            // entries.
            case 4: {
                keys.add(He72594ad._se_v1("").intern());
                key = He72594ad._se_v1("").intern();
                break;
            }
            case 5: {
                keys.add(He72594ad._se_v1("").intern());
                key = He72594ad._se_v1("").intern();
                break;
            }
            case 6:
                key = He72594ad._se_v1("").intern();
                break;
            case 7:
                key = He72594ad._se_v1("").intern();
                break;
            case 8: {
                keys.add(He72594ad._se_v1("").intern());
                key = He72594ad._se_v1("").intern();
                break;
            }
            // Index 9 adds two extra keys, giving a list of three; for example, an item naming
            // this setting with value 30 in the first list stores "30000" under all three keys.
            case 9: {
                keys.add(He72594ad._se_v1("").intern());
                keys.add(He72594ad._se_v1("").intern());
                key = He72594ad._se_v1("").intern();
                break;
            }
            case 10: {
                keys.add(He72594ad._se_v1("").intern());
                keys.add(He72594ad._se_v1("").intern());
                key = He72594ad._se_v1("").intern();
                break;
            }
            case 11:
                key = He72594ad._se_v1("").intern();
                break;
            case 12:
                key = He72594ad._se_v1("").intern();
                break;
            case 13:
                key = He72594ad._se_v1("").intern();
                break;
            case 14: {
                keys.add(He72594ad._se_v1("").intern());
                keys.add(He72594ad._se_v1("").intern());
                key = He72594ad._se_v1("").intern();
                break;
            }
            case 15:
                key = He72594ad._se_v1("").intern();
                break;
            case 16:
                key = He72594ad._se_v1("").intern();
                break;
            case 17:
                key = He72594ad._se_v1("").intern();
                break;
            case 18:
                key = He72594ad._se_v1("").intern();
                break;
            case 19:
                key = He72594ad._se_v1("").intern();
                break;
            case 20:
                key = He72594ad._se_v1("").intern();
                break;
            case 21:
                key = He72594ad._se_v1("").intern();
                break;
            case 22:
                key = He72594ad._se_v1("").intern();
                break;
            case 23:
                key = He72594ad._se_v1("").intern();
                break;
            case 24:
                key = He72594ad._se_v1("").intern();
                break;
            // Returning here skips the add below, so an unknown name gives an empty list rather
            // than a null key.
            default:
                return keys;
        }
        keys.add(key);
        return keys;
    }

    /**
     * Applies each recognized entry of config to DimManager; a null or empty map is ignored, and
     * entries missing from the map leave earlier stored values untouched.
     */
    public static void applyConfig(Map<String, String> config) {
        String urlKey = He72594ad._se_v1("").intern();
        String urlKey2 = He72594ad._se_v1("").intern();
        String failedCountKey = He72594ad._se_v1("").intern();
        String failedIntervalKey = He72594ad._se_v1("").intern();
        String cacheExpireKey = He72594ad._se_v1("").intern();
        String failedIntervalConfigKey = He72594ad._se_v1("").intern();
        String cacheExpireConfigKey = He72594ad._se_v1("").intern();
        String configSplitKey = He72594ad._se_v1("").intern();
        String cacheExpireSplitKey = He72594ad._se_v1("").intern();
        if (config != null && config.size() > 0) {
            // Each entry has its own try block so that a parse error in one list still lets the
            // later entries be applied.
            try {
                if (config.containsKey(cacheExpireConfigKey)) {
                    // String.split treats the separator as a regular expression, so the separator
                    // and the name/value marker follow regex rules, and trailing empty items are
                    // dropped.
                    String[] configV = config.get(cacheExpireConfigKey).split(configSplitKey);
                    for (String cfg : configV) {
                        // Every item here is stored under this same first-level key; only the
                        // second key varies with the named setting.
                        String key = He72594ad._se_v1("").intern();
                        if (cfg.contains(cacheExpireSplitKey)) {
                            // If the marker is the last character, split drops the empty value
                            // part, ksc[1] throws, and the rest of this list is skipped through
                            // the catch below.
                            String[] ksc = cfg.split(cacheExpireSplitKey);
                            List<String> keys = expandKeys(ksc[0]);
                            // A value that is not a valid long throws NumberFormatException, which
                            // aborts the remaining items of this list but not the other entries.
                            long vl = Long.parseLong(ksc[1]);
                            for (String k : keys) {
                                // The number is scaled by 1000 before storage, so an item value of
                                // 15 is stored as "15000"; values large enough to overflow a long
                                // wrap silently.
                                String v = String.valueOf(vl * 1000);
                                DimManager.getInstance().set(key, k, v);
                            }
                        } else {
                            // An item without the marker applies its value to a default slot whose
                            // first and second keys are the same string.
                            long vl = Long.parseLong(cfg);
                            String v = String.valueOf(vl * 1000);
                            DimManager.getInstance().set(key, key, v);
                        }
                    }
                }
            } catch (Throwable e) {
                // Only logged, so the caller gets no sign that part of the config was not applied.
                CoreLog.error(e);
            }

            // This entry uses the same item format and the same ×1000 scaling as the one above,
            // but writes under its own first-level key.
            try {
                if (config.containsKey(failedIntervalConfigKey)) {
                    String[] configV = config.get(failedIntervalConfigKey).split(configSplitKey);
                    for (String cfg : configV) {
                        String key = He72594ad._se_v1("").intern();
                        if (cfg.contains(cacheExpireSplitKey)) {
                            String[] ksc = cfg.split(cacheExpireSplitKey);
                            List<String> keys = expandKeys(ksc[0]);
                            long vl = Long.parseLong(ksc[1]);
                            for (String k : keys) {
                                String v = String.valueOf(vl * 1000);
                                DimManager.getInstance().set(key, k, v);
                            }
                        } else {
                            long vl = Long.parseLong(cfg);
                            String v = String.valueOf(vl * 1000);
                            DimManager.getInstance().set(key, key, v);
                        }
                    }
                }
            } catch (Throwable e) {
                CoreLog.error(e);
            }

            // Unlike the two lists above, values here are parsed as int and stored unscaled, so
            // "15" stays "15", and any value outside the int range is rejected by
            // Integer.parseInt.
            try {
                if (config.containsKey(cacheExpireKey)) {
                    String[] configV = config.get(cacheExpireKey).split(configSplitKey);
                    for (String cfg : configV) {
                        String key = He72594ad._se_v1("").intern();
                        if (cfg.contains(cacheExpireSplitKey)) {
                            String[] ksc = cfg.split(cacheExpireSplitKey);
                            List<String> keys = expandKeys(ksc[0]);
                            int vl = Integer.parseInt(ksc[1]);
                            for (String k : keys) {
                                String v = String.valueOf(vl);
                                DimManager.getInstance().set(key, k, v);
                            }
                        } else {
                            int vl = Integer.parseInt(cfg);
                            String v = String.valueOf(vl);
                            DimManager.getInstance().set(key, key, v);
                        }
                    }
                }
            } catch (Throwable e) {
                CoreLog.error(e);
            }

            // The raw string is stored without parsing, so any text sent for this entry is written
            // as is, under a slot whose first and second keys are the same string.
            try {
                if (config.containsKey(failedIntervalKey)) {
                    String rst = config.get(failedIntervalKey);
                    DimManager.getInstance().set(urlKey2, urlKey2, rst);
                }
            } catch (Throwable e) {
                CoreLog.error(e);
            }

            // Copied unchanged in the same way as the entry above, under its own key used as both
            // first and second key.
            try {
                if (config.containsKey(failedCountKey)) {
                    String rst = config.get(failedCountKey);
                    DimManager.getInstance().set(urlKey, urlKey, rst);
                }
            } catch (Throwable e) {
                CoreLog.error(e);
            }
        }
    }
}
