package com.ralbetec.jalnoren.android.video.mango;

import com.ralbetec.jalnoren.android.videocore.control.BaseModeControl;

/**
 * 芒果播放内核的视频、音频模式切换，同基础模式控制
 */
public class MangoModeControl extends BaseModeControl {
}
