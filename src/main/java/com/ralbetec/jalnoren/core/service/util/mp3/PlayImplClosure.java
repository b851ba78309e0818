/*
 * Around closure for playIml: run unboxes the stored play type and force flag with Conversions and
 * passes them, with the URL, callback and join point, to playInternal, where playback really
 * starts.
 */
package com.ralbetec.jalnoren.core.service.util.mp3;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PlayImplClosure extends AroundClosure {
    public PlayImplClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] inobj) {
        TipMp3Player.playInternal((String) state[0], (TipMp3Player.ICallback) state[1], Conversions.intValue(state[2]), Conversions.booleanValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}
