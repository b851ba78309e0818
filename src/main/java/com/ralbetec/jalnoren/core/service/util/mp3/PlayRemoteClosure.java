/*
 * Around closure for the one-argument playRemoteMp3; run passes the stored URL to
 * playRemoteAdvice, which re-enters the callback overload with a null callback.
 */
package com.ralbetec.jalnoren.core.service.util.mp3;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PlayRemoteClosure extends AroundClosure {
    public PlayRemoteClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] inobj) {
        TipMp3Player.playRemoteAdvice((String) state[0], (JoinPoint) state[1]);
        return null;
    }
}
