package app.helper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Calls on classes that may be missing at run time (optional ad views, newer framework methods).
 */
public final class ReflectUtils {
    private ReflectUtils() {
    }

    public static Object invoke(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
        Method method = target.getClass().getMethod(name, types);
        return method.invoke(target, args);
    }

    /** Calls the public one-argument method of that name whose parameter takes the value. */
    public static Object invoke(Object target, String name, Object arg) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(name) && types.length == 1
                    && (arg == null || box(types[0]).isInstance(arg))) {
                return method.invoke(target, arg);
            }
        }
        throw new NoSuchMethodException(name);
    }

    public static Object newInstance(Class<?> cls, Class<?>[] types, Object... args) throws Exception {
        Constructor<?> constructor = cls.getConstructor(types);
        return constructor.newInstance(args);
    }

    private static Class<?> box(Class<?> type) {
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == int.class) {
            return Integer.class;
        }
        return type;
    }
}
