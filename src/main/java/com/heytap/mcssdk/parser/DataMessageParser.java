/*
 * Turns intents with mode 4103, 4098 or 4108 into DataMessage objects by copying many string
 * extras. Each result goes to DataMessageHandler.handle before being returned to
 * ModeParser.parseModes. extractCommand reads a command number out of the JSON held in the data
 * extra, and parseMode stores it as the message command.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.heytap.mcssdk.handler.DataMessageHandler;
import com.heytap.mcssdk.utils.ExtraUtils;
import com.heytap.mcssdk.utils.Logger;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class DataMessageParser extends ModeParser {

	@Override
	public BaseMode parse(Context context, int mode, Intent intent) {
		if (4103 == mode || 4098 == mode
				|| 4108 == mode) {
			BaseMode baseMode = parseMode(intent, mode);
			// If parseMode fails it returns null. That null is still passed to the handler and
			// returned, so parseModes adds nothing for this intent.
			DataMessageHandler.handle(context, He72594ad._se_v1("").intern(), (DataMessage) baseMode);
			return baseMode;
		}
		
		return null;
	}

	@Override
	public BaseMode parseMode(Intent intent, int messageType) {
		try {
			DataMessage mDataMessage = new DataMessage();
			mDataMessage.setMessageID(ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern())));
			mDataMessage.setTaskID(ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern())));
			mDataMessage.setGlobalId(ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern())));
			mDataMessage.setAppPackage(ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern())));
			mDataMessage.setTitle(ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern())));
			mDataMessage.setContent(ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern())));
			mDataMessage.setDescription(ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern())));
			String notifyID = ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern()));
			// A missing or empty notify id becomes 0, and "12" becomes 12. A non-numeric value
			// throws, and the catch discards the whole message.
			mDataMessage.setNotifyID(TextUtils.isEmpty(notifyID) ? 0 : Integer.parseInt(notifyID));
			mDataMessage.setMiniProgramPkg(ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern())));
			// The type comes from the caller's mode rather than an extra, so it records which of
			// the three accepted codes selected this parser.
			mDataMessage.setMessageType(messageType);
			mDataMessage.setEventId(ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern())));
			mDataMessage.setStatisticsExtra(ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern())));
			String extra = ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern()));
			mDataMessage.setDataExtra(extra);
			// The command is read from the JSON extra and parsed as an int, with an empty result
			// mapped to 0. For example, a command field of "3" gives 3. A non-numeric command
			// throws and the message is dropped.
			String commandStr = extractCommand(extra);
			mDataMessage.setMsgCommand(TextUtils.isEmpty(commandStr) ? 0 : Integer.parseInt(commandStr));
			/* get balance time info from intent */
			mDataMessage.setBalanceTime(ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern())));
			mDataMessage.setStartDate(ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern())));
			mDataMessage.setEndDate(ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern())));
			mDataMessage.setTimeRanges(ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern())));
			mDataMessage.setRule(ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern())));
			mDataMessage.setForcedDelivery(ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern())));
			mDataMessage.setDistinctContent(ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern())));
			mDataMessage.setAppId(ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern())));
			return mDataMessage;
		} catch (Exception e) {
			Logger.info(He72594ad._se_v1("").intern() + e.getMessage());
			return null;
		}
	}

	/**
	 * Returns an empty string for empty input or JSON that fails to parse; the parse error is
	 * logged. optString also gives an empty string when the key is absent, and turns a numeric
	 * value such as 3 into "3".
	 */
	public String extractCommand(String dataExtra) {
		if (TextUtils.isEmpty(dataExtra))
			return "";
		String command = "";
		try {
			JSONObject jsonObject = new JSONObject(dataExtra);
			command = jsonObject.optString(He72594ad._se_v1("").intern());
		} catch (JSONException e) {
			Logger.info(e.getMessage());
		}
		return command;
	}

}
