/*
 * String constants: a click-event id and the storage key for the background-music index.
 */
package com.jalnoren.plugin.ott.util;

public interface OTTConst {
    /**
     * 具体专辑视频列表页面点击事件
     */
    String UM_ALBUM_CLICK = "53124839248E991C9035E4ECDCC2C468";

    /**
     * 记录背景音乐播放
     */
    String BG_MUSIC = "OTT_BG_MUSIC";
}
