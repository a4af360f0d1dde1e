package ads.core;

import java.lang.reflect.Type;

/**
 * Adapts a call to the type a REST method returns; a factory gives the adapter of a return type, or null.
 */
public interface TypeAdapter<T> {
    Type responseType();

    Object adapt(Call<T> call);

    abstract class Factory {
        public abstract TypeAdapter<?> get(Type type);
    }
}
