// Stand-in for Lancet's @TargetClass annotation (me.ele.lancet, a compile-time AOP plugin that no registry serves).
// It only names the class whose calls a hook replaces; nothing weaves it here.
package me.ele.lancet.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface TargetClass {
    String value();
}
