/*
 * Mutable holder for an audio id, a policy id and a rate key. The constructor fills all three, and
 * each can be read and replaced through its getter and setter.
 */
package com.ralbetec.jalnoren.base.audio;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class AudioCdnUrlBean extends BaseBean {
    private int audioID;
    private String policyID;
    private String rateKey;

    public AudioCdnUrlBean(int audioID, String policyID, String rateKey) {
        this.audioID = audioID;
        this.policyID = policyID;
        this.rateKey = rateKey;
    }

    public int getAudioID() {
        return audioID;
    }

    public void setAudioID(int audioID) {
        this.audioID = audioID;
    }

    public String getPolicyID() {
        return policyID;
    }

    public void setPolicyID(String policyID) {
        this.policyID = policyID;
    }

    public String getRateKey() {
        return rateKey;
    }

    public void setRateKey(String rateKey) {
        this.rateKey = rateKey;
    }
}
