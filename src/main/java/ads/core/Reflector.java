package ads.core;

import java.lang.reflect.Field;

/**
 * Reaches a declared field of an object, in its class or a superclass, even when it is not public.
 */
public final class Reflector {
    public final Object target;

    public Reflector(Object target) {
        this.target = target;
    }

    public Field field(String name) throws NoSuchFieldException {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // Look in the superclass.
            }
        }
        throw new NoSuchFieldException(name);
    }
}
