package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.push.mode.BaseMode;

/** Turns an incoming push Intent of a given mode into a message model, or null. */
public interface Parser {
    BaseMode parse(Context context, int mode, Intent intent);
}
