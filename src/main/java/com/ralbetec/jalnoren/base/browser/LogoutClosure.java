/*
 * AspectJ around closure that calls BrowserUtils.logout_aroundBody18 with the JoinPoint in
 * state[0] and returns null.
 */
package com.ralbetec.jalnoren.base.browser;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LogoutClosure extends AroundClosure {
  public LogoutClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    BrowserUtils.logout_aroundBody18((JoinPoint)this.state[0]);
    return null;
  }
}
