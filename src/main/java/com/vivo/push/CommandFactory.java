package com.vivo.push;

import android.content.Intent;

import com.vivo.push.message.AccountCommand;
import com.vivo.push.message.AliasCommand;
import com.vivo.push.message.CodeCommand;
import com.vivo.push.message.ContentCommand;
import com.vivo.push.message.CounterCommand;
import com.vivo.push.message.EmptyCommand;
import com.vivo.push.message.HeartbeatCommand;
import com.vivo.push.message.InsideNotificationCommand;
import com.vivo.push.message.ItemsCommand;
import com.vivo.push.message.ListCommand;
import com.vivo.push.message.NoOpCommand;
import com.vivo.push.message.NotificationMessage;
import com.vivo.push.message.ParamsCommand;
import com.vivo.push.message.PassThroughCommand;
import com.vivo.push.message.RangeCommand;
import com.vivo.push.message.ReservedCommand;
import com.vivo.push.message.SettingsCommand;
import com.vivo.push.message.SimpleCommand;
import com.vivo.push.message.TagListCommand;
import com.vivo.push.message.TagsCommand;
import com.vivo.push.message.TimestampCommand;
import com.vivo.push.message.TokenCommand;

/**
 * Makes the command that a type code names, and reads a command from an Intent. The commands fix their
 * own codes; ListCommand and AliasCommand take theirs as a parameter and the tree names none, so they
 * are given the unused codes below.
 */
public final class CommandFactory {
    /** Tag results (TagSubscriptionHandler). */
    public static final int TYPE_TAG_LIST = 10;
    /** Topic and alias results (TopicSubscribeHandler). */
    public static final int TYPE_TOPIC_LIST = 11;
    public static final int TYPE_ALIAS = 13;

    private CommandFactory() {
    }

    /** The command for a type code, with its fields unset; null for an unknown code. */
    public static PushCommand create(int type) {
        switch (type) {
            case 0:
                return new EmptyCommand();
            case 3:
                return new PassThroughCommand();
            case 4:
                return new InsideNotificationCommand();
            case 5:
                return new NotificationMessage();
            case 6:
                return new SimpleCommand();
            case 7:
                return new SettingsCommand();
            case 8:
                return new TagListCommand();
            case 9:
                return new NoOpCommand();
            case TYPE_TAG_LIST:
            case TYPE_TOPIC_LIST:
                return new ListCommand(type);
            case 12:
                return new RangeCommand();
            case TYPE_ALIAS:
                return new AliasCommand(type);
            case 20:
                return new TimestampCommand();
            case 101:
                return new ReservedCommand();
            case 2001:
                return new HeartbeatCommand();
            case 2002:
            case 2003:
                return new TagsCommand(type == 2002, null, null);
            case 2004:
            case 2005:
                return new ItemsCommand(type == 2004, null, null);
            case 2006:
            case 2007:
                return new AccountCommand(type == 2006, null);
            case 2008:
                return new ContentCommand();
            case 2011:
                return new CodeCommand();
            case 2012:
                return new ParamsCommand();
            case 2013:
                return new TokenCommand();
            case 2016:
                return new CounterCommand();
            default:
                return null;
        }
    }

    /** Reads the command an Intent carries; null if it names no known type. */
    public static PushCommand fromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        PushCommand command = create(intent.getIntExtra(PushCommand.EXTRA_COMMAND, -1));
        if (command != null) {
            command.fromIntent(intent);
        }
        return command;
    }
}
