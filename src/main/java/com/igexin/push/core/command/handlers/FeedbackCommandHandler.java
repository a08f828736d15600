/*
 * Relays a feedback command whose exec field matches. It reads the client id, task id, message id,
 * extra text and time. If PushConfig.currentAlias equals that client id, it hands a
 * FeedbackCmdMessage to PushManager2.sendBundle. It then broadcasts all the fields through
 * PushManager2.createIntent and PushConfig.context. Every path returns true.
 */
package com.igexin.push.core.command.handlers;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.log.LogUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushManager2;
import com.igexin.sdk.message.FeedbackCmdMessage;

import org.json.JSONObject;

public final class FeedbackCommandHandler extends CommandHandler {
    @Override // com.igexin.push.core.command.handlers.CommandHandler
    public final boolean handle(Object obj, JSONObject msgObj) {
        String ketime = He72594ad._se_v1("").intern();
        String keexta = He72594ad._se_v1("").intern();
        String kemsid = He72594ad._se_v1("").intern();
        String ketsid = He72594ad._se_v1("").intern();
        String kecid = He72594ad._se_v1("").intern();
        String keexec = He72594ad._se_v1("").intern();
        try {
            // A missing or non-matching exec value returns early, so no bundle and no broadcast
            // are sent.
            if (!msgObj.has(keexec) || !msgObj.getString(keexec).equals(He72594ad._se_v1("").intern())) {
                return true;
            }
            String cid = msgObj.getString(kecid);
            String tsid = msgObj.getString(ketsid);
            String msid = msgObj.getString(kemsid);
            String exta = msgObj.getString(keexta);
            // All five fields are required. Any missing field throws, skips both sends, and lands
            // in the catch below.
            long time = msgObj.getLong(ketime);
            LogUtil.log(new StringBuilder(He72594ad._se_v1("").intern()).append(cid).append(He72594ad._se_v1("").intern()).append(tsid).append(He72594ad._se_v1("").intern()).append(msid).toString());
            PushManager2 instance = PushManager2.getInstance();
            String currentAlias = PushConfig.currentAlias;
            // A null alias skips the local feedback message, but the broadcast below is still
            // sent.
            if (currentAlias != null) {
                if (currentAlias.equals(cid)) {
                    FeedbackCmdMessage feedbackCmdMessage = new FeedbackCmdMessage(tsid, msid, exta, time, 10006);
                    Bundle bundle = new Bundle();
                    bundle.putInt(keexec, 10010);
                    bundle.putSerializable(He72594ad._se_v1("").intern(), feedbackCmdMessage);
                    instance.sendBundle(bundle);
                }
            }
            // The broadcast is sent whether or not the alias matched, and it carries the same
            // values as the feedback message.
            Intent createIntent = PushManager2.createIntent();
            Bundle bundle2 = new Bundle();
            bundle2.putInt(keexec, 10006);
            bundle2.putString(kecid, cid);
            bundle2.putString(ketsid, tsid);
            bundle2.putString(kemsid, msid);
            bundle2.putString(keexta, exta);
            bundle2.putLong(ketime, time);
            createIntent.putExtras(bundle2);
            PushConfig.context.sendBroadcast(createIntent);
            return true;
        } catch (Exception e) {
            return true;
        }
    }
}
