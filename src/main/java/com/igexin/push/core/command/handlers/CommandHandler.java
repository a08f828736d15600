package com.igexin.push.core.command.handlers;

import org.json.JSONObject;

/** Handles one JSON command pushed by the server. */
public abstract class CommandHandler {

    public abstract boolean handle(Object source, JSONObject command);
}
