package com.heytap.msp.push.statis;

import android.content.Context;

import com.heytap.mcssdk.utils.Logger;
import com.heytap.msp.push.mode.DataMessage;

import java.util.List;
import java.util.Map;

/**
 * Message statistics. The channel that carries them to the push system app is not in the tree,
 * so each event is written to the SDK log.
 */
public class StatisticUtils {

    public static boolean statisticEvent(Context context, Map<String, List<DataMessage>> events) {
        if (context == null || events == null || events.isEmpty()) {
            return false;
        }
        for (Map.Entry<String, List<DataMessage>> entry : events.entrySet()) {
            for (DataMessage message : entry.getValue()) {
                Logger.info("statistic " + entry.getKey() + " task " + message.getTaskID() + " message " + message.getMessageID());
            }
        }
        return true;
    }
}
