package ads.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

/**
 * Type helpers of the REST layer.
 */
public final class Types {

    private Types() {
    }

    public static Class<?> rawType(Type type) {
        return Utils.getRawType(type);
    }

    /** The upper bound of the type's first type argument (Object when it has none). */
    public static Type getParameterUpperBound(Type type) {
        if (!(type instanceof ParameterizedType)) {
            return Object.class;
        }
        Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
        return argument instanceof WildcardType ? ((WildcardType) argument).getUpperBounds()[0] : argument;
    }
}
