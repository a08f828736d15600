/*
 * Splits a ListCommand's values and names into subscribe and unsubscribe lists by string prefix,
 * with names going to the alias lists. It records each request with PushClient and hands each
 * non-empty direction to a task on PushExecutor. Topic lists are saved through PushClient before
 * their task is scheduled, while alias lists go only to the tasks. Subscribe work is scheduled
 * before unsubscribe work, and one command can trigger both.
 */
package com.vivo.push.action;

import android.content.Context;

import apkmanager.stringen.v1.He72594ad;

import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.PushExecutor;
import com.vivo.push.message.ListCommand;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class TopicSubscribeHandler extends BaseNotifyHandler {
    public TopicSubscribeHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    /**
     * Both accessors return the same field, exposing the handler's context through a static call.
     */
    public static Context accessContext(TopicSubscribeHandler handler) {
        return handler.context;
    }

    public static Context accessContextAlt(TopicSubscribeHandler handler) {
        return handler.context;
    }

    @Override
    public final void handleCommand(final PushCommand pushCommand) {
        String entry;
        List values = ((ListCommand)pushCommand).getValues();
        List names = ((ListCommand)pushCommand).getNames();
        List topics = new ArrayList();
        final List topicsUnsubscribe = new ArrayList();
        final List aliassSubscribe = new ArrayList();
        final List aliassUnsubscribe = new ArrayList();
        // code and token are read once here and passed to whichever tasks are scheduled.
        final int code = ((ListCommand)pushCommand).getCount();
        final String token = ((ListCommand)pushCommand).getToken();
        String subscribePrefix = He72594ad._se_v1("").intern();
        String unsubscribePrefix = He72594ad._se_v1("").intern();
        if(values != null) {
            Iterator iterator = values.iterator();
            while(iterator.hasNext()) {
                entry = (String)iterator.next();
                // The unsubscribe prefix is tested first, so an entry matching both prefixes
                // counts as unsubscribe, and entries matching neither are dropped. replace removes
                // every occurrence of the prefix, not only the leading one.
                if(entry.startsWith(unsubscribePrefix)) {
                    topicsUnsubscribe.add(entry.replace(unsubscribePrefix, ""));
                }
                else if(entry.startsWith(subscribePrefix)) {
                    topics.add(entry.replace(subscribePrefix, ""));
                }
            }
        }
        if(names != null) {
            Iterator iterator1 = names.iterator();
            while(iterator1.hasNext()) {
                // Names are split with the same prefixes and test order as values.
                entry = (String)iterator1.next();
                if(entry.startsWith(unsubscribePrefix)) {
                    aliassUnsubscribe.add(entry.replace(unsubscribePrefix, ""));
                }
                else if(entry.startsWith(subscribePrefix)) {
                    aliassSubscribe.add(entry.replace(subscribePrefix, ""));
                }
            }
        }
        if(topics.size() > 0 || aliassSubscribe.size() > 0) {
            if(topics.size() > 0) {
                PushClient.getInstance().saveSubscribeTopics(topics);
            }
            // The request is recorded with the command's count unless an alias is being
            // subscribed, in which case 10000 is used. For example, count 3 with one alias to
            // subscribe records 10000.
            int resultCode = ((ListCommand)pushCommand).getCount();
            if(aliassSubscribe.size() > 0) {
                resultCode = 10000;
            }
            PushClient.getInstance().recordRequest(((ListCommand)pushCommand).getToken(), resultCode);
            // The task receives the original count in code, not resultCode, so the 10000 override
            // affects only the recorded request.
            PushExecutor.execute(new SubscribeTask(this, code, topics, aliassSubscribe, token));
        }
        // When there is nothing to unsubscribe, the method ends after the subscribe side.
        if(!(topicsUnsubscribe.size() > 0 || aliassUnsubscribe.size() > 0)) {
            return;
        }
        if(topicsUnsubscribe.size() > 0) {
            PushClient.getInstance().saveUnsubscribeTopics(topicsUnsubscribe);
        }
        final int count = ((ListCommand)pushCommand).getCount();
        // Unsubscribe requests record the plain count, with no alias override on this side.
        PushClient.getInstance().recordRequest(((ListCommand)pushCommand).getToken(), ((ListCommand)pushCommand).getCount());
        PushExecutor.execute(new UnsubscribeTask(this, count, topicsUnsubscribe, aliassUnsubscribe, token));
    }
}
