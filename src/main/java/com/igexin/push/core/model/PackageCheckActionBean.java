package com.igexin.push.core.model;

import com.igexin.push.extension.mod.BaseActionBean;

/** An action that goes on with one of two actions, by whether a package is installed. */
public class PackageCheckActionBean extends BaseActionBean {

    public String packageName;
    public String installedDoActionId;
    public String notInstalledDoActionId;
}
