/*
 * Carries a join point in its state; run passes it to PrivacyWebViewActivity.buildProjectHeaderMap
 * and returns that header map to the around advice.
 */
package com.ralbetec.jalnoren.base.privacy;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProjectHeaderClosure extends AroundClosure {
    public ProjectHeaderClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        final Map m_map = PrivacyWebViewActivity.buildProjectHeaderMap((JoinPoint) state[0]);
        return m_map;
    }
}
