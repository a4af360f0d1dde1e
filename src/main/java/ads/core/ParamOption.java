/*
 * Runtime-visible annotation for method parameters; its one flag, enabled, is true when omitted.
 */
package ads.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
@Documented
public @interface ParamOption {
   boolean enabled() default true;
}
