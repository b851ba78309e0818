/*
 * AspectJ around closure that, when run, calls BrowserUtils.vipRefresh_aroundBody8 with the
 * JoinPoint stored in state[0] and returns null.
 */
package com.ralbetec.jalnoren.base.browser;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VipRefreshClosure extends AroundClosure {
  public VipRefreshClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    BrowserUtils.vipRefresh_aroundBody8((JoinPoint)this.state[0]);
    return null;
  }
}
