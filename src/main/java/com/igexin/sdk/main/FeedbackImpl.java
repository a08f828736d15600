/*
 * Turns a push task, an action id and a result into a JSON record, wraps it in a DataPacket tagged
 * with the client id, and sends it through the control manager held by ClientSettings.
 */
package com.igexin.sdk.main;

import com.igexin.push.core.ClientSettings;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.message.DataPacket;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports to the push server what became of a pushed message: the action taken and its result. */
public final class FeedbackImpl {

    private static final FeedbackImpl INSTANCE = new FeedbackImpl();

    public static FeedbackImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Without a result, an empty result string is sent.
     */
    public void feedbackMessageAction(PushTaskBean task, String actionId) {
        feedbackMessageAction(task, actionId, "");
    }

    /** Sends the feedback record of the task's message over the push connection. */
    public void feedbackMessageAction(PushTaskBean task, String actionId, String result) {
        JSONObject record = new JSONObject();
        // The keys are fixed literals, so the catch exists only for the checked exception; with
        // Android's JSONObject, a null value from the task leaves its key out.
        try {
            record.put("appid", task.getAppid());
            record.put("taskid", task.getTaskId());
            record.put("messageid", task.getMessageId());
            record.put("actionid", actionId);
            record.put("result", result);
            record.put("timestamp", System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
        DataPacket packet = new DataPacket();
        // Narrowing keeps only the low 32 bits of the millisecond clock, so the sequence wraps
        // about every 49.7 days.
        packet.sequence = (int) System.currentTimeMillis();
        packet.text = "";
        packet.extra = record.toString();
        packet.tag = PushConfig.clientId;
        ClientSettings.Singleton.getInstance().controlManager.sendPacket(PushConfig.clientId, packet, false);
    }
}
