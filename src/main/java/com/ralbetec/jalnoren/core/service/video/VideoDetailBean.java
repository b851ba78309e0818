/*
 * Video detail mapped from JSON by Gson. The @SerializedName fields read capitalized keys such as
 * ID, Name, Url and MediaType, and two lists: PolicyList becomes BrareRexBean entries and
 * AudioPolicyList becomes AudioDalroLiaBean entries. The fields after audioId carry no annotation,
 * so Gson fills them only from keys spelled exactly like the field names, and otherwise they keep
 * their initial values. They hold the resolved play address, token, cache path and file length, a
 * selection flag, a position string, a state and a download progress. All accessors are plain
 * getters and setters without checks.
 */
package com.ralbetec.jalnoren.core.service.video;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.jalnoren.core.mvp.BaseBean;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioDalroLiaBean;

import java.io.Serializable;
import java.util.List;

public class VideoDetailBean extends BaseBean implements Serializable{
    @SerializedName("ID")
    private int videoId;

    @SerializedName("Name")
    private String videoName;

    @SerializedName("Img")
    private String videoImg;

    @SerializedName("Flag")
    private int videoFlag;

    @SerializedName("Url")
    private String url;

    /**
     * Parsed from a JSON number array; null when the key is missing, so check it before indexing.
     */
    @SerializedName("Resolution")
    private int[] videoResolution;

    @SerializedName("MediaType")
    private int videoType;

    /**
     * Gson fills this from DownloadDefinitionKey; the class has no other definition field.
     */
    @SerializedName("DownloadDefinitionKey")
    private String videoDefinition;

    @SerializedName("No")
    private int videoNo;

    @SerializedName("PlayLen")
    private String videoPlayLen;

    /**
     * Each element becomes a BrareRexBean, which is also Serializable, so Java serialization of
     * this bean writes the list entries too.
     */
    @SerializedName("PolicyList")
    private List<BrareRexBean> brareRex;

    /**
     * AppKey and AppSecret are also keys of every BrareRexBean. These top-level values are
     * separate fields, and nothing here copies them into or out of the list.
     */
    @SerializedName("AppKey")
    private String appKey;

    @SerializedName("AppSecret")
    private String appSecret;

    /**
     * DownloadPolicyID and DownloadAuthKey correspond by name to PolicyID and AuthKey inside each
     * BrareRexBean, but they are read from the detail object itself.
     */
    @SerializedName("DownloadPolicyID")
    private String downloadPolicyId;

    @SerializedName("DownloadAuthKey")
    private String downloadAuthKey;

    @SerializedName("MgTvKey")
    private String mgTvKey;//芒果Key

    @SerializedName("AudioPolicyList")
    private List<AudioDalroLiaBean> audioPolicyBeans;//视频音频

    @SerializedName("AudioID")
    private int audioId;

    /**
     * Separate from url, which Gson fills from Url; this one stays null unless it is set or sent
     * under the key videoUrl.
     */
    private String videoUrl;//视频的真实播放地址

    private String videoCachePath;//视频缓存路径

    private long videoFileLength;//视频长度

    /**
     * The initializer matches the Java default. The class has a no-arg constructor, so Gson runs
     * it, and keys absent from the JSON leave false here, as they leave the 0 of state and
     * progress.
     */
    private boolean isSwitched = false;//false：未转换成功  true：转换成功

    private boolean isSelected;//缓存选择的标记

    private String position;//点击缓存按钮的位置

    /**
     * Starts at 0; the class gives no meaning to particular values, so callers define what each
     * state number stands for.
     */
    private int state = 0;//视频的状态

    /**
     * No range check: setProgress(150) or setProgress(-1) stores the value as given.
     */
    private int progress = 0;//下载的进度

    private String videoToken;//视频的token

    private boolean isYoukuCache;//是否尝试过优酷缓存

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int id) {
        this.videoId = id;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String name) {
        this.videoName = name;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String img) {
        this.videoImg = img;
    }

    public int getVideoFlag() {
        return videoFlag;
    }

    public void setVideoFlag(int flag) {
        this.videoFlag = flag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int type) {
        this.videoType = type;
    }

    public String getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(String definition) {
        this.videoDefinition = definition;
    }

    public int getVideoNo() {
        return videoNo;
    }

    public void setVideoNo(int no) {
        this.videoNo = no;
    }

    public String getVideoPlayLen() {
        return videoPlayLen;
    }

    public void setVideoPlayLen(String playLen) {
        this.videoPlayLen = playLen;
    }

    public int[] getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(int[] resolution) {
        this.videoResolution = resolution;
    }

    public List<BrareRexBean> getBrareRex() {
        return brareRex;
    }

    public void setBrareRex(List<BrareRexBean> policy) {
        this.brareRex = policy;
    }

    public String getDownloadPolicyId() {
        return downloadPolicyId;
    }

    public void setDownloadPolicyId(String downloadPolicyId) {
        this.downloadPolicyId = downloadPolicyId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getVideoFileLength() {
        return videoFileLength;
    }

    public void setVideoFileLength(long videoFileLength) {
        this.videoFileLength = videoFileLength;
    }

    public String getVideoCachePath() {
        return videoCachePath;
    }

    public void setVideoCachePath(String videoCachePath) {
        this.videoCachePath = videoCachePath;
    }

    public boolean isSwitched() {
        return isSwitched;
    }

    public void setSwitched(boolean switched) {
        isSwitched = switched;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getDownloadAuthKey() {
        return downloadAuthKey;
    }

    public void setDownloadAuthKey(String downloadAuthKey) {
        this.downloadAuthKey = downloadAuthKey;
    }

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public List<AudioDalroLiaBean> getAudioPolicyBeans() {
        return audioPolicyBeans;
    }

    public void setAudioPolicyBeans(List<AudioDalroLiaBean> audioPolicyBeans) {
        this.audioPolicyBeans = audioPolicyBeans;
    }

    public String getMgTvKey() {
        return mgTvKey;
    }

    public void setMgTvKey(String mgTvKey) {
        this.mgTvKey = mgTvKey;
    }

    public boolean isYoukuCache() {
        return isYoukuCache;
    }

    public void setYoukuCache(boolean youkuCache) {
        isYoukuCache = youkuCache;
    }
}
