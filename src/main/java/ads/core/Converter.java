/*
 * Generic one-way conversion interface with a factory base class. Every lookup in the factory
 * returns null by default, so a subclass overrides only the conversions it supports.
 */
package ads.core;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public interface Converter<F, T> {
  /**
   * May throw IOException when the value cannot be converted.
   */
  T convert(F value) throws IOException;

  /**
   * A null return from any method here means this factory cannot handle the given type.
   */
  abstract class ConverterFactory {
    public Converter<TypedOutput, ?> responseBodyConverter(Type type, Annotation[] annotations) {
      return null;
    }
    public Converter<?, TypedInput> requestBodyConverter(Type type) {
      return null;
    }
    public Converter<?, String> stringConverter(Type type) {
      return null;
    }
    public Converter<?, Object> objectConverter(Type type) {
      return null;
    }
    public Converter<?, Header> headerConverter(Type type) {
      return null;
    }
  }
}
