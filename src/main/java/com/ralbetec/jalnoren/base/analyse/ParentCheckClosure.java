/*
 * Closure for the around advice. It holds the state array built in EventReporter.parentCheckDialog
 * and ignores the args passed to run. When run, it unpacks source, operation, count and join point
 * by position, calls EventReporter.reportParentCheckDialog, and returns null because that method
 * is void.
 */
package com.ralbetec.jalnoren.base.analyse;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ParentCheckClosure extends AroundClosure {

    public ParentCheckClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        JoinPoint linkClosureAndJoinPoint0 = (JoinPoint) state[3];
        EventReporter.reportParentCheckDialog(
                (java.lang.String) state[0],(java.lang.String) state[1],Conversions.intValue(state[2]),linkClosureAndJoinPoint0);
        return null;
    }
}
