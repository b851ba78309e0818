package com.ralbetec.jalnoren.core.service.audio.bean;

import com.ralbetec.jalnoren.core.mvp.a;
import com.ralbetec.jalnoren.core.network.e;

/**
 * 描述：音频额外信息bean 播放失败信息
 */
public class AudioDetailExtraBean extends a {
    /**
    * 是否播放失败
    */
    private boolean isOnError;
    /**
     * 播放失败错误码等错误信息
     */
    private e errorEntity;

    /**
     * Defaults to false, with a null error entity, until the setters are called.
     */
    public boolean isOnError() {
        return isOnError;
    }

    public void setOnError(boolean onError) {
        isOnError = onError;
    }

    public e getErrorEntity() {
        return errorEntity;
    }

    public void setErrorEntity(e errorEntity) {
        this.errorEntity = errorEntity;
    }
}
