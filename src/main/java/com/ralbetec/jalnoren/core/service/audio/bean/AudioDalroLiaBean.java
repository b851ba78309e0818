/*
 * Gson data bean that maps the JSON fields "PolicyID" and "RateKey" onto two string properties.
 */
package com.ralbetec.jalnoren.core.service.audio.bean;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class AudioDalroLiaBean extends BaseBean {
    @SerializedName("PolicyID")
    private String dalroLiaId;
    @SerializedName("RateKey")
    private String playRateKey;

    public String getDalroLiaId() {
        return dalroLiaId;
    }

    public void setDalroLiaId(String dalroLiaId) {
        this.dalroLiaId = dalroLiaId;
    }

    public String getPlayRateKey() {
        return playRateKey;
    }

    public void setPlayRateKey(String playRateKey) {
        this.playRateKey = playRateKey;
    }
}
