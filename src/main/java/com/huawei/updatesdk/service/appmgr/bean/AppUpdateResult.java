package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.core.framework.task.bean.UpdateDelegate;

/**
 * The store's response bean that BeanFactory creates for its request method.
 */
public class AppUpdateResult extends UpdateDelegate {
}
