/*
 * Turns download progress and byte counts into display values: a whole-number percent, a percent
 * string in the default locale's style, and a size text built from a string resource whose id
 * ResourceUtils looks up by name. It also checks a list for null or no elements.
 */
package com.huawei.updatesdk.b.h;

import android.content.Context;

import apkmanager.stringen.v1.He72594ad;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class FormatUtils {

    /**
     * Rounds currentBytes/totalSize to the nearest whole percent and caps it at 100. For example,
     * 1 of 3 gives 33.3, which rounds to 33, and 5 of 4 gives 125, which is capped to 100. A zero
     * or negative total returns 0 before the division runs.
     */
    public static int getPercent(long currentBytes, long totalSize) {
        int percent;
        if (totalSize <= 0) {
            return 0;
        }

        double proportion = currentBytes / (double) totalSize;
        percent = (int) Math.round(proportion * 100);
        percent = Math.min(percent, 100);
        return percent;
    }

    public static String formatPercent(int percent) {
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMinimumFractionDigits(0);
        // The percent instance multiplies by 100 itself, so 45 becomes 0.45 and prints as 45
        // percent in the default locale's style.
        return format.format(percent / 100.0);
    }

    public static String formatSize(Context context, long size) {
        String formatString = He72594ad._se_v1("").intern();
        if (size == 0L) {
            return context.getString(
                    ResourceUtils.getStringId(context, formatString),
                    He72594ad._se_v1("").intern());
        }

        DecimalFormat format = null;
        // Sizes above 104857 bytes get one decimal pattern and sizes from 10486 to 104857 get
        // another. Smaller nonzero sizes skip formatting and use a fixed argument instead.
        if (size > 104857L) {
            format = new DecimalFormat(He72594ad._se_v1("").intern());
        } else if (size > 10485L) {
            format = new DecimalFormat(He72594ad._se_v1("").intern());
        }

        double dblSize = size;
        // Bytes per mebibyte: 2097152 bytes becomes 2.0 before the chosen pattern is applied.
        double megabite = 1.048576E06D;
        if (format != null) {
            return context.getString(
                    ResourceUtils.getStringId(context, formatString),
                    format.format(dblSize / megabite));
        }

        return context.getString(
                ResourceUtils.getStringId(context, formatString),
                He72594ad._se_v1("").intern());
    }

    public static boolean isEmpty(List<?> value) {
        return (value == null || value.size() <= 0);
    }
}
