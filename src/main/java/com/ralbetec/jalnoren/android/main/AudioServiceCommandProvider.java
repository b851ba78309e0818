/*
 * Registers an audio-service command provider under a routing path; its init hook receives a
 * Context and does nothing with it.
 */
package com.ralbetec.jalnoren.android.main;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.jalnoren.core.provider.IAudioServiceCommandProvider;

@Route(path = "/app/provider/audioservicecommand")
public class AudioServiceCommandProvider implements IAudioServiceCommandProvider {
    @Override
    public void init(Context context) {
    }
}
