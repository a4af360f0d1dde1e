/*
 * Wraps one string; the constructor's second argument is discarded.
 */
package ads.core;

public final class StringHolder {
   public final String value;

   public StringHolder(String value, @SuppressWarnings("unused") String ignored) {
      this.value = value;
   }
}
