package com.vivo.push.action;

import apkmanager.stringen.v1.He72594ad;

import com.vivo.push.PushCommand;
import com.vivo.push.PushExecutor;
import com.vivo.push.PushClient;
import com.vivo.push.message.ListCommand;

import java.util.ArrayList;
import java.util.List;

final class TagSubscriptionHandler extends BaseNotifyHandler {
	public TagSubscriptionHandler(PushCommand pushCommand) {
		super(pushCommand);
	}

	@Override
	public final void handleCommand(PushCommand pushCommand) {
		ListCommand listCommand = (ListCommand) pushCommand;
		List<String> tags = listCommand.getValues();
		List<String> actions = listCommand.getNames();
		List<String> tags2 = new ArrayList<String>();
		List<String> tags1 = new ArrayList<String>();
		List<String> actions2 = new ArrayList<String>();
		List<String> actions1 = new ArrayList<String>();
		int pushCode = listCommand.getCount();
		String token = listCommand.getToken();
		String primaryPrefix = He72594ad._se_v1("").intern();
		String secondaryPrefix = He72594ad._se_v1("").intern();
		// Sort entries into two groups by their prefix, stripping the prefix
		if (tags != null) {
			for (String tag : tags) {
				if (tag.startsWith(secondaryPrefix)) {
					tags1.add(tag.replace(secondaryPrefix, ""));
				} else if (tag.startsWith(primaryPrefix)) {
					tags2.add(tag.replace(primaryPrefix, ""));
				}
			}
		}
		if (actions != null) {
			for (String action : actions) {
				if (action.startsWith(secondaryPrefix)) {
					actions1.add(action.replace(secondaryPrefix, ""));
				} else if (action.startsWith(primaryPrefix)) {
					actions2.add(action.replace(primaryPrefix, ""));
				}
			}
		}
		if (tags2.size() > 0 || actions2.size() > 0) {
			if (tags2.size() > 0) {
				PushClient.getInstance().saveSubscribeTopics(tags2);
			}
			PushClient.getInstance().recordRequest(listCommand.getToken(), actions2.size() > 0 ? 10000 : pushCode);
			PushExecutor.execute(new PrimaryListTask(this, pushCode, tags2, actions2, token));
		}
		if (tags1.size() > 0 || actions1.size() > 0) {
			if (tags1.size() > 0) {
				PushClient.getInstance().saveUnsubscribeTopics(tags1);
			}
			PushClient.getInstance().recordRequest(listCommand.getToken(), pushCode);
			PushExecutor.execute(new SecondaryListTask(this, pushCode, tags1, actions1, token));
		}
	}
}
