/*
 * AspectJ around closure that, when run, calls BrowserUtils.loginAuto_aroundBody16 with the
 * JoinPoint stored in state[0] and returns null.
 */
package com.ralbetec.jalnoren.base.browser;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginAutoClosure extends AroundClosure {
  public LoginAutoClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    BrowserUtils.loginAuto_aroundBody16((JoinPoint)this.state[0]);
    return null;
  }
}
