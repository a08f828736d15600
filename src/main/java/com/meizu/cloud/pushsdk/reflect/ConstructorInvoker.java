/*
 * Creates instances of the class a ClassHolder resolves, through a constructor chosen by exact
 * parameter types, and reports the outcome in a ReflectResult instead of throwing.
 */
package com.meizu.cloud.pushsdk.reflect;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Constructor;

public class ConstructorInvoker {
    private final Class<?>[] parameterTypes;
    private final ClassHolder targetClass;

    public ConstructorInvoker(ClassHolder targetClass, Class<?>... parameterTypes) {
        super();
        this.targetClass = targetClass;
        this.parameterTypes = parameterTypes;
    }

    public <T> ReflectResult<T> newInstance(Object... arguments) {
        ReflectResult result = new ReflectResult();
        try {
            // getDeclaredConstructor matches only the exact declared types, of any visibility, and
            // setAccessible lets non-public constructors run; any failure is logged and the result
            // comes back with success unset.
            Constructor<?> constructor =
                    targetClass.getTargetClass().getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            result.value = (T) constructor.newInstance(arguments);
            result.success = true;
        } catch (Exception e) {
            DebugLogger.e(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern(), e);
        }
        return result;
    }
}
