/*
 * Splits a list command's values (tags) and names (aliases) into "set" and "deleted" groups by
 * prefix. Each non-empty group saves its topics, records a request under the command's token and
 * runs a background task with its lists. Entries carrying neither prefix are dropped, and one
 * command can trigger both groups.
 */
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
		// The command must be a ListCommand; null value or name lists are skipped.
		ListCommand listCommand = (ListCommand) pushCommand;
		List<String> tags = listCommand.getValues();
		List<String> aliases = listCommand.getNames();
		List<String> setTags = new ArrayList<String>();
		List<String> deletedTags = new ArrayList<String>();
		List<String> setAliases = new ArrayList<String>();
		List<String> deletedAliases = new ArrayList<String>();
		int pushCode = listCommand.getCount();
		String token = listCommand.getToken();
		String primaryPrefix = He72594ad._se_v1("").intern();
		String secondaryPrefix = He72594ad._se_v1("").intern();
		// Sort entries into two groups by their prefix, stripping the prefix
		if (tags != null) {
			for (String tag : tags) {
				// The secondary prefix is tested first, so an entry starting with both prefixes
				// lands in the deleted group.
				if (tag.startsWith(secondaryPrefix)) {
					// replace strips every occurrence of the prefix in the entry, not only the
					// leading one.
					deletedTags.add(tag.replace(secondaryPrefix, ""));
				} else if (tag.startsWith(primaryPrefix)) {
					setTags.add(tag.replace(primaryPrefix, ""));
				}
			}
		}
		if (aliases != null) {
			for (String alias : aliases) {
				if (alias.startsWith(secondaryPrefix)) {
					deletedAliases.add(alias.replace(secondaryPrefix, ""));
				} else if (alias.startsWith(primaryPrefix)) {
					setAliases.add(alias.replace(primaryPrefix, ""));
				}
			}
		}
		if (setTags.size() > 0 || setAliases.size() > 0) {
			if (setTags.size() > 0) {
				PushClient.getInstance().saveSubscribeTopics(setTags);
			}
			// Any set alias makes the recorded code 10000; with only set tags, pushCode is
			// recorded. For example, two tags and no aliases record pushCode, while one alias
			// records 10000.
			PushClient.getInstance().recordRequest(listCommand.getToken(), setAliases.size() > 0 ? 10000 : pushCode);
			// Each task receives this handler, the code, both lists and the token.
			PushExecutor.execute(new PrimaryListTask(this, pushCode, setTags, setAliases, token));
		}
		if (deletedTags.size() > 0 || deletedAliases.size() > 0) {
			if (deletedTags.size() > 0) {
				PushClient.getInstance().saveUnsubscribeTopics(deletedTags);
			}
			// The deleted group always records pushCode, whether or not aliases were removed.
			PushClient.getInstance().recordRequest(listCommand.getToken(), pushCode);
			PushExecutor.execute(new SecondaryListTask(this, pushCode, deletedTags, deletedAliases, token));
		}
	}
}
