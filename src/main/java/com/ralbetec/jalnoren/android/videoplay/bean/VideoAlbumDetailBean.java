/*
 * Maps an album's details from JSON through Gson: id, image, name, paging and count values,
 * release and sort codes, pricing, summary, head and foot lengths, the episode list and related
 * albums. Several fields accept two or more JSON key spellings through SerializedName alternates,
 * while fields without the annotation use their own field name as the key. getVideoDetailList
 * converts the stored episodes into the core service's VideoDetailBean type, a different class
 * from the one held in list even though both share the simple name.
 */
package com.ralbetec.jalnoren.android.videoplay.bean;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;
import com.ralbetec.android.engine.bean.PriceInfoBean;
import com.ralbetec.android.mvp.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoAlbumDetailBean extends BaseModel implements Serializable {

    /**
     * This field has no SerializedName, so its JSON key must be exactly "albumId". The same
     * applies to pageSize, list, RoleUrl, ChargeType, Price, VipPrice, PriceInfo and RefList, each
     * keyed by its own field name.
     */
    private int albumId;
    /**
     * Gson reads either "Img" or "img" and writes "Img"; if both keys appear, the last one parsed
     * wins.
     */
    @SerializedName(value = "Img", alternate = "img")
    private String albumImg;

    @SerializedName("ImgType")
    private String albumImgType;

    private int pageSize;
    /**
     * Four key spellings feed this one field.
     */
    @SerializedName(value = "clientTag", alternate = {"ClientTag", "SysTag", "sysTag"})
    private String clientTag;
    @SerializedName(value = "IsRelease", alternate = "isRelease")
    private int IsRelease;
    @SerializedName(value = "SortType", alternate = "sortType")
    private int SortType;
    @SerializedName(value = "MediaCount", alternate = "mediaCount")
    private int MediaCount;
    @SerializedName(value = "PageIndex", alternate = "pageIndex")
    private int PageIndex;
    @SerializedName(value = "Name", alternate = "name")
    private String albumName;
    private ArrayList<VideoDetailBean> list;
    private String RoleUrl;
    //专辑播放策略
    private int ChargeType;
    //开放播放渠道
    @SerializedName("Source")
    private String source;
    //专辑单价
    private double Price;
    //专辑会员价
    private double VipPrice;
    //专辑简介
    @SerializedName("Info")
    private String summary;
    @SerializedName(value = "HeadLen", alternate = "headLen")
    private int headLen;
    @SerializedName(value = "FootLen", alternate = "footLen")
    private int footLen;

    /**
     * Keyed as "PriceInfo" by its field name; null when that key is absent.
     */
    private PriceInfoBean PriceInfo;

    private ArrayList<RefListBean> RefList;

    public int getAlbumId() {
        return albumId;
    }

    public String getAlbumImg() {
        return albumImg;
    }

    public String getAlbumImgType() {
        return albumImgType;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getChargeType() {
        return ChargeType;
    }

    public String getClientTag() {
        return clientTag;
    }

    public int getIsRelease() {
        return IsRelease;
    }

    /**
     * Returns the stored list itself, or null when the JSON had no "list" key; changes made
     * through it alter this bean.
     */
    public ArrayList<VideoDetailBean> getList() {
        return list;
    }

    /**
     * The episodes in the older screens' bean: id, name, image, number, length, type and any local
     * definition and cache. Play policies are not part of the album; they come per episode.
     */
    public List<com.ralbetec.jalnoren.core.service.video.VideoDetailBean> getVideoDetailList() {
        // Builds a fresh list on each call. The result is empty, never null, when list is null, so
        // callers can iterate it without a null check.
        List<com.ralbetec.jalnoren.core.service.video.VideoDetailBean> videos = new ArrayList<>();
        if (list != null) {
            for (VideoDetailBean item : list) {
                // Nine values are copied for each episode; every other field on the target bean
                // keeps its default.
                com.ralbetec.jalnoren.core.service.video.VideoDetailBean video = new com.ralbetec.jalnoren.core.service.video.VideoDetailBean();
                video.setVideoId(item.getID());
                video.setVideoName(item.getName());
                video.setVideoImg(item.getImg());
                video.setVideoNo(item.getNo());
                video.setVideoPlayLen(item.getPlayLen());
                video.setVideoType(item.getMediaType());
                video.setVideoDefinition(item.getVideoDefinition());
                video.setVideoCachePath(item.getVideoCachePath());
                video.setVideoFileLength(item.getVideoFileLength());
                videos.add(video);
            }
        }
        return videos;
    }

    public int getMediaCount() {
        return MediaCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public double getPrice() {
        return Price;
    }

    public PriceInfoBean getPriceInfo() {
        return PriceInfo;
    }

    /**
     * May be null when the JSON had no "RefList" key.
     */
    public ArrayList<RefListBean> getRefList() {
        return RefList;
    }

    public String getRoleUrl() {
        return RoleUrl;
    }

    public int getSortType() {
        return SortType;
    }

    public String getSource() {
        return source;
    }

    public String getSummary() {
        return summary;
    }

    public double getVipPrice() {
        return VipPrice;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAlbumImg(String albumImg) {
        this.albumImg = albumImg;
    }

    public void setAlbumImgType(String albumImgType) {
        this.albumImgType = albumImgType;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setChargeType(int chargeType) {
        ChargeType = chargeType;
    }

    public void setClientTag(String clientTag) {
        this.clientTag = clientTag;
    }

    public void setIsRelease(int isRelease) {
        IsRelease = isRelease;
    }

    /**
     * Stores the reference as given, so later changes to the passed list show up in both getList
     * and getVideoDetailList.
     */
    public void setList(ArrayList<VideoDetailBean> list) {
        this.list = list;
    }

    public void setMediaCount(int mediaCount) {
        MediaCount = mediaCount;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPrice(double price) {
        Price = price;
    }



    /**
     * Replaces the price object as a whole; getPriceInfo then returns this same instance.
     */
    public void setPriceInfo(PriceInfoBean priceInfoBean) {
        PriceInfo = priceInfoBean;
    }

    public void setRefList(ArrayList<RefListBean> refList) {
        RefList = refList;
    }

    public void setRoleUrl(String roleUrl) {
        RoleUrl = roleUrl;
    }

    public void setSortType(int sortType) {
        SortType = sortType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setVipPrice(double vipPrice) {
        VipPrice = vipPrice;
    }

    /**
     * Read from "HeadLen" or "headLen"; 0 when neither key is present.
     */
    public int getHeadLen() {
        return headLen;
    }

    /**
     * Follows the same rules as headLen, using the keys "FootLen" and "footLen".
     */
    public int getFootLen() {
        return footLen;
    }
}
