/*
 * Looks up Android resource ids by name and type in the calling app's own package. It does this
 * through one shared instance, which is created on the first request.
 */
package com.meizu.cloud.pushsdk.notification.resource;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushinternal.DebugLogger;

public class ResourceFinder {
    private static  ResourceFinder instance;
	private AssetManager assets;
	
	
	private ResourceFinder(Context context){
		initAssets(context);
	}
	
	/**
	 * The first Context passed decides which AssetManager the instance holds. Later calls return
	 * that same instance and ignore their context here.
	 */
	public static ResourceFinder getInstance(Context context){
		if (instance == null){
			instance = new ResourceFinder(context);
		}
		return instance;
	}
	
    private void initAssets(Context context){
        assets = context.getAssets();
    }
    
    /**
     * Logs the type and name, then asks the context's Resources for the id under the application's
     * package name. Android returns 0 when no such resource exists.
     */
    public int findIdentifier(Context context, String name, String type){
    	String message = He72594ad._se_v1("").intern()+type+He72594ad._se_v1("").intern()+name;
    	DebugLogger.i(He72594ad._se_v1("").intern(),message);
    	ApplicationInfo applicationInfo = context.getApplicationInfo();
        return context.getResources().getIdentifier(name, type, applicationInfo.packageName);
    }

}
