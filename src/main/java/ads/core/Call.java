package ads.core;

/**
 * A call whose reply is of type T.
 */
public interface Call<T> {
}
