package com.igexin.push.core.model;

import com.igexin.push.extension.mod.BaseActionBean;

/** An action that removes GTC extensions by id. */
public class ExtIdsActionBean extends BaseActionBean {

    public int[] ids;
}
