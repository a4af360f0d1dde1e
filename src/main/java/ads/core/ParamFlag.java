/*
 * A parameter annotation kept at runtime so it can be read by reflection, with one boolean
 * element, enabled, defaulting to true.
 */
package ads.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamFlag {
    boolean enabled() default true;
}
