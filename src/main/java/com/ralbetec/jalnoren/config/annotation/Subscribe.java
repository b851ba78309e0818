/*
 * Method annotation kept at run time so reflection can read its type, which defaults to -1 when
 * left out.
 */
package com.ralbetec.jalnoren.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Subscribe {
    int type() default -1;
}
