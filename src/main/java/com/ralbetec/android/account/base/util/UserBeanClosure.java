/*
 * Holds the join point as state[0] for the around advice; run ignores its arguments and returns
 * IpcHelper's persisted login user string.
 */
package com.ralbetec.android.account.base.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserBeanClosure extends AroundClosure {

    public UserBeanClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return IpcHelper.getLoginUserData((JoinPoint) this.state[0]);
    }
}
