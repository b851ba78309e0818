/*
 * Around closure for playAssetMp3; run passes the stored path and join point to playUrlAdvice,
 * which plays the asset with no callback.
 */
package com.ralbetec.jalnoren.core.service.util.mp3;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PlayAssetClosure extends AroundClosure {
    public PlayAssetClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] inobj) {
        TipMp3Player.playUrlAdvice((String) state[0], (JoinPoint) state[1]);
        return null;
    }
}
