package com.igexin.push.core.model;

import com.igexin.push.extension.mod.BaseActionBean;

/** An action that cancels a shown message (or all of them). */
public class MessageActionBean extends BaseActionBean {

    public String messageId;
    public boolean clearAll;
}
