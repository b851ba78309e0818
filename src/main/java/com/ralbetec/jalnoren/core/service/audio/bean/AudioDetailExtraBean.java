/*
 * Records whether playback of an audio item failed and the ApiError that describes the failure.
 * AudioDetailBean holds one of these. isOnError defaults to false and errorEntity to null until
 * they are set.
 */
package com.ralbetec.jalnoren.core.service.audio.bean;

import com.ralbetec.jalnoren.core.mvp.BaseBean;
import error.ApiError;

/**
 * 描述：音频额外信息bean 播放失败信息
 */
public class AudioDetailExtraBean extends BaseBean {
    /**
    * 是否播放失败
    */
    private boolean isOnError;
    /**
     * 播放失败错误码等错误信息
     */
    private ApiError errorEntity;

    public boolean isOnError() {
        return isOnError;
    }

    public void setOnError(boolean onError) {
        isOnError = onError;
    }

    public ApiError getErrorEntity() {
        return errorEntity;
    }

    public void setErrorEntity(ApiError errorEntity) {
        this.errorEntity = errorEntity;
    }
}
