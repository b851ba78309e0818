/*
 * Keeps the url, header map and join point in state slots 0 to 2. When IPCIntercept's around
 * advice proceeds, it runs BrowserInitHelper.appendHeaderToUrl on them and ignores the args passed
 * to run.
 */
package com.ralbetec.jalnoren.android.init;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AppendParamsClosure extends AroundClosure {
    public AppendParamsClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        String url = (String) this.state[0];
        return BrowserInitHelper.appendHeaderToUrl(url, (Map) this.state[1], (JoinPoint) this.state[2]);
    }
}
