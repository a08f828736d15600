/*
 * Joins the non-empty strings of a JSON array into one comma-separated setting; a null array, an
 * empty one or one holding only empty entries gives an empty string.
 */
package com.igexin.push.core.command.handlers;

import org.json.JSONArray;

/** Makes the data-centre address setting from the server's list: its addresses, comma-separated. */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    public static String build(JSONArray list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; list != null && i < list.length(); i++) {
            String address = list.optString(i, "");
            if (address.isEmpty()) {
                continue;
            }
            // Commas go only between kept entries, so ["a","","b"] gives "a,b".
            if (out.length() > 0) {
                out.append(',');
            }
            out.append(address);
        }
        return out.toString();
    }
}
