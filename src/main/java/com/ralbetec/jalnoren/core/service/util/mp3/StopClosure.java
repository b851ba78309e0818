/*
 * Around closure for destroy; run forwards the stored join point to stopPlayback, which does the
 * actual release.
 */
package com.ralbetec.jalnoren.core.service.util.mp3;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StopClosure extends AroundClosure {
    public StopClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] inobj) {
        TipMp3Player.stopPlayback((JoinPoint) state[0]);
        return null;
    }
}
