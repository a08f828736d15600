/*
 * Handles a few command types locally and then forwards the command to the target named in the
 * device's push info. A missing context or command is logged and the method stops. Push info is
 * read once, and both the per-type branches and the final send use it. Type 2009 resets the debug
 * flag from config. Type 2011 sets it from the command's code. Types 2002–2005 record a result
 * code against the app id. The command is dropped when push info is absent, and it is replaced by
 * a heartbeat when the info is disabled.
 */
package com.vivo.push.action;

import android.content.Context;

import apkmanager.stringen.v1.He72594ad;

import com.vivo.push.BaseHandler;
import com.vivo.push.PushCommand;
import com.vivo.push.PushClient;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.a.MessageSender;
import com.vivo.push.message.BaseCommand;
import com.vivo.push.message.CodeCommand;
import com.vivo.push.message.HeartbeatCommand;
import com.vivo.push.model.PushInfo;
import com.vivo.push.util.BatchWriter;
import com.vivo.push.util.ErrorUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.PermissionUtils;

/**
 * 消息的分发
 */
final class CommandDispatchHandler extends BaseHandler {

	public CommandDispatchHandler(PushCommand pushCommand) {
		super(pushCommand);
	}

	@Override
	public final void handleCommand(PushCommand pushCommand) {
		Context context = this.context;
		String messagePrefix = He72594ad._se_v1("").intern();
		String tag = He72594ad._se_v1("").intern();

		if (context == null) {
			Logger.log(tag, new StringBuilder(messagePrefix).append(pushCommand).append(He72594ad._se_v1("").intern()).toString());
			return;
		}
		if (pushCommand == null) {
			Logger.log(tag, He72594ad._se_v1("").intern());
			return;
		}

		// Fetched before branching so the 2002–2005 checks and the send see the same value; it may
		// be null.
		PushInfo pushInfo = PermissionUtils.getPushInfo(context);
		int command = pushCommand.getCommandType();
		if (command == 2009) {
			// In debug mode this refreshes the client and applies two batch writes, and clears
			// push config if the client is then inactive.
			Logger.setDebug(ClientConfigManagerImpl.getInstance(this.context).isDebug());
			if (Logger.isDebug()) {
				PushClient.getInstance().refresh();
				BatchWriter writer = new BatchWriter();
				writer.prepare(this.context, He72594ad._se_v1("").intern());
				writer.apply();
				BatchWriter writer1 = new BatchWriter();
				writer1.prepare(this.context, He72594ad._se_v1("").intern());
				writer1.apply();
				if (!PushClient.getInstance().isActive()) {
					ClientConfigManagerImpl.getInstance(this.context).clearPush();
				}
			}
		} else if (command == 2011) {
			// A 2011 command must be a CodeCommand, or this cast throws ClassCastException.
			Logger.setDebug(ClientConfigManagerImpl.getInstance(this.context).isDebug(((CodeCommand) pushCommand).getCode()));
		} else if ((command == 2002)
				|| (command == 2003)
				|| (command == 2004)
				|| (command == 2005)) {
			// Without usable push info the command is reported as failed but still handled below
			if ((pushInfo != null) && (!pushInfo.isDisabled())) {
				BaseCommand baseCommand = (BaseCommand) pushCommand;
				int errorCode = ErrorUtils.getErrorCode(baseCommand);
				// A nonzero error code is recorded against the app id and ends handling, so the
				// command is not sent; zero falls through to the send.
				if (errorCode != 0) {
					PushClient.getInstance().recordRequest(baseCommand.getAppId(), errorCode);
					return;
				}
			} else {
				// With null push info, 1005 is recorded and the null check below then returns.
				// With disabled info, 1005 is recorded here and 1004 again below.
				PushClient.getInstance().recordRequest(((BaseCommand) pushCommand).getAppId(), 1005);
			}
		}
		if (pushInfo == null) {
			Logger.log(tag, new StringBuilder(messagePrefix).append(pushCommand).append(He72594ad._se_v1("").intern()).toString());
			return;
		}
		String targetName = pushInfo.getTargetName();

		if (pushInfo.isDisabled()) {
			try {
				// A command that is not a BaseCommand makes this cast throw; the catch prints it
				// so the heartbeat swap still happens.
				PushClient.getInstance().recordRequest(((BaseCommand) pushCommand).getAppId(), 1004);
			} catch (Exception e) {
				e.printStackTrace();
			}
			pushCommand = new HeartbeatCommand();
			Logger.log(tag, new StringBuilder(messagePrefix).append(pushCommand).append(He72594ad._se_v1("").intern()).toString());
		}
		// The target is the name from push info, which the checks above ensure is present.
		MessageSender.send(this.context, targetName, pushCommand);
	}
}
