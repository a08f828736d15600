package com.meizu.cloud.pushsdk.reflect;

/** The class a reflective call targets, resolved by name when first asked for. */
public class ClassHolder {
    private final String className;
    private Class<?> targetClass;

    public ClassHolder(String className) {
        this.className = className;
    }

    public ClassHolder(Class<?> targetClass) {
        this.className = targetClass.getName();
        this.targetClass = targetClass;
    }

    public Class<?> getTargetClass() throws ClassNotFoundException {
        if (targetClass == null) {
            targetClass = Class.forName(className);
        }
        return targetClass;
    }
}
