package com.huawei.agconnect.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.agconnect.core.modules.ModuleLoader;

import java.util.List;

import unnamed.ModuleService;

/** Service whose manifest meta-data names the module registrars; on creation it loads them. */
public class ServiceDiscovery extends Service {
    public List<ModuleService> services;

    @Override
    public void onCreate() {
        super.onCreate();
        this.services = new ModuleLoader(this).loadModules();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
