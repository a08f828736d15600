/*
 * Calls a named method on the class a ClassHolder resolves, keeping each resolved Method in a
 * process-wide cache keyed by class, name and parameter types. invoke tries the cache first, then
 * getMethod, then findMethod, which scans public and declared methods using wrapper-aware matching
 * and Placeholder wildcards. No exception escapes: failures are logged and an unsuccessful
 * ReflectResult is returned.
 */
package com.meizu.cloud.pushsdk.reflect;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

public class MethodInvoker {

    /**
     * Shared by all instances, so a Method resolved once is reused for the life of the process.
     */
    private final static HashMap<String, Method> METHOD_CACHE = new HashMap<String, Method>();

    private final String methodName;

    private final ClassHolder target;

    /**
     * Not final because invoke replaces it with the arguments' runtime classes when the argument
     * count differs from the declared count.
     */
    private Class<?>[] parameterTypes;

    public MethodInvoker(ClassHolder target, String methodName,
                         Class<?>... parameterTypes) {
        this.target = target;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
    }

    /**
     * Boxes primitive types so isAssignableFrom can compare them with classes taken from getClass,
     * which are never primitive; for example int and Integer both become Integer and match.
     */
    private Class<?> wrapPrimitive(Class<?> type) {
        if (type == null) {
            return null;
        }

        if (!type.isPrimitive()) {
            return type;
        }

        if (boolean.class == type) {
            return Boolean.class;
        } else if (int.class == type) {
            return Integer.class;
        } else if (long.class == type) {
            return Long.class;
        } else if (short.class == type) {
            return Short.class;
        } else if (byte.class == type) {
            return Byte.class;
        } else if (double.class == type) {
            return Double.class;
        } else if (float.class == type) {
            return Float.class;
        } else if (char.class == type) {
            return Character.class;
        } else if (void.class == type) {
            return Void.class;
        }

        return type;
    }

    private Method findMethod()
            throws NoSuchMethodException, ClassNotFoundException {
        Class<?> targetClass = target.getTargetClass();
        // getMethods covers public methods including inherited ones, and getDeclaredMethods then
        // adds non-public methods declared on this class itself; the first compatible method wins,
        // so among several compatible overloads the choice follows reflection order.
        Method[] methods = targetClass.getMethods();
        for (Method m : methods) {
            if (matchesMethod(m, methodName, parameterTypes)) {
                return m;
            }
        }

        methods = targetClass.getDeclaredMethods();
        for (Method m : methods) {
            if (matchesMethod(m, methodName, parameterTypes)) {
                return m;
            }
        }

        throw new NoSuchMethodException(He72594ad._se_v1("").intern() + methodName
                + He72594ad._se_v1("").intern() + Arrays.toString(parameterTypes)
                + He72594ad._se_v1("").intern() + targetClass);
    }

    private boolean matchesMethod(Method method, String name, Class<?>[] args) {
        return method.getName().equals(name)
                && parametersMatch(method.getParameterTypes(), args);
    }

    private boolean parametersMatch(Class<?>[] args1, Class<?>[] args2) {
        if (args1.length != args2.length) {
            return false;
        }

        // A parameter matches when the method's type can accept the given type, so an Object
        // parameter accepts String but not the reverse.
        for (int i = 0; i < args2.length; i++) {
            if (args2[i] == Placeholder.class) {
                continue;
            }

            if (!wrapPrimitive(args1[i]).isAssignableFrom(
                    wrapPrimitive(args2[i]))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Names are appended without separators, so the key is the class name, method name and each
     * parameter type name run together.
     */
    private String cacheKey() throws ClassNotFoundException {
        StringBuilder sb = new StringBuilder(target.getTargetClass().getName());
        sb.append(methodName);
        for (Class<?> parameterType : parameterTypes) {
            sb.append(parameterType.getName());
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    public <T> ReflectResult<T> invoke(Object receiver, Object... arguments) {
        ReflectResult<T> result = new ReflectResult<T>();
        try {
            String key = cacheKey();
            Method method = METHOD_CACHE.get(key);
            if (method == null) {
                if (parameterTypes.length == arguments.length) {
                    // 根据参数个数和类型直接获取公开方法，找不到时再查非公开方法并按占位类型匹配
                    try {
                        method = target.getTargetClass().getMethod(methodName, parameterTypes);
                    } catch (NoSuchMethodException e) {
                        method = findMethod();
                    }
                } else {
                    // 参数个数不一致时，按实参类型推断参数类型后再查找
                    if (arguments.length > 0) {
                        parameterTypes = new Class<?>[arguments.length];
                        for (int i = 0; i < arguments.length; i++) {
                            // A null argument makes getClass throw, and like any failure here it
                            // is caught below and only logged.
                            parameterTypes[i] = arguments[i].getClass();
                        }
                    }
                    method = findMethod();
                }
                METHOD_CACHE.put(key, method);
            }
            // Needed for non-public methods that findMethod returns; an exception thrown by the
            // invoked method arrives wrapped and is logged like any other failure.
            method.setAccessible(true);
            result.value = (T) method.invoke(receiver, arguments);
            result.success = true;
        } catch (Exception e) {
            DebugLogger.d(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern()
                    + e.getMessage());
        }
        return result;
    }

    public <T> ReflectResult<T> invokeStatic(Object... arguments) {
        try {
            // Method.invoke ignores the receiver for static methods, so the class object only
            // fills that slot; a class that cannot be resolved yields an empty result.
            return invoke(target.getTargetClass(), arguments);
        } catch (ClassNotFoundException e) {
            return new ReflectResult<T>();
        }
    }

    /**
     * An entry of Placeholder.class in parameterTypes matches a parameter of any type during
     * findMethod.
     */
    public class Placeholder {

    }

}
