/*
 * Loads a class by name, creates an instance through its first declared constructor and calls one
 * declared no-argument method on it, returning the result as a String or an int. The three methods
 * follow the same steps and differ only in the cast and the fixed method name they look up. Any
 * failure, from a missing class to a wrong return type, is caught as Throwable, logged with a
 * fixed prefix and turned into null or 0.
 */
package com.getui.gtc.storage;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.util.log.GtcLog;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/* 反射创建目标类的实例并调用其无参方法 */

public final class ReflectionInvoker {

  public static String invokeStringStatic(String origin) {
    String result = null;
    try {
      Class<?> clazz = Class.forName(origin);
      Constructor<?>[] cs = clazz.getDeclaredConstructors();
      AccessibleObject.setAccessible(cs, true);
      // cs[0] must take no arguments, since newInstance is called with none;
      // getDeclaredConstructors returns no particular order, so with several constructors the one
      // picked can vary, and a class with none throws here and is caught.
      Constructor<?> c = cs[0];
      Method m = clazz.getDeclaredMethod(
          StringDecoder._se_v1("")
              .intern());
      m.setAccessible(true);
      // The method is called on a fresh instance, so it need not be static; setAccessible lets
      // private constructors and methods be used.
      result = (String) m.invoke(c.newInstance());
    } catch (Throwable e) {
      GtcLog.logFailure(
          StringDecoder._se_v1("")
              .intern() + e.toString());
    }
    return result;
  }

  public static int invokeIntStatic(String origin) {
    int result = 0;
    try {
      Class<?> clazz = Class.forName(origin);
      Constructor<?>[] cs = clazz.getDeclaredConstructors();
      AccessibleObject.setAccessible(cs, true);
      Constructor<?> c = cs[0];
      Method m = clazz.getDeclaredMethod(
          StringDecoder._se_v1("")
              .intern());
      m.setAccessible(true);
      // A null return fails on unboxing with NullPointerException, which is caught below, so the
      // result stays 0.
      result = (Integer) m.invoke(c.newInstance());
    } catch (Throwable e) {
      GtcLog.logFailure(
          StringDecoder._se_v1("")
              .intern() + e.toString());
    }
    return result;
  }

  public static String invokeStringStaticRetry(String origin) {
    String result = null;
    try {
      Class<?> clazz = Class.forName(origin);
      Constructor<?>[] cs = clazz.getDeclaredConstructors();
      AccessibleObject.setAccessible(cs, true);
      Constructor<?> c = cs[0];
      Method m = clazz.getDeclaredMethod(
          StringDecoder._se_v1("")
              .intern());
      m.setAccessible(true);
      result = (String) m.invoke(c.newInstance());
    } catch (Throwable e) {
      GtcLog.logFailure(
          StringDecoder._se_v1("")
              .intern() + e.toString());
    }
    return result;
  }
}
