/*
 * AspectJ around closure that calls BrowserUtils.hasSubscribedPackage_aroundBody10 with the
 * JoinPoint in state[0]. It boxes the boolean through Conversions.booleanObject, since run returns
 * Object.
 */
package com.ralbetec.jalnoren.base.browser;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class HasSubscribedPackageClosure extends AroundClosure {
  public HasSubscribedPackageClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    return Conversions.booleanObject(BrowserUtils.hasSubscribedPackage_aroundBody10((JoinPoint)this.state[0]));
  }
}
