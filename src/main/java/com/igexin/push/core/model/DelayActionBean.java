package com.igexin.push.core.model;

import com.igexin.push.extension.mod.BaseActionBean;

/** An action that turns the SDK's log on for a number of seconds. */
public class DelayActionBean extends BaseActionBean {

    public long delaySeconds;
}
