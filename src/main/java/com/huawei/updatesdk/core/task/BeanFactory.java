/*
 * Maps a method name from a task request to a response class and instantiates that class with its
 * no-argument constructor. The registry is a static map filled once in the static block and only
 * read afterwards. ServiceCallTask calls create at the start of each request attempt, and again
 * when it needs a fallback result.
 */
package com.huawei.updatesdk.core.task;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.updatesdk.core.framework.task.bean.UpdateDelegate;
import com.huawei.updatesdk.service.appmgr.bean.AppUpdateResult;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Bean工厂，根据类名创建对应的UpdateDelegate实例
 */
public class BeanFactory {

    /** 类别名到Class的映射 */
    private static final Map<String, Class> beanClasses = new HashMap<String, Class>();

    static {
        BeanFactory.beanClasses.put(He72594ad._se_v1("").intern(),
                AppUpdateResult.class);
        BeanFactory.beanClasses.put(He72594ad._se_v1("").intern(),
                AppInfoResponse.class);
    }

    /**
     * 创建UpdateDelegate实例
     */
    public static UpdateDelegate create(String className)
        throws IllegalAccessException, InstantiationException {
        Class beanClass = BeanFactory.beanClasses.get(className);
        if (beanClass == null) {
            // An unregistered name is reported as the same exception type newInstance throws, so
            // callers treat it like a failed construction.
            throw new InstantiationException(He72594ad._se_v1("").intern() + className);
        }
        // The cast relies on each registered class extending UpdateDelegate, and newInstance needs
        // an accessible no-argument constructor.
        return (UpdateDelegate) beanClass.newInstance();
    }
}
