package com.igexin.push.core.command;

import com.igexin.base.core.data.Message;

/** A command to the scheduler's handlers: stop the push connection. */
public final class StopCommand extends Message {
}
