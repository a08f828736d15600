/*
 * Merges two JSON strings, each holding a string array under one fixed key, into one object that
 * holds the union of both arrays.
 */
package com.huawei.hms.framework.network.grs.c;

import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMerger {

    /**
     * GRS json merge
     * 合并两个JSON
     */
    public static String merge(String json1, String json2) throws JSONException {
        // Equal inputs are returned unchanged, even two empty strings. Otherwise both are parsed,
        // so json1 must not be null.
        if (json1.equals(json2)) {
            return json1;
        } else {
            return mergeArrays(json1, json2);
        }
    }

    /**
     * 合并JSONArray
     */
    private static String mergeArrays(String str1, String str2) throws JSONException {
        // The HashSet drops duplicates but keeps no order, so the merged array need not follow the
        // order of either input.
        Set<String> mergedArray = new HashSet<>();
        String key = He72594ad._se_v1("").intern();

        // An empty or null string adds nothing. A non-empty string without the key array makes
        // getJSONArray throw JSONException.
        if (!TextUtils.isEmpty(str1)) {
            JSONObject jo1 = new JSONObject(str1);
            JSONArray arr1 = jo1.getJSONArray(key);

            for (int i = 0; i < arr1.length(); i++) {
                mergedArray.add(arr1.getString(i));
            }
        }

        if (!TextUtils.isEmpty(str2)) {
            JSONObject jo2 = new JSONObject(str2);
            JSONArray arr2 = jo2.getJSONArray(key);

            for (int i = 0; i < arr2.length(); i++) {
                mergedArray.add(arr2.getString(i));
            }
        }

        // When neither input yields an element, an empty string is returned rather than an object
        // with an empty array. Example: ["a","b"] and ["b","c"] give one array of a, b and c.
        if (mergedArray.isEmpty()) {
            return "";
        }

        JSONObject result = new JSONObject();
        JSONArray array = new JSONArray();
        for (String s : mergedArray) {
            array.put(s);
        }
        result.put(key, array);

        return result.toString();
    }
}
