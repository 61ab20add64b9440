package com.duapps.antivirus.hook;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Reflection helpers for the binder hooks and for reading hidden fields. Lookups give null instead
 * of throwing; invokeOnTarget passes on what the target throws.
 */
public final class ReflectUtil {

    private ReflectUtil() {
    }

    public static Class<?> findClass(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }

    /** A method declared by the class or one of its superclasses, made accessible; or null. */
    public static Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, parameterTypes);
                m.setAccessible(true);
                return m;
            } catch (Throwable e) {
                // look in the superclass
            }
        }
        return null;
    }

    /** A field declared by the class or one of its superclasses, made accessible; or null. */
    public static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (Throwable e) {
                // look in the superclass
            }
        }
        return null;
    }

    public static Field getField(Class<?> clazz, String name) {
        return findField(clazz, name);
    }

    /** The field's value on target (null for a static field), or null when it cannot be read. */
    public static Object getFieldValue(Field field, Object target) {
        if (field == null) {
            return null;
        }
        try {
            return field.get(target);
        } catch (Throwable e) {
            return null;
        }
    }

    /** True when the value was written. */
    public static boolean setFieldValue(Field field, Object target, Object value) {
        if (field == null) {
            return false;
        }
        try {
            field.set(target, value);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** The method's result, or null when it is missing or fails. */
    public static Object invokeMethod(Method method, Object target, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Calls method on target for a proxy: an unchecked exception of the target reaches the caller
     * as it is, anything else wrapped in a RuntimeException.
     */
    public static Object invokeOnTarget(Method method, Object target, Object[] args) {
        try {
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Every interface the class and its superclasses implement, each once. */
    public static Class<?>[] getAllInterfaces(Class<?> clazz) {
        Set<Class<?>> result = new LinkedHashSet<Class<?>>();
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                result.add(i);
            }
        }
        return result.toArray(new Class<?>[result.size()]);
    }
}
