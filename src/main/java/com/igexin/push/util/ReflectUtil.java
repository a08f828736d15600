/*
 * Looks up methods reflectively by name and parameter types. findMethod scans each class's
 * declared methods from the given class up through its superclasses, uses parametersMatch to
 * accept a method whose declared parameter types can receive the requested ones, and makes the
 * first hit accessible before returning it. findMethodIn applies the same match to a given array
 * without walking the hierarchy or changing accessibility. isSubclassWithin checks whether a class
 * appears within a bounded number of steps up another class's superclass chain.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.Method;
import java.util.Objects;

public final class ReflectUtil {
    public static final int LIMIT = 5;

    /**
     * 在类上查找方法
     *
     */
    private static Method findMethod(Class<?> aClass, String name, Class<?>... paramTypes) throws NoSuchMethodException {

        // 循环向上查找类的父类
        for (Class<?> type = aClass; ; type = type.getSuperclass()) {
            // 获取当前类定义的所有方法
            Method[] methods = type.getDeclaredMethods();

            // A null name throws NullPointerException here on the first pass, before any method is
            // compared.
            Objects.requireNonNull(name, StringDecoder._se_v1("").intern());

            // 定义要返回的方法
            Method method = null;

            // 循环当前类定义的所有方法
            for (Method arr : methods) {
                // 如果找到指定名称的方法且方法参数匹配
                if (arr.getName().equals(name) && ReflectUtil.parametersMatch(arr.getParameterTypes(), paramTypes)) {
                    // 获取方法
                    method = arr;
                    // 跳出循环
                    break;
                }
            }

            // 如果找到方法
            if (method != null) {
                // 设置方法可访问
                method.setAccessible(true);

                return method;
            }

            // 如果父类不存在
            if (type.getSuperclass() == null) {
                // Reached only after the root of the chain, or an interface whose superclass is
                // null, has been searched without a match.
                throw new NoSuchMethodException();
            }
        }
    }

    /**
     * 根据方法名称及参数类型从集合中获取指定的方法
     *
     */
    private static Method findMethodIn(Method[] methods, String name, Class<?>[] paramTypes) {

        Objects.requireNonNull(name, StringDecoder._se_v1("").intern());

        // 循环所有方法
        for (Method method : methods) {
            // 如果将方法与要查找的方法名称和参数类型进行匹配
            if (method.getName().equals(name) && parametersMatch(method.getParameterTypes(), paramTypes)) {
                return method;
            }
        }

        return null;
    }

    /**
     * 判断子类是否在指定级数中
     *
     */
    private static boolean isSubclassWithin(Class aClass, Class limitClass, int level) {

        // level counts how many classes, starting with aClass itself, are compared: with level 1
        // only aClass is tested, and level 0 or a null limitClass returns false at once.
        for (Class<?> type = aClass; type != null && limitClass != null && level > 0; type = type.getSuperclass(), --level) {

            if (type == limitClass)
                return true;

            if (type.getSuperclass() == null)
                return false;
        }

        return false;
    }

    /**
     * 比较参数
     *
     * 验证参数一致性
     *
     */
    private static boolean parametersMatch(Class<?>[] params1, Class<?>[] params2) {

        // Null and empty arrays are treated alike, so a no-argument method matches a null request.
        if (params1 == null)
            return params2 == null || params2.length == 0;

        if (params2 == null)
            return params1.length == 0;

        if (params1.length != params2.length)
            return false;

        // 遍历所有参数，只要有一个不满足条件就禁止
        for (int i = 0; i < params1.length; i++) {
            // 如果第二个参数不为空
            if (params2[i] != null) {
                // 如果第一个参数数组中的相应类型不能接收第二个参数数组中的对应类型
                if (!params1[i].isAssignableFrom(params2[i])) {
                    // A null entry in params2 matches any declared type, and assignability lets a
                    // declared Object parameter accept a requested String, but not the reverse.
                    return false;
                }
            }
        }

        return true;
    }
}
