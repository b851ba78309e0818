/*
 * Declares a method annotation kept at run time and marked @Keep. It has two string attributes,
 * value and isMainChannel, and both default to empty.
 */
package com.ralbetec.jalnoren.android.init;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Keep
public @interface GetTime {
    String value() default "";

    String isMainChannel() default "";
}
