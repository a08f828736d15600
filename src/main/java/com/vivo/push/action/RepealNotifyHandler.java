/*
 * Removes a shown notification identified by the command's timestamp id, with an optional
 * signature check first. When checking is enabled and the timestamp string and name fail
 * verification against the app's verify key, a 1021 params command is sent through the client and
 * nothing is removed. Otherwise the removal result decides what happens: success is logged to the
 * app and reported as 1031, and failure is logged as an error.
 */
package com.vivo.push.action;

import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.vivo.push.PushCommand;
import com.vivo.push.PushClient;
import com.vivo.push.message.ParamsCommand;
import com.vivo.push.message.TimestampCommand;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.NotificationUtils;
import com.vivo.push.util.NotifyAdapterUtil;

import java.util.HashMap;

final class RepealNotifyHandler extends BaseNotifyHandler {
	public RepealNotifyHandler(PushCommand pushCommand) {
		super(pushCommand);
	}

	@Override
	public final void handleCommand(PushCommand pushCommand) {
		// The incoming command must be a TimestampCommand, or this cast throws.
		TimestampCommand timestampCommand = (TimestampCommand) pushCommand;
		boolean signatureCheck = PushClient.getInstance().isSignatureCheckEnabled();
		String tag = He72594ad._se_v1("").intern();

		// Short-circuit: verification runs only when signature checking is enabled on the client.
		if (signatureCheck && !verifySignature(AppUtils.getVerifyKey(context), timestampCommand.getTimestampString(),
				timestampCommand.getName())) {
			Logger.log(tag, He72594ad._se_v1("").intern());
			ParamsCommand paramsCommand = new ParamsCommand(1021L);
			HashMap<String, String> params = new HashMap<String, String>();
			// The time travels as its decimal string form.
			String timeStampLong = String.valueOf(timestampCommand.getTime());
			params.put(He72594ad._se_v1("").intern(), timeStampLong);
			String application = AppUtils.getAppId(context, context.getPackageName());
			// The app id entry is left out when lookup yields null or empty, so the map may hold
			// only the time.
			if (!TextUtils.isEmpty(application)) {
				params.put(He72594ad._se_v1("").intern(), application);
			}
			paramsCommand.setParams(params);
			PushClient.getInstance().sendCommand(paramsCommand);
			return;
		}
		boolean repealed = NotifyAdapterUtil.repealNotifyById(context, timestampCommand.getTimestamp());
		Logger.log(tag, new StringBuilder(He72594ad._se_v1("").intern()).append(timestampCommand.getTimestamp()).append(He72594ad._se_v1("").intern()).append(
				repealed).toString());
		if (repealed) {
			Logger.logToApp(context, new StringBuilder(He72594ad._se_v1("").intern()).append(timestampCommand.getTimestamp()).toString());
			// 1031 is reported only when removal succeeded; a failed removal reports nothing back.
			NotificationUtils.reportResult(context, timestampCommand.getTimestamp(), 1031L);
		} else {
			Logger.log(tag, new StringBuilder(He72594ad._se_v1("").intern()).append(timestampCommand.getTimestamp()).toString());
			Logger.logErrorToApp(context, new StringBuilder(He72594ad._se_v1("").intern()).append(timestampCommand.getTimestamp()).toString());
		}
	}
}
