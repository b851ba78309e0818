/*
 * A method annotation kept at runtime that holds an int array, defaulting to {2, 1, 0}, and can be
 * read through reflection.
 */
package app.monitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MonitorFilter {
    int[] monitorFilter() default {2, 1, 0};
}
