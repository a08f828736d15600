/*
 * Reads public-key data for an APK file through reflection. invokeParse looks up a class by name,
 * creates an instance and calls one of its methods with the file and a flags value of 0. readCache
 * then reads two declared fields of the returned object, keeping each only if it is an ArrayMap or
 * an ArraySet. Each reflective failure is logged and turns into null, so readCache always returns
 * a CacheResult, whose fields stay null when a lookup fails or a type differs.
 */
package com.huawei.updatesdk.pkgreflect;

import android.util.ArrayMap;
import android.util.ArraySet;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.updatesdk.a.a.UpdateLog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.security.PublicKey;

class ApkCacheReader {
    public static CacheResult readCache(File pkgFile) {
        CacheResult result = new CacheResult();
        Object packageParserImpl = invokeParse(pkgFile);
        if (packageParserImpl != null) {
            Object object = readField(packageParserImpl, He72594ad._se_v1("").intern());
            // instanceof checks only the raw type, so the key and value types are not verified and
            // the cast is unchecked.
            if (object instanceof ArrayMap) {
                result.keyMap = (ArrayMap) object;
            }
            object = readField(packageParserImpl, He72594ad._se_v1("").intern());
            if (object instanceof ArraySet) {
                result.names = (ArraySet) object;
            }
        }
        return result;
    }


    // Reads a declared field reflectively; logs and returns null on failure
    private static Object readField(Object target, String attr) {
        String tag = He72594ad._se_v1("").intern();
        String className = He72594ad._se_v1("").intern();
        String msg = "";
        try {
            // The field is not made accessible first, so reading a non-public field raises
            // IllegalAccessException, which is handled below.
            return Class.forName(className).getDeclaredField(attr).get(target);
        } catch (ClassNotFoundException e) {
            msg = He72594ad._se_v1("").intern();
        } catch (NoSuchFieldException e2) {
            msg = He72594ad._se_v1("").intern();
        } catch (IllegalAccessException e3) {
            msg = He72594ad._se_v1("").intern();
        } catch (NoSuchFieldError e4) {
            msg = He72594ad._se_v1("").intern();
        }
        // This is reached only after a catch, so msg holds that branch's text.
        UpdateLog.error(tag, msg);
        return null;
    }

    // Invokes a (File, int) method on a new instance of a reflected class; logs and returns null on failure
    private static Object invokeParse(File pkgFile) {
        String tag = He72594ad._se_v1("").intern();
        String className = He72594ad._se_v1("").intern();
        String msg = null;
        try {
            Class cls = Class.forName(className);
            String methodName = He72594ad._se_v1("").intern();
            // The class must have an accessible no-argument constructor; the int argument is
            // passed boxed, as invoke requires.
            return cls.getDeclaredMethod(methodName, new Class[]{File.class, Integer.TYPE}).invoke(cls.newInstance(), new Object[]{pkgFile, Integer.valueOf(0)});
        } catch (ClassNotFoundException e) {
            msg = He72594ad._se_v1("").intern();
        } catch (NoSuchMethodException e2) {
            msg = He72594ad._se_v1("").intern();
        } catch (InstantiationException e3) {
            msg = He72594ad._se_v1("").intern();
        } catch (IllegalAccessException e4) {
            msg = He72594ad._se_v1("").intern();
        } catch (InvocationTargetException e5) {
            msg = He72594ad._se_v1("").intern();
        } catch (Exception e6) {
            // This catches any other exception, such as a runtime one, and appends its message to
            // the log text.
            msg = He72594ad._se_v1("").intern() + e6.getMessage();
        }
        UpdateLog.error(tag, msg);
        return null;
    }
  /**
   * Both fields stay null unless readCache found a value of the expected type.
   */
  public static class CacheResult {
        public ArrayMap<String, ArraySet<PublicKey>> keyMap = null;
        public ArraySet<String> names = null;
    }
}
