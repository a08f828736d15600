/*
 * Reflection helpers that read a field's generic type argument and collect fields across a class
 * hierarchy. getGenericElementType picks the argument index: 1 for a Map's value type and 0 for a
 * List's element type. getTypeArgument then resolves that argument to a Class, either directly or
 * by cutting a class name out of the type's string form and loading it. getAllFields gathers
 * superclass fields before the class's own and drops those whose names contain a marker string.
 */
package com.huawei.updatesdk.support.util;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.a.a.UpdateLog;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ReflectUtils {
    private static final String logTag = "";

    public static Class getGenericElementType(Field field) {
        int formalParamIndex = 0;

        // For maps the value type is used, for lists the element type
        if (Map.class.isAssignableFrom(field.getType())) {
            formalParamIndex = 1;
        } else if (!List.class.isAssignableFrom(field.getType())) {
            return null;
        }

        return getTypeArgument(field, formalParamIndex);
    }

    /**
     * Returns null when the field type is not parameterized, has too few type arguments, or names
     * a class that cannot be loaded.
     */
    private static Class getTypeArgument(Field field,
                                         int paramIndex) {
        Type type = field.getGenericType();

        if (type instanceof ParameterizedType) {
            Type[] formals = ((ParameterizedType) type).getActualTypeArguments();

            if (formals != null && formals.length > paramIndex) {
                try {
                    if (formals[paramIndex] instanceof Class) {
                        return (Class) formals[paramIndex];
                    } else {
                        // Arguments that are not plain classes, such as nested parameterized
                        // types, are resolved from their text. The substring runs from the first
                        // marker's position, or the start, up to the second marker, or the end,
                        // and is loaded by name.
                        String str = formals[paramIndex].toString();
                        String split1 = StringDecoder._se_v1("").intern();

                        int start = str.indexOf(split1);
                        start = start < 0 ? 0 : start;

                        String split2 = StringDecoder._se_v1("").intern();
                        int endIndex = str.indexOf(split2);

                        endIndex = endIndex < 0 ? str.length() : endIndex;
                        String formalClass = str.substring(start, endIndex);

                        return Class.forName(formalClass);
                    }
                } catch (ClassNotFoundException e) {
                    UpdateLog.warn(logTag,
                            StringDecoder._se_v1("").intern() + e.getMessage());
                }
            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * Recurses up the superclass chain until getSuperclass returns null, so ancestor fields come
     * first in the result and subclass fields follow.
     */
    public static Field[] getAllFields(Class clazz) {
        Field[] superFields = null;

        if (clazz.getSuperclass() != null) {
            superFields = getAllFields(clazz.getSuperclass());
        }

        Field[] selfFields = clazz.getDeclaredFields();
        Field[] allFields = null;

        if (superFields != null && superFields.length > 0) {
            int length = superFields.length + selfFields.length;

            allFields = new Field[length];

            System.arraycopy(superFields, 0, allFields, 0,
                    superFields.length);
            System.arraycopy(selfFields, 0, allFields,
                    superFields.length, selfFields.length);
        } else {
            allFields = selfFields;
        }

        List<Field> fields = new ArrayList<Field>();

        for (Field f : allFields) {
            String name = f.getName();
            String flag = StringDecoder._se_v1("").intern();
            if (name.indexOf(flag) < 0) {
                fields.add(f);
            }
        }

        // A new array is built only when some field was dropped; otherwise the merged or declared
        // array is returned as it stands.
        if (fields.size() != allFields.length) {
            allFields = new Field[fields.size()];
            fields.toArray(allFields);
        }
        return allFields;
    }
}
