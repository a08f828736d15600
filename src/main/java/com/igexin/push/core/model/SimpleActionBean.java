package com.igexin.push.core.model;

import com.igexin.push.extension.mod.BaseActionBean;

/** An action that only goes on to the next one. */
public class SimpleActionBean extends BaseActionBean {

}
