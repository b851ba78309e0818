// Stand-in for Lancet's @Proxy annotation (me.ele.lancet, a compile-time AOP plugin that no registry serves).
// It only marks a hook method with the name of the method it replaces; nothing weaves it here.
package me.ele.lancet.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Proxy {
    String value();
}
