/*
 * Mutable holder of what a native ad displays. It is built either empty or through the
 * ten-argument constructor, then completed by setters for media, click and display options.
 * imgList is never null after either constructor. readyImgList is a final list that callers fill
 * in place through its getter. Whether the ad has video is derived from videoTime rather than
 * stored.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.ad.core.IMutedCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * What a native ad shows: texts, icon, images (and which of them are already loaded), its video or
 * audio material and durations, what a click does, and the network's own data (object, ownBean).
 */
@Keep
public class AdNativeContentBean {

    /**
     * Handed to the WeMedia network with a click; no network in this app calls it back.
     */
    public interface IWeMediaClickCallback {
    }

    private String title;
    private String description;
    private String source;
    private String logoUrl;
    private String icon;
    /**
     * Starts empty so getImgList never returns null, and no setter replaces it.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Final and returned as is by getReadyImgList, so adding to that list is how loaded images are
     * recorded. There is no setter.
     */
    private final List<String> readyImgList = new ArrayList<>();
    private String btnText;
    private int width;
    private int height;
    /**
     * Untyped, so what it holds depends on the network that built the bean. The same holds for
     * ownBean.
     */
    private Object object;
    private Object ownBean;
    private int materialId;
    private String materialUrl;
    private String btnPic;
    private String audioLink;
    /**
     * A boxed Boolean, so it can also be null, meaning not set, besides true and false. It has
     * only a setter.
     */
    private Boolean audioLinkIndependent;
    /**
     * Zero unless set. isHasVideo reads this value, so a negative value also counts as no video.
     */
    private int videoTime;
    private int audioTime;
    /**
     * AdNativeBean.isDownloadApp forwards to this flag.
     */
    private boolean downloadApp;
    private String invokeTypeCode;
    /**
     * interval, ownPicType, irregularImage, closeBannerInRest and mutedCallback have setters only
     * in this class.
     */
    private int interval;
    private int ownPicType;
    private boolean irregularImage;
    private boolean closeBannerInRest;
    private IMutedCallback mutedCallback;
    /**
     * Has no setter here, so getAppInfo can return null.
     */
    private AdNativeAppInfo appInfo;

    /**
     * Leaves every field at its default: strings are null, numbers 0, and imgList and readyImgList
     * empty.
     */
    public AdNativeContentBean() {
    }

    /**
     * Sets only the basic fields. Materials, durations, click data and flags come later through
     * setters.
     */
    public AdNativeContentBean(String title, String description, String source, String logoUrl, String icon,
                               List<String> imgList, String btnText, int width, int height, Object object) {
        this.title = title;
        this.description = description;
        this.source = source;
        this.logoUrl = logoUrl;
        this.icon = icon;
        // Example: passing null gives an empty list, so getImgList().size() is 0.
        this.imgList = imgList != null ? imgList : new ArrayList<>();
        this.btnText = btnText;
        this.width = width;
        this.height = height;
        this.object = object;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSource() {
        return source;
    }

    public String getIcon() {
        return icon;
    }

    public List<String> getImgList() {
        return imgList;
    }

    /**
     * The images of imgList that have been loaded into the image cache.
     */
    public List<String> getReadyImgList() {
        return readyImgList;
    }

    public String getBtnText() {
        return btnText;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Width and height are the only constructor fields that can be changed afterwards.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The network's own data for the ad (for house ads the AdPlacement.AdUnit.AdOwnData).
     */
    public Object getObject() {
        return object;
    }

    public Object getOwnBean() {
        return ownBean;
    }

    public void setOwnBean(Object ownBean) {
        this.ownBean = ownBean;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public String getBtnPic() {
        return btnPic;
    }

    public void setBtnPic(String btnPic) {
        this.btnPic = btnPic;
    }

    public String getAudioLink() {
        return audioLink;
    }

    public void setAudioLink(String audioLink) {
        this.audioLink = audioLink;
    }

    public void setAudioLinkIndependent(Boolean audioLinkIndependent) {
        this.audioLinkIndependent = audioLinkIndependent;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    /**
     * True when the ad plays a video: it has a video duration.
     */
    public boolean isHasVideo() {
        return videoTime > 0;
    }

    public boolean isDownloadApp() {
        return downloadApp;
    }

    public void setDownloadApp(boolean downloadApp) {
        this.downloadApp = downloadApp;
    }

    public String getInvokeTypeCode() {
        return invokeTypeCode;
    }

    public void setInvokeTypeCode(String invokeTypeCode) {
        this.invokeTypeCode = invokeTypeCode;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setOwnPicType(int ownPicType) {
        this.ownPicType = ownPicType;
    }

    public void setIrregularImage(boolean irregularImage) {
        this.irregularImage = irregularImage;
    }

    public void setCloseBannerInRest(boolean closeBannerInRest) {
        this.closeBannerInRest = closeBannerInRest;
    }

    public void setMutedCallback(IMutedCallback mutedCallback) {
        this.mutedCallback = mutedCallback;
    }

    public AdNativeAppInfo getAppInfo() {
        return appInfo;
    }

    @Override
    public String toString() {
        // Logs only the title, description, images, material url and invoke type, and leaves the
        // other fields out.
        return "AdNativeContentBean{title='" + title + "', description='" + description + "', imgList=" + imgList
                + ", materialUrl='" + materialUrl + "', invokeTypeCode='" + invokeTypeCode + "'}";
    }
}
