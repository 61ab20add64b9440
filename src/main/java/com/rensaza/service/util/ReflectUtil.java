package com.rensaza.service.util;

import java.lang.reflect.Method;

/**
 * Calls a method that the running Android version may not have.
 */
public final class ReflectUtil {
    private ReflectUtil() {
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
        Method method = target.getClass().getMethod(name, types);
        return method.invoke(target, args);
    }
}
