/*
 * Stand-in: an annotation of the network SDK's REST interfaces: marks the longest response body to read.
 */
package ads.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface MaxLength {
}
