/*
 * Wraps one data message into a single-entry map keyed by the given event id and passes it to
 * StatisticUtils, which logs it. A null message is dropped before any map is built.
 */
package com.heytap.mcssdk.handler;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Records the arrival of a parsed data message as a statistic event. */
public class DataMessageHandler {

    public static void handle(Context context, String eventId, DataMessage message) {
        if (message == null) {
            return;
        }
        List<DataMessage> messages = new ArrayList<DataMessage>();
        messages.add(message);
        Map<String, List<DataMessage>> events = new HashMap<String, List<DataMessage>>();
        // HashMap accepts a null eventId as the key.
        events.put(eventId, messages);
        StatisticUtils.statisticEvent(context, events);
    }
}
