/*
 * Builds one analytics event from a batch of responses and sends it. Each event holds the
 * timestamp and the network type, plus the fields of one chosen response merged in directly. The
 * chosen response is the first successful one in list order, or the last one if none succeeded.
 * All remaining responses are appended in order to eventsArray as JSON objects. The task removes
 * entries from events and adds to eventsArray in place.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.network.grs.query.model.GrsHianalyticsData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class ReportTask implements Runnable{
    public final long timestamp;

    public final Context context;

    public final ArrayList<GrsResponse> events;

    public final JSONArray eventsArray;

    public ReportTask(long timestamp, Context context, ArrayList<GrsResponse> events, JSONArray eventsArray) {
        this.timestamp = timestamp;
        this.context = context;
        this.events = events;
        this.eventsArray = eventsArray;
    }

    @Override
    public void run() {
        HianalyticsBaseData baseStatisEvent= new GrsHianalyticsData();
        baseStatisEvent.put(He72594ad._se_v1("").intern(), timestamp);
        long netWorkType = NetworkUtil.getNetworkType(context);
        baseStatisEvent.put(He72594ad._se_v1("").intern(), netWorkType);
        boolean netReportSet = false;
        // An explicit iterator lets the chosen entry be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<GrsResponse> iterator = events.iterator();
        while (iterator.hasNext()) {
            GrsResponse event = iterator.next();
            if (event.isOk()) {
                LinkedHashMap<String, String> netReportMap = ReportHelper.toReportMap(event);
                baseStatisEvent.put(netReportMap);
                iterator.remove();
                netReportSet = true;
                // Only the first successful response is merged; later successes stay in the list
                // for the array.
                break;
            }
        }
        // 没有成功的上报，就选一条失败上报
        if (!netReportSet && events.size() > 0) {
            // For example, with failures A, B and C, C is merged into the event and A and B go to
            // the array.
            GrsResponse grsResponse = events.get(events.size() - 1);
            LinkedHashMap<String, String>  grsEvent = ReportHelper.toReportMap(grsResponse);
            baseStatisEvent.put(grsEvent);
            // 这条数据已经上报了，剩下的就是没有上报的，后续放入多事件上报处理
            events.remove(grsResponse);
        }
        //多事件上报处理，支持保序
        if (events.size() > 0) {
            // The loop keeps list order, so the array lists the remaining responses in the order
            // they were collected.
            for (GrsResponse item : events) {
                LinkedHashMap<String, String> map = ReportHelper.toReportMap(item);
                JSONObject objectEvent = new JSONObject(map);
                eventsArray.put(objectEvent);
            }
        }
        //有多事件时，增加多事件队列数据
        if (eventsArray.length() > 0) {
            String token = eventsArray.toString();
            baseStatisEvent.put(He72594ad._se_v1("").intern(), token);
        }
        Logger.d(He72594ad._se_v1("").intern(),
                He72594ad._se_v1("").intern(), new JSONObject(baseStatisEvent.get()));
        HianalyticsHelper.getInstance().onEvent(baseStatisEvent.get(), He72594ad._se_v1("").intern());
    }
}
