/*
 * Base for the push parsers. parseModes reads the mode number from the intent and offers the
 * intent to every non-null parser registered in PushService. It collects each non-null result, and
 * each subclass decides by mode whether to answer through parseMode.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.He72594ad;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.utils.ExtraUtils;
import com.heytap.mcssdk.utils.Logger;
import com.heytap.msp.push.mode.BaseMode;

import java.util.ArrayList;
import java.util.List;

public abstract class ModeParser implements Parser {

	/**
	 * A null intent returns null rather than an empty list, so callers must handle both.
	 */
	public static List<BaseMode> parseModes(Context context, Intent intent) {
		if (intent == null) {
			return null;
		}
		// 4096 remains when the mode extra is missing or not numeric. The parsers shown here
		// accept only 4105, 4103, 4098 and 4108, so they return null for it.
		int mode = 4096;
		try {
			String modeStr = ExtraUtils.clean(intent.getStringExtra(He72594ad._se_v1("").intern()));
			mode = Integer.parseInt(modeStr);
		} catch (Exception e) {
			Logger.error(He72594ad._se_v1("").intern() + e.getMessage());
		}
		Logger.info(He72594ad._se_v1("").intern() + mode);
		List<Parser> parsers = PushService.getInstance().getParsers();
		
		List<BaseMode> modes = new ArrayList<BaseMode>();
		for (Parser parser : parsers) {
			if (parser == null) {
				continue;
			}
			
			BaseMode baseMode = parser.parse(context, mode, intent);
			if (baseMode != null) {
				modes.add(baseMode);
			}
		}
		
		return modes;
	}

	public abstract BaseMode parseMode(Intent intent, int mode);

}
