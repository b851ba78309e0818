/*
 * Around closure for playRemoteMp3 with a callback; run hands the stored URL, callback and join
 * point to playForceAdvice, which plays them as a network source.
 */
package com.ralbetec.jalnoren.core.service.util.mp3;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PlayRemoteCallbackClosure extends AroundClosure {
    public PlayRemoteCallbackClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] inobj) {
        TipMp3Player.playForceAdvice((String) state[0], (TipMp3Player.ICallback) state[1], (JoinPoint) state[2]);
        return null;
    }
}
