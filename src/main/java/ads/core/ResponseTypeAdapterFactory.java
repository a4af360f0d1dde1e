/*
 * Supplies a TypeAdapter only for Call types and returns null for any other raw type. The adapter
 * reports the upper bound of the Call's type argument as its response type and returns the call
 * unchanged.
 */
package ads.core;

import java.lang.reflect.Type;

public final class ResponseTypeAdapterFactory extends TypeAdapter.Factory {

    public static final TypeAdapter.Factory INSTANCE = new ResponseTypeAdapterFactory();

    @Override
    public final TypeAdapter<?> get(Type type) {
        if (Types.rawType(type) != Call.class) {
            return null;
        }
        final Type responseType = Types.getParameterUpperBound(type);

        return new TypeAdapter() {
            @Override
            public final Type responseType() {
                return responseType;
            }

            @Override
            public final Object adapt(Call call) {
                return call;
            }
        };
    }
}
