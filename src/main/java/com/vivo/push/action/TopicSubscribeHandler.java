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

    public static Context accessContext(TopicSubscribeHandler handler) {
        return handler.context;
    }

    public static Context accessContextAlt(TopicSubscribeHandler handler) {
        return handler.context;
    }

    @Override
    public final void handleCommand(final PushCommand pushCommand) {
        String str;
        List values = ((ListCommand)pushCommand).getValues();
        List names = ((ListCommand)pushCommand).getNames();
        List topics = new ArrayList();
        final List topicsUnsubscribe = new ArrayList();
        final List aliassSubscribe = new ArrayList();
        final List aliassUnsubscribe = new ArrayList();
        final int retryCount = ((ListCommand)pushCommand).getCount();
        final String token = ((ListCommand)pushCommand).getToken();
        String str3 = He72594ad._se_v1("").intern();
        String str4 = He72594ad._se_v1("").intern();
        if(values != null) {
            Iterator iterator = values.iterator();
            while(iterator.hasNext()) {
                str = (String)iterator.next();
                if(str.startsWith(str4)) {
                    topicsUnsubscribe.add(str.replace(str4, ""));
                }
                else if(str.startsWith(str3)) {
                    topics.add(str.replace(str3, ""));
                }
            }
        }
        if(names != null) {
            Iterator iterator1 = names.iterator();
            while(iterator1.hasNext()) {
                str = (String)iterator1.next();
                if(str.startsWith(str4)) {
                    aliassUnsubscribe.add(str.replace(str4, ""));
                }
                else if(str.startsWith(str3)) {
                    aliassSubscribe.add(str.replace(str3, ""));
                }
            }
        }
        if(topics.size() > 0 || aliassSubscribe.size() > 0) {
            if(topics.size() > 0) {
                PushClient.getInstance().saveSubscribeTopics(topics);
            }
            int retry = ((ListCommand)pushCommand).getCount();
            if(aliassSubscribe.size() > 0) {
                retry = 10000;
            }
            PushClient.getInstance().recordRequest(((ListCommand)pushCommand).getToken(), retry);
            PushExecutor.execute(new SubscribeTask(this, retryCount, topics, aliassSubscribe, token));
        }
        if(!(topicsUnsubscribe.size() > 0 || aliassUnsubscribe.size() > 0)) {
            return;
        }
        if(topicsUnsubscribe.size() > 0) {
            PushClient.getInstance().saveUnsubscribeTopics(topicsUnsubscribe);
        }
        final int count = ((ListCommand)pushCommand).getCount();
        PushClient.getInstance().recordRequest(((ListCommand)pushCommand).getToken(), ((ListCommand)pushCommand).getCount());
        PushExecutor.execute(new UnsubscribeTask(this, count, topicsUnsubscribe, aliassUnsubscribe, token));
    }
}
