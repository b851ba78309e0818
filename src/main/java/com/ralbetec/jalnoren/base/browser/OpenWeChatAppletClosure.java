/*
 * AspectJ around closure that casts state[0] and state[1] to Strings and state[2] to the
 * JoinPoint, then calls BrowserUtils.openWeChatApplet_aroundBody0 with them and returns null.
 */
package com.ralbetec.jalnoren.base.browser;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenWeChatAppletClosure extends AroundClosure {
  public OpenWeChatAppletClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BrowserUtils.openWeChatApplet_aroundBody0((String)state[0], (String)state[1], (JoinPoint)state[2]);
    return null;
  }
}
