/*
 * Serializable model of one video. The API fields and the player's local fields share the object,
 * all are read and written through plain accessors, and no method here checks or derives any
 * value.
 */
package com.ralbetec.android.business1.playmodepolicy.bean.video;

import java.io.Serializable;
import com.ralbetec.android.engine.bean.PriceInfoBean;

/**
 * One video of an album as the album/play-list API sends it, plus what the player fills in while playing it
 * (local cache path, definition, file length and type, local policy).
 */
public class VideoDetailBean implements Serializable {
    /**
     * The name is capitalized, so the accessors are getID and setID rather than getId, and any
     * name-based mapping must use ID.
     */
    private int ID;
    private String name;
    private int no;
    private String img;
    private String englishName;
    /**
     * playLen is a String, unlike the int localDuration set during play, and nothing here converts
     * between them.
     */
    private String playLen;
    private int mediaType;
    private int fileType;
    private int standardType;
    private int publishType;
    /**
     * lang, defaultLang, defaultLangRaw and playLangs are independent strings. No method keeps
     * them consistent or splits playLangs into a list.
     */
    private String lang;
    private String defaultLang;
    private String defaultLangRaw;
    private String playLangs;
    private String clientTag;
    /**
     * chargeType is an int code that is not interpreted here.
     */
    private int chargeType;
    /**
     * These three double prices sit beside priceInfo, and no method here reconciles them with it.
     */
    private double price;
    private double vipPrice;
    private double refPrice;
    /**
     * Java serialization writes this object field too, so serializing the bean throws
     * NotSerializableException if the PriceInfoBean it holds is not serializable.
     */
    private PriceInfoBean priceInfo;
    /**
     * These album fields are repeated on each video; they are the same set VideoCacheAlbumBean
     * stores for the album.
     */
    private int albumId;
    private String albumName;
    private String albumImage;
    private String albumDescribe;
    private String albumSource;
    private int audioV2_ID;
    private int audioV2_SourceType;
    /**
     * forbiddenWatch and selected default to false and are serialized with the rest.
     */
    private boolean forbiddenWatch;
    private boolean selected;
    /**
     * From here on are the fields the player fills. They match VideoCacheBean's videoCachePath,
     * videoDefinition and videoFileLength, and localPolicyID is a String like that class's
     * policyId.
     */
    private String videoCachePath;
    private String videoDefinition;
    private long videoFileLength;
    private int localDuration;
    private String localPolicyID;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getPlayLen() {
        return playLen;
    }

    public void setPlayLen(String playLen) {
        this.playLen = playLen;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getStandardType() {
        return standardType;
    }

    public void setStandardType(int standardType) {
        this.standardType = standardType;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getDefaultLang() {
        return defaultLang;
    }

    public void setDefaultLang(String defaultLang) {
        this.defaultLang = defaultLang;
    }

    public String getDefaultLangRaw() {
        return defaultLangRaw;
    }

    public void setDefaultLangRaw(String defaultLangRaw) {
        this.defaultLangRaw = defaultLangRaw;
    }

    public String getPlayLangs() {
        return playLangs;
    }

    public void setPlayLangs(String playLangs) {
        this.playLangs = playLangs;
    }

    public String getClientTag() {
        return clientTag;
    }

    public void setClientTag(String clientTag) {
        this.clientTag = clientTag;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public double getRefPrice() {
        return refPrice;
    }

    public void setRefPrice(double refPrice) {
        this.refPrice = refPrice;
    }

    public PriceInfoBean getPriceInfo() {
        return priceInfo;
    }

    /**
     * Stores the reference, not a copy, so later changes to that PriceInfoBean show through this
     * bean.
     */
    public void setPriceInfo(PriceInfoBean priceInfo) {
        this.priceInfo = priceInfo;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumImage() {
        return albumImage;
    }

    public void setAlbumImage(String albumImage) {
        this.albumImage = albumImage;
    }

    public String getAlbumDescribe() {
        return albumDescribe;
    }

    public void setAlbumDescribe(String albumDescribe) {
        this.albumDescribe = albumDescribe;
    }

    public String getAlbumSource() {
        return albumSource;
    }

    public void setAlbumSource(String albumSource) {
        this.albumSource = albumSource;
    }

    public int getAudioV2_ID() {
        return audioV2_ID;
    }

    /**
     * The underscore stays in the accessor names, getAudioV2_ID and setAudioV2_ID.
     */
    public void setAudioV2_ID(int audioV2_ID) {
        this.audioV2_ID = audioV2_ID;
    }

    public int getAudioV2_SourceType() {
        return audioV2_SourceType;
    }

    public void setAudioV2_SourceType(int audioV2_SourceType) {
        this.audioV2_SourceType = audioV2_SourceType;
    }

    /**
     * The getter uses the "is" form, so bean tooling names the property forbiddenWatch.
     */
    public boolean isForbiddenWatch() {
        return forbiddenWatch;
    }

    public void setForbiddenWatch(boolean forbiddenWatch) {
        this.forbiddenWatch = forbiddenWatch;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getVideoCachePath() {
        return videoCachePath;
    }

    public void setVideoCachePath(String videoCachePath) {
        this.videoCachePath = videoCachePath;
    }

    public String getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(String videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public long getVideoFileLength() {
        return videoFileLength;
    }

    public void setVideoFileLength(long videoFileLength) {
        this.videoFileLength = videoFileLength;
    }

    public int getLocalDuration() {
        return localDuration;
    }

    public void setLocalDuration(int localDuration) {
        this.localDuration = localDuration;
    }

    public String getLocalPolicyID() {
        return localPolicyID;
    }

    public void setLocalPolicyID(String localPolicyID) {
        this.localPolicyID = localPolicyID;
    }

}
