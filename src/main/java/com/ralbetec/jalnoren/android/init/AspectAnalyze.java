/*
 * A method annotation holding one required name, kept at run time so code can read it
 * reflectively.
 */
package com.ralbetec.jalnoren.android.init;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Keep
public @interface AspectAnalyze {
    String name();
}
