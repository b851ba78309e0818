/*
 * Adds nothing to ExoVideoCoreControl beyond its constructor, so it plays exactly as that core
 * does.
 */
package com.ralbetec.jalnoren.android.video.mango;

import android.content.Context;

import com.ralbetec.jalnoren.android.videocore.exo.ExoVideoCoreControl;

/**
 * 芒果播放内核：芒果 SDK 的播放参数交给播放器播放。芒果 SDK 没有可用的发布包，
 * 这里由 ExoPlayer 内核播放 SDK 参数给出的地址。
 */
public class MangoVideoCoreControl extends ExoVideoCoreControl {

    public MangoVideoCoreControl(Context context) {
        super(context);
    }
}
