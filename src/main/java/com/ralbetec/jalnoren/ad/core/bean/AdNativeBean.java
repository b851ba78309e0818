/*
 * Bean for one loaded native ad, filled through setters and read by the display layer.
 * setContentBean builds the content in one step and replaces any earlier content object. The
 * download status is read through that content.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import android.view.View;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.IRewardSkip;

import java.util.List;

/**
 * One loaded native ad: its network, id and display mode, its content, and the views and hooks
 * the network itself supplies (click and close views, reward skip confirmation).
 */
@Keep
public class AdNativeBean {
    private String adId;
    private AdProviderType adProviderType;
    /** 1 image, 4 video, 7 audio. */
    private int mode;
    private AdNativeContentBean content;
    /**
     * The click and close view lists and rewardSkip have no setter in this class, so callers must
     * expect null.
     */
    private List<View> clickViewList;
    private List<View> closeViewList;
    private IRewardSkip rewardSkip;
    private boolean shakeIconForceProvided;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public AdProviderType getAdProviderType() {
        return adProviderType;
    }

    public void setAdProviderType(AdProviderType adProviderType) {
        this.adProviderType = adProviderType;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public AdNativeContentBean getContent() {
        return content;
    }

    /**
     * Each call creates a new AdNativeContentBean, so fields set on the earlier content, such as
     * material or audio data, are lost. A null imgList becomes an empty list.
     */
    public void setContentBean(String title, String description, String source, String logoUrl, String icon,
                               List<String> imgList, String btnText, int width, int height, Object object) {
        content = new AdNativeContentBean(title, description, source, logoUrl, icon, imgList, btnText, width, height, object);
    }

    /**
     * Returns false when no content has been set yet, so callers need not null-check getContent
     * first.
     */
    public boolean isDownloadApp() {
        return content != null && content.isDownloadApp();
    }

    public List<View> getClickViewList() {
        return clickViewList;
    }

    public List<View> getCloseViewList() {
        return closeViewList;
    }

    public IRewardSkip getRewardSkip() {
        return rewardSkip;
    }

    public boolean isShakeIconForceProvided() {
        return shakeIconForceProvided;
    }

    @Override
    public String toString() {
        // Leaves out the view lists and reward skip, and logs only the id, network, mode and
        // content.
        return "AdNativeBean{adId='" + adId + "', adProviderType=" + adProviderType + ", mode=" + mode + ", content=" + content + '}';
    }
}
