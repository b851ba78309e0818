/*
 * AspectJ around closure that returns BrowserUtils.isValidVip_aroundBody6's boolean, boxed by
 * Conversions.booleanObject; the JoinPoint is read from state[0].
 */
package com.ralbetec.jalnoren.base.browser;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class IsValidVipClosure extends AroundClosure {
  public IsValidVipClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    return Conversions.booleanObject(BrowserUtils.isValidVip_aroundBody6((JoinPoint)this.state[0]));
  }
}
