/*
 * AspectJ around closure whose run returns the result of BrowserUtils.getUserBean_aroundBody24,
 * called with the JoinPoint held in state[0].
 */
package com.ralbetec.jalnoren.base.browser;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetUserBeanClosure extends AroundClosure {
  public GetUserBeanClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    return BrowserUtils.getUserBean_aroundBody24((JoinPoint)this.state[0]);
  }
}
