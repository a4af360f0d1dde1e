/*
 * Finds and calls static methods by name through reflection, picking the overload from the runtime
 * classes of the arguments. invokeMethod derives one parameter type per argument, where a
 * TypedValue supplies an explicit type and is unwrapped to its value. findMethod then searches the
 * class and its superclasses for a declared method whose name and parameters fit. invokeStatic
 * resolves the class by name and turns any failure into null. primitiveWrapperMap lets a boxed
 * argument match a primitive parameter.
 */
package app.media.vesdk;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectionUtils {
    /**
     * Maps each wrapper class and each primitive type to the primitive type, so Integer.class and
     * int.class both give int. Void is absent.
     */
    public static final Map<Class<?>, Class<?>> primitiveWrapperMap = new HashMap<Class<?>, Class<?>>();

    static {
        primitiveWrapperMap.put(Boolean.class, Boolean.TYPE);
        primitiveWrapperMap.put(Byte.class, Byte.TYPE);
        primitiveWrapperMap.put(Character.class, Character.TYPE);
        primitiveWrapperMap.put(Short.class, Short.TYPE);
        primitiveWrapperMap.put(Integer.class, Integer.TYPE);
        primitiveWrapperMap.put(Float.class, Float.TYPE);
        primitiveWrapperMap.put(Long.class, Long.TYPE);
        primitiveWrapperMap.put(Double.class, Double.TYPE);
        primitiveWrapperMap.put(Boolean.TYPE, Boolean.TYPE);
        primitiveWrapperMap.put(Byte.TYPE, Byte.TYPE);
        primitiveWrapperMap.put(Character.TYPE, Character.TYPE);
        primitiveWrapperMap.put(Short.TYPE, Short.TYPE);
        primitiveWrapperMap.put(Integer.TYPE, Integer.TYPE);
        primitiveWrapperMap.put(Float.TYPE, Float.TYPE);
        primitiveWrapperMap.put(Long.TYPE, Long.TYPE);
        primitiveWrapperMap.put(Double.TYPE, Double.TYPE);
    }

    /**
     * Lets a caller name the lookup type explicitly, for example int.class, or a declared
     * supertype for a value whose runtime class would not match exactly.
     */
    public static class TypedValue<T> {
        public Class<? extends T> type;
        public T value;
    }

    /**
     * Any Exception yields null, from class loading through the invoked method itself, so null
     * cannot be told apart from a method that returned null.
     */
    public static <T> T invokeStatic(String fullName, String methodName, Object... args) {
        try {
            return invokeMethod(Class.forName(fullName), methodName, args);
        } catch (Exception e) {
            return null;
        }
    }

    public static Method findMethod(Class<?> clazz, String methodName, Class<?>... paramTypes) throws NoSuchMethodException {

        Method[] methods = clazz.getDeclaredMethods();

        Method m = null;
        if (methodName == null) {
            throw new NullPointerException("Method name must not be null.");
        }
        // getDeclaredMethods has no fixed order, so if two overloads both fit, which one is taken
        // is not determined.
        for (Method item : methods) {
            if (item.getName().equals(methodName)) {
                Class<?>[] types = item.getParameterTypes();

                boolean matchable;
                if (types == null) {
                    matchable = paramTypes == null || paramTypes.length == 0;
                } else if (paramTypes == null) {
                    matchable = types.length == 0;
                } else if (types.length == paramTypes.length) {
                    boolean allMatch = true;
                    for (int i = 0; i < types.length; i++) {
                        // A null argument (no type) matches any parameter but a primitive one.
                        if (paramTypes[i] == null ? types[i].isPrimitive() : !types[i].isAssignableFrom(paramTypes[i])) {
                            // A failed match is retried through the map: an Integer argument
                            // against an int parameter maps both to int and matches. A Long
                            // parameter with an Integer argument maps to long versus int and
                            // fails, so no widening is done. A null argument against an int
                            // parameter looks up null, gets null and fails.
                            if (primitiveWrapperMap.containsKey(types[i])) {
                                if (!primitiveWrapperMap.get(types[i]).equals(primitiveWrapperMap.get(paramTypes[i]))) {
                                    allMatch = false;
                                    break;
                                }
                            } else {
                                allMatch = false;
                                break;
                            }
                        }
                    }
                    matchable = allMatch;
                } else {
                    matchable = false;
                }
                if (matchable) {
                    m = item;
                    break;
                }
            }
        }

        // With no match here the superclass is searched, which finds inherited private and
        // protected methods. Interfaces are never searched. Past the top of the hierarchy the
        // search throws NoSuchMethodException.
        if (m == null) {
            Class<?> parent = clazz.getSuperclass();
            if (parent != null) {
                return findMethod(parent, methodName, paramTypes);
            } else {
                throw new NoSuchMethodException();
            }
        } else {
            // This makes private methods callable through invoke.
            m.setAccessible(true);
        }
        return m;
    }

    public static <T> T invokeMethod(Class<?> clazz, String methodName, Object... pValue)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> paramTypes[] = null;
        // With no arguments paramTypes stays null, which findMethod reads as zero parameters.
        if (pValue != null && pValue.length > 0) {
            paramTypes = new Class<?>[pValue.length];

            for (int i = 0; i < pValue.length; i++) {
                Object item = pValue[i];
                if (item != null && item instanceof TypedValue) {
                    paramTypes[i] = ((TypedValue<?>) item).type;
                } else {
                    // A plain null argument has no class, so its type stays null and findMethod
                    // accepts it for any non-primitive parameter.
                    paramTypes[i] = item == null ? null : item.getClass();
                }
            }
        }

        Method method = findMethod(clazz, methodName, paramTypes);
        Object args[] = null;
        if (pValue != null && pValue.length > 0) {
            args = new Object[pValue.length];

            for (int i = 0; i < pValue.length; i++) {
                Object item = pValue[i];
                if (item != null && item instanceof TypedValue) {
                    args[i] = ((TypedValue) item).value;
                } else {
                    args[i] = item;
                }
            }
        }
        // The receiver is null, so only a static method can be called; invoke throws for an
        // instance method. The cast to T is unchecked, so a wrong T fails later at the caller.
        return (T) method.invoke(null, args);
    }
}
