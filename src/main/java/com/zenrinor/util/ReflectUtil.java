/*
 * Reads a field's value by name through reflection, searching the object's class and then each
 * superclass up to Object. A null target, a missing field or a failed read yields null.
 */
package com.zenrinor.util;

import android.util.Log;

import java.lang.reflect.Field;

public class ReflectUtil {

    public static Object getFieldValue(Object target, String propertyName) {
        Object value = null;
        if (target != null) {
            Field f = findField(target.getClass(), propertyName);
            if (f != null) {
                try {
                    value = f.get(target);
                } catch (Exception e) {
                    Log.e(ReflectUtil.class.getSimpleName(), e.toString());
                }
            }
        }
        return value;
    }

    /**
     * Each class that lacks the field logs an exception before the search moves to its superclass.
     * If Object is reached without a match, the result is null.
     */
    private static Field findField(Class<?> clazz, String propertyName) {
        Field f = null;
        try {
            f = clazz.getDeclaredField(propertyName);
            f.setAccessible(true);
        } catch (Exception e) {
            Log.e(ReflectUtil.class.getSimpleName(), e.toString());
            if (!clazz.equals(Object.class)) {
                // Not declared here, look it up in the superclass
                f = findField(clazz.getSuperclass(), propertyName);
            }
        }
        return f;
    }

}
