/*
 * AspectJ around closure that passes the Bundle in state[0] and the JoinPoint in state[1] to
 * BrowserUtils.turnToLogin_aroundBody12 and returns null.
 */
package com.ralbetec.jalnoren.base.browser;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TurnToLoginClosure extends AroundClosure {
  public TurnToLoginClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BrowserUtils.turnToLogin_aroundBody12((Bundle)state[0], (JoinPoint)state[1]);
    return null;
  }
}
