/*
 * Carries a URL, a header map and a join point in its state; run unpacks them in that order and
 * returns PrivacyWebViewActivity.appendHeaderParams's rewritten URL.
 */
package com.ralbetec.jalnoren.base.privacy;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApiParamsClosure extends AroundClosure {
    public ApiParamsClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        final String m_url = PrivacyWebViewActivity.appendHeaderParams((String) state[0], (Map) state[1], (JoinPoint) state[2]);
        return m_url;
    }
}
