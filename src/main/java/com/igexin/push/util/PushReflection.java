/*
 * Uses reflection to ask ManufacturePushManager whether vendor push is usable, and to probe named
 * feature classes for support. isManufacturePushAvailable first tries a static method taking a
 * Context, then falls back to building an instance and calling a no-argument method. checkFeature
 * builds a class name around the feature, constructs it with the context, sets one field to that
 * context, and calls a no-argument boolean method. Any failure gives false, and results are logged
 * with Log.i.
 */
package com.igexin.push.util;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.assist.control.stp.ManufacturePushManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通用推送 - 反射涉及
 */
public final class PushReflection {

    private static final String EMPTY = "";

    /**
     * 通用推送流程:检测厂商推送的可用性
     */
    public static boolean isManufacturePushAvailable(Context context) {
        String s =  He72594ad._se_v1(EMPTY).intern();
        String tag = He72594ad._se_v1(EMPTY).intern();
        try {
            //先反射静态方法
            Method method = ManufacturePushManager.class.getDeclaredMethod(He72594ad._se_v1(EMPTY).intern(), Context.class);
            method.setAccessible(true);
            // invoke with a null receiver succeeds only for a static method; otherwise it throws
            // and control passes to the instance-method fallback.
            boolean bool = (boolean) method.invoke(null, context);
            Log.i(tag, s + bool);
            return bool;
        } catch (Exception e) {
            //反射实例方法
            try {
                Class<?> clazz = ManufacturePushManager.class;
                // getConstructor finds only a public constructor taking a Context.
                Constructor<?> mConstructor = clazz.getConstructor(Context.class);
                Object service = mConstructor.newInstance(context);
                Method method = clazz.getDeclaredMethod(He72594ad._se_v1(EMPTY).intern());
                method.setAccessible(true);
                boolean bool =  (boolean) method.invoke(service);
                Log.i(tag, s + bool );
                return bool;
            } catch (Exception e2) {
                // did nothing
            }
        }
        return false;
    }

    public static boolean checkFeature(Context context, String feature) {
        //反射实例方法
        String s = String.valueOf(feature);
        String tag =  He72594ad._se_v1(EMPTY).intern().concat(s);
        boolean supported = false;
        try {
            // The name is a fixed prefix, the feature and a fixed suffix; a null feature is
            // appended as "null" in both name and tag.
            Class<?> clazz = Class.forName(new StringBuilder(He72594ad._se_v1(EMPTY).intern()).append(feature)
                    .append(He72594ad._se_v1(EMPTY).intern()).toString());
            Constructor<?> mConstructor = clazz.getConstructor(Context.class);
            Object service = mConstructor.newInstance(context);
            Field mContext = clazz.getDeclaredField(He72594ad._se_v1(EMPTY).intern());
            // The field's earlier accessibility flag is saved and restored, so only the field's
            // value is changed.
            boolean accessible = mContext.isAccessible();
            mContext.setAccessible(true);
            mContext.set(service, context);
            mContext.setAccessible(accessible);
            Method method = clazz.getDeclaredMethod(He72594ad._se_v1(EMPTY).intern());
            // The unboxing cast throws if the method returns null or a non-Boolean; the catch then
            // leaves supported false.
            supported = (boolean) method.invoke(service);
            Log.i(tag, new StringBuilder(He72594ad._se_v1(EMPTY).intern())
                    .append(feature).append( He72594ad._se_v1(EMPTY).intern())
                    .append(supported).toString());
        } catch (Throwable e) {
            //did nothing
        }
        return supported;
    }
}
