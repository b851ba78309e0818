/*
 * AspectJ around closure that unpacks state in fixed order (an int unboxed by Conversions, two
 * Strings, then the JoinPoint), calls BrowserUtils.eventPot_aroundBody22 and returns null.
 */
package com.ralbetec.jalnoren.base.browser;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class EventPotClosure extends AroundClosure {
  public EventPotClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BrowserUtils.eventPot_aroundBody22(Conversions.intValue(state[0]), (String)state[1], (String)state[2], (JoinPoint)state[3]);
    return null;
  }
}
