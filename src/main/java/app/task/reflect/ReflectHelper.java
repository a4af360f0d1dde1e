package app.task.reflect;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reflective calls on a class (static methods) or on an object.
 */
public class ReflectHelper {

    /** Stands for the type of a null argument: it matches any parameter type that is not primitive. */
    public static final class NullType {
    }

    public final Class<?> type;
    public final Object object;

    public ReflectHelper(Class<?> type) {
        this.type = type;
        this.object = type;
    }

    /** A method of that name whose parameters accept the given argument types, searched up the class chain. */
    public Method findSimilarMethod(String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> t = type; t != null; t = t.getSuperclass()) {
            for (Method method : t.getDeclaredMethods()) {
                if (method.getName().equals(name) && accepts(method.getParameterTypes(), types)) {
                    return method;
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static boolean accepts(Class<?>[] params, Class<?>[] types) {
        if (params.length != types.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            boolean ok = types[i] == NullType.class ? !params[i].isPrimitive() : params[i].isAssignableFrom(types[i]);
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /** Calls the method on the object, or statically when the object is the class itself. */
    public static Object invoke(Method method, Object object, Object[] args) {
        try {
            method.setAccessible(true);
            return method.invoke(object instanceof Class && Modifier.isStatic(method.getModifiers()) ? null : object, args);
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }
}
