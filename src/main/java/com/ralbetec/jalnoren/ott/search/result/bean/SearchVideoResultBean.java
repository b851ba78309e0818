/*
 * Holds one row of the search result list: a header, a topic or a video, told apart by itemType.
 * The adapter reads itemType through getItemType to pick a layout and binder. Header rows come
 * from the two-argument constructor, which reuses topicName as the title, while other rows are
 * filled field by field through setters. Besides content and price data, the row carries layout
 * flags (left, top, right, lastRow) that the adapter copies into its focus state when the row
 * gains focus.
 */
package com.ralbetec.jalnoren.ott.search.result.bean;

import com.ralbetec.android.adapter.entity.MultiItemEntity;
import com.ralbetec.android.engine.bean.PriceInfoBean;
import com.ralbetec.android.mvp.BaseModel;

import java.io.Serializable;

/**
 * Description :影片搜索 - 影片结果实体类
 *
 */
public class SearchVideoResultBean extends BaseModel implements MultiItemEntity, Serializable {

    /**
     * These are the values getItemType returns and must match the types registered in the adapter.
     * The default itemType of 0 is none of them, so a bean built with the no-argument constructor
     * needs setItemType before it is shown.
     */
    public static final int HEADER = 0x01;
    public static final int TOPIC = 0x02;
    public static final int MEDIA = 0x03;

    /**
     * Edge flags of the row's cell in the grid. The adapter reads isLeft, isTop and isRight but
     * not isLast.
     */
    private boolean isLeft;
    private boolean isTop;
    private boolean isRight;
    private boolean isLast;

    private boolean isLastPosition;

    private int chargeType;//付费类型

    private int videoId;

    /**
     * Shown as the name of video rows; topic and header rows show topicName instead.
     */
    private String videoName;

    private double Price;

    private double VipPrice;

    private String MarkTag;

    private int videoType;

    /**
     * The bean implements Serializable, so serializing it with a non-null PriceInfo also requires
     * PriceInfoBean to be serializable, or Java throws NotSerializableException.
     */
    private PriceInfoBean PriceInfo;

    private int topicId;

    private int topicCurrentNo;

    private String topicDescribe;

    /**
     * Holds the topic title for topic rows and the header text for header rows.
     */
    private String topicName;

    /**
     * Poster URL the adapter loads for both topic and video rows.
     */
    private String topicImg;

    private int topicType;

    private String playCount;

    private int videoCount;

    private int flag;

    private int publishType;

    private int imgType;

    /**
     * Passed into the focus state's recycled flag through getLastRow.
     */
    private boolean lastRow;

    private int itemType;

    private int position;

    public SearchVideoResultBean() {
    }

    /**
     * Creates a header row: headerName goes into topicName, and every other field keeps its
     * default. itemType should be HEADER for the adapter to bind the title.
     */
    public SearchVideoResultBean(String headerName, int itemType) {

        this.topicName = headerName;
        this.itemType = itemType;
    }

    public int getChargeType() {
        return chargeType;
    }

    public int getFlag() {
        return flag;
    }

    public int getImgType() {
        return imgType;
    }

    /**
     * The multi-item adapter reads this to choose the layout registered for the value.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public boolean getLastRow() {
        return lastRow;
    }

    public String getMarkTag() {
        return MarkTag;
    }

    public String getPlayCount() {
        return playCount;
    }



    public int getPosition() {
        return position;
    }

    public double getPrice() {
        return Price;
    }

    public PriceInfoBean getPriceInfo() {
        return PriceInfo;
    }

    public int getPublishType() {
        return publishType;
    }

    public int getTopicCurrentNo() {
        return topicCurrentNo;
    }

    public String getTopicDescribe() {
        return topicDescribe;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopicImg() {
        return topicImg;
    }

    public String getTopicName() {
        return topicName;
    }

    public int getTopicType() {
        return topicType;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getVideoType() {
        return videoType;
    }

    public double getVipPrice() {
        return VipPrice;
    }

    public boolean isLast() {
        return isLast;
    }

    public boolean isLastPosition() {
        return isLastPosition;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public boolean isRight() {
        return isRight;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }


    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setLastPosition(boolean lastPosition) {
        isLastPosition = lastPosition;
    }

    public void setLastRow(boolean lastRow) {
        this.lastRow = lastRow;
    }

    public void setLeft(boolean left) {
        isLeft = left;
    }

    public void setMarkTag(String markTag) {
        MarkTag = markTag;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public void setPriceInfo(PriceInfoBean priceInfo) {
        PriceInfo = priceInfo;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public void setTopicCurrentNo(int topicCurrentNo) {
        this.topicCurrentNo = topicCurrentNo;
    }

    public void setTopicDescribe(String topicDescribe) {
        this.topicDescribe = topicDescribe;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setTopicImg(String topicImg) {
        this.topicImg = topicImg;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVipPrice(double vipPrice) {
        VipPrice = vipPrice;
    }
}
