/*
 * AspectJ around closure that unboxes state[0] as an int, casts state[1] to state[3] to Strings
 * and state[4] to the JoinPoint, then calls BrowserUtils.showLogin_aroundBody14 and returns null.
 */
package com.ralbetec.jalnoren.base.browser;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ShowLoginClosure extends AroundClosure {
  public ShowLoginClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BrowserUtils.showLogin_aroundBody14(Conversions.intValue(state[0]), (String)state[1], (String)state[2], (String)state[3], (JoinPoint)state[4]);
    return null;
  }
}
