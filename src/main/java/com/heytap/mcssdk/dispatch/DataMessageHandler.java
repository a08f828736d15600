/*
 * Takes data messages of type 4103 and, on a TaskExecutor task, either cancels their notification
 * and reports a statistics event or passes them to the app's data-message callback. The choice
 * depends on the message command value, and both paths need a non-null callback.
 */
package com.heytap.mcssdk.dispatch;

import android.app.NotificationManager;
import android.content.Context;

import apkmanager.stringen.v1.He72594ad;

import com.heytap.mcssdk.utils.Logger;
import com.heytap.mcssdk.utils.TaskExecutor;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataMessageHandler implements MessageHandler {
    private static final int COMMAND_REPORT = 1;

    /**
     * A null context logs and returns before anything else, so no notification is cancelled and no
     * statistics are reported. Otherwise the notification is cancelled first, and the report
     * follows.
     */
    private void cancelNotification(Context context, DataMessage dataMessage) {
        if (context == null) {
            Logger.debug(He72594ad._se_v1("").intern());
            return;
        }
        Logger.debug(He72594ad._se_v1("").intern() + dataMessage.getStatisticsExtra() + He72594ad._se_v1("").intern() + dataMessage.getNotifyID() + He72594ad._se_v1("").intern() + dataMessage.getTaskID());
        ((NotificationManager) context.getSystemService(He72594ad._se_v1("").intern())).cancel(dataMessage.getNotifyID());
        reportStatistics(context, dataMessage);
    }

    public static void cancelNotificationFrom(DataMessageHandler dataMessageHandler, Context context, DataMessage dataMessage) {
        dataMessageHandler.cancelNotification(context, dataMessage);
    }

    /**
     * Builds a one-entry map from the message's event ID to a single-element list holding that
     * message, then passes it to StatisticUtils.statisticEvent.
     */
    private void reportStatistics(Context context, DataMessage dataMessage) {
        HashMap hashMap = new HashMap();
        ArrayList arrayList = new ArrayList();
        arrayList.add(dataMessage);
        hashMap.put(dataMessage.getEventId(), arrayList);
        StatisticUtils.statisticEvent(context, hashMap);
    }

    @Override
    public void handleMessage(final Context context, BaseMode baseMode, final IDataMessageCallBackService iDataMessageCallBackService) {
        if (baseMode != null && baseMode.getType() == 4103) {
            final DataMessage dataMessage = (DataMessage) baseMode;
            // With a null callback the message is dropped entirely, including the cancel command
            // that does not use the callback.
            if (iDataMessageCallBackService != null) {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Command 1 cancels the shown notification instead of handing the message on
                        if (dataMessage.getMsgCommand() == COMMAND_REPORT) {
                            DataMessageHandler.cancelNotificationFrom(DataMessageHandler.this, context, dataMessage);
                        } else {
                            iDataMessageCallBackService.processMessage(context, dataMessage);
                        }
                    }
                });
            }
        }
    }
}
