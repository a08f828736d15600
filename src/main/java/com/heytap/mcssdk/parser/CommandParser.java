/*
 * Turns an intent whose mode is 4105 into a PushCommandMode. Any other mode returns null, and
 * ModeParser.parseModes leaves null results out of its list.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.He72594ad;

import com.heytap.mcssdk.mode.PushCommandMode;
import com.heytap.mcssdk.utils.ExtraUtils;
import com.heytap.mcssdk.utils.Logger;
import com.heytap.msp.push.mode.BaseMode;

public class CommandParser extends ModeParser {

	@Override
	public BaseMode parse(Context context, int mode, Intent intent) {
		if (4105 == mode) {
			return parseMode(intent, mode);
		}
		
		return null;
	}

	@Override
	public BaseMode parseMode(Intent intent, int messageType) {
		try {
			PushCommandMode mCommandMode = new PushCommandMode();
			// Integer.parseInt throws when the cleaned status or result code is missing or not a
			// number. The catch below then logs and returns null, so a command lacking either
			// number yields no mode at all.
			mCommandMode.setStatus(Integer.parseInt(
					ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern()))));
			mCommandMode.setResultCode(Integer.parseInt(ExtraUtils
					.clean(intent.getStringExtra(He72594ad._se_v1("").intern()))));
			mCommandMode.setContent(ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern())));
			mCommandMode.setPackageName(ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern())));
			mCommandMode.setAppId(ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern())));
			mCommandMode.setExtra(ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern())));
			Logger.info(He72594ad._se_v1("").intern() + mCommandMode.toString());
			return mCommandMode;
		} catch (Exception e) {
			Logger.info(He72594ad._se_v1("").intern() + e.getMessage());
			return null;
		}
	}

}
