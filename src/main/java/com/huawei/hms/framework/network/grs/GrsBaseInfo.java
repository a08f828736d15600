package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

/**
 * What a grs query is for: the countries (service, registration, issue) and the app name, joined into
 * the query parameters and into the key that caches and de-duplicates the answers.
 */
public class GrsBaseInfo {
    private String serCountry;

    private String regCountry;

    private String issueCountry;

    private String appName;

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    public String getRegCountry() {
        return regCountry;
    }

    public String getIssueCountry() {
        return issueCountry;
    }

    public String getAppName() {
        return appName;
    }

    /** The query parameters "name=value&..." of the set fields; appName overrides the info's app name if given. */
    public String getGrsReqParamJoint(boolean isEncode, boolean withPackage, String appName, Context context) {
        StringBuilder sb = new StringBuilder();
        append(sb, "ser_country", serCountry);
        append(sb, "reg_country", regCountry);
        append(sb, "issue_country", issueCountry);
        append(sb, "app_name", TextUtils.isEmpty(appName) ? this.appName : appName);
        if (withPackage && context != null) {
            append(sb, "package_name", context.getPackageName());
        }
        return sb.toString();
    }

    /** The key of this query's cached answer and back-off: the package name and the parameters. */
    public String getGrsParasKey(boolean isEncode, boolean withPackage, Context context) {
        String pkg = context == null ? "" : context.getPackageName();
        return pkg + "#" + getGrsReqParamJoint(isEncode, false, null, context);
    }

    private static void append(StringBuilder sb, String name, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(name).append('=').append(value);
    }
}
