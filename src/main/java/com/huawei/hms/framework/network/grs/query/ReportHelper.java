/*
 * Turns GrsResponse objects into ordered string maps for analytics and sends batches of responses
 * to a background reporting executor. report checks its inputs and whether reporting is enabled,
 * then submits a ReportTask. That task calls toReportMap for each response it reports, and
 * toReportMap passes the work on to buildReportMap.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.hms.framework.common.ExceptionCode;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.common.hianalytics.LinkedHashMapPack;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;

public class ReportHelper {
    /**
     * Keys of the report map; REPORT_EVENT_ID also serves as the log tag and message when a URL
     * cannot be parsed.
     */
    private static final String REPORT_EVENT_ID = He72594ad._se_v1("").intern();
    private static final String REPORT_DOMAIN_KEY = He72594ad._se_v1("").intern();
    private static final String REPORT_ERROR_KEY = He72594ad._se_v1("").intern();
    private static final String REPORT_ERROR_MESAGE = He72594ad._se_v1("").intern();
    private static final String REPORT_ERROR_CODE = He72594ad._se_v1("").intern();
    private static final String REPORT_EXPIRE_TIME = He72594ad._se_v1("").intern();
    private static final String REPORT_TIMEOUT_TIME = He72594ad._se_v1("").intern();

    public static LinkedHashMap<String, String> toReportMap(GrsResponse grsResponse){
        return buildReportMap(grsResponse);
    }

    /**
     * It returns without doing anything if context is null, the list is null or empty, or
     * reporting is disabled. Otherwise the same list and array objects go to the ReportTask, which
     * will remove entries from the list and append to the array on the executor thread.
     */
    public static void report(ArrayList<GrsResponse> reportList, long timestamp, JSONArray eventsArray, Context context) {
        if (context == null || reportList == null || reportList.size() <= 0) {
            return;
        }
        if (!HianalyticsHelper.getInstance().isEnableReportNoSeed(context)) {
            // 不支持上报
            return;
        }
        // 提交线程池进行上报
        HianalyticsHelper.getInstance().getReportExecutor().submit(new ReportTask(timestamp, context, reportList, eventsArray));
    }


    /**
     * With an exception, the map records an error code derived from it, its simple class name and
     * an anonymized message. Without one, it records the HTTP status and the response's error
     * code, for example 200 and that code for a successful request.
     */
    private static LinkedHashMap<String, String> buildReportMap(GrsResponse grsResponse) {
        LinkedHashMapPack linkedHashMapPack = new LinkedHashMapPack();
        Exception exception = grsResponse.getException();
        if (exception != null) {
            linkedHashMapPack.put(REPORT_ERROR_CODE, ExceptionCode.getErrorCodeFromException(exception));
            linkedHashMapPack.put(REPORT_ERROR_KEY, exception.getClass().getSimpleName());
            String message = StringUtils.anonymizeMessage(exception.getMessage());
            linkedHashMapPack.put(REPORT_ERROR_MESAGE, message);
        } else {
            linkedHashMapPack.put(REPORT_ERROR_CODE, grsResponse.getHttpStatusCode());
            linkedHashMapPack.put(REPORT_ERROR_KEY, grsResponse.getErrorCode());
        }
        try {
            // A URL that cannot be parsed is only logged; the map is then built without the domain
            // key and reporting continues.
            String host = new URL(grsResponse.getRequestUrl()).getHost();
            linkedHashMapPack.put(REPORT_DOMAIN_KEY, host);
        } catch (MalformedURLException e) {
            Logger.w(REPORT_EVENT_ID, REPORT_EVENT_ID, e);
        }
        // These are the start and end wall-clock times that the HTTP tasks store under these
        // names.
        long expireTime = grsResponse.getExpireTime();
        linkedHashMapPack.put(REPORT_EXPIRE_TIME, expireTime);

        long timeout = grsResponse.getTimeoutMillis();
        linkedHashMapPack.put(REPORT_TIMEOUT_TIME, timeout);

        long timestamp = grsResponse.getTimestamp();
        linkedHashMapPack.put("", timestamp);
        // Entries come out in insertion order because the pack builds a LinkedHashMap.
        return linkedHashMapPack.getAll();
    }
}
