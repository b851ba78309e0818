/*
 * Mirrors the search response body: a list of topics, a list of media items and a record count,
 * all read through getters only. Gson fills the fields by name. Most nested fields carry
 * @SerializedName with a capitalized primary key and a lower-camel alternate, so either spelling
 * in the JSON is accepted on read.
 */
package com.ralbetec.jalnoren.ott.search.result.bean;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.android.engine.bean.PriceInfoBean;
import com.ralbetec.android.mvp.BaseModel;

import java.util.List;

/**
 * Description :影片搜索 - 影片结果bean
 *
 */
public class SearchVideoResultServerBean extends BaseModel {

    /**
     * Gson leaves this null when the response lacks the key, so callers must null-check before
     * iterating; the same holds for mediaList.
     */
    private List<TopicBean> topicList;

    private List<MediaBean> mediaList;

    /**
     * Taken as sent; nothing here derives it from the sizes of the two lists.
     */
    private int recordCount;

    public List<MediaBean> getMediaList() {
        return mediaList;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public List<TopicBean> getTopicList() {
        return topicList;
    }

    /**
     * The only nested type with setters, so its charge type, flag, mark tag and prices can be
     * changed after parsing. Apart from flag, its fields carry no annotation and match only their
     * exact capitalized field names.
     */
    public class RecommendBean extends BaseModel {
        private int ChargeType;

        /**
         * value is the name used when writing, and on reading either flag or Flag is accepted.
         */
        @SerializedName(alternate = "Flag", value = "flag")
        private int flag;

        private int ID;

        private String Img;

        private int ImgType;

        private int IsComplete;

        private String MarkTag;

        private String Name;

        private String PlayCount;

        private double Price;

        private PriceInfoBean PriceInfo;

        private int Type;

        private int VideoCount;

        private double VipPrice;

        public int getChargeType() {
            return ChargeType;
        }

        public int getFlag() {
            return flag;
        }

        public int getID() {
            return ID;
        }

        public String getImg() {
            return Img;
        }

        public int getImgType() {
            return ImgType;
        }

        public int getIsComplete() {
            return IsComplete;
        }

        public String getMarkTag() {
            return MarkTag;
        }

        public String getName() {
            return Name;
        }

        public String getPlayCount() {
            return PlayCount;
        }

        public double getPrice() {
            return Price;
        }

        public PriceInfoBean getPriceInfo() {
            return PriceInfo;
        }

        public int getType() {
            return Type;
        }

        public int getVideoCount() {
            return VideoCount;
        }

        public double getVipPrice() {
            return VipPrice;
        }

        public void setChargeType(int chargeType) {
            ChargeType = chargeType;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setMarkTag(String markTag) {
            MarkTag = markTag;
        }

        public void setPrice(double price) {
            Price = price;
        }

        public void setPriceInfo(PriceInfoBean priceInfo) {
            PriceInfo = priceInfo;
        }

        public void setVipPrice(double vipPrice) {
            VipPrice = vipPrice;
        }
    }

    /**
     * Read-only after parsing, since it has no setters.
     */
    public class MediaBean extends BaseModel {
        /**
         * Each field accepts its capitalized or lower-camel key. The alternates keep the ID suffix
         * (mediaID, topicID), so spellings such as mediaId do not match.
         */
        @SerializedName(alternate = "mediaID", value = "MediaID")
        private int MediaID;

        @SerializedName(alternate = "mediaType", value = "MediaType")
        private int MediaType;

        @SerializedName(alternate = "topicName", value = "TopicName")
        private String TopicName;

        @SerializedName(alternate = "name", value = "Name")
        private String Name;

        @SerializedName(alternate = "img", value = "Img")
        private String Img;

        @SerializedName(alternate = "topicID", value = "TopicID")
        private int TopicID;

        public String getImg() {
            return Img;
        }

        public int getMediaID() {
            return MediaID;
        }

        public int getMediaType() {
            return MediaType;
        }

        public String getName() {
            return Name;
        }

        public int getTopicID() {
            return TopicID;
        }

        public String getTopicName() {
            return TopicName;
        }
    }

    /**
     * Read-only after parsing, like MediaBean.
     */
    public class TopicBean extends BaseModel {

        /**
         * Here the alternate is plain lowercase id, unlike MediaBean, whose alternates end in ID.
         */
        @SerializedName(alternate = "id", value = "ID")
        private int ID;

        @SerializedName(alternate = "name", value = "Name")
        private String Name;

        @SerializedName(alternate = "img", value = "Img")
        private String Img;

        @SerializedName(alternate = "type", value = "Type")
        private int Type;

        @SerializedName(alternate = "isComplete", value = "IsComplete")
        private int IsComplete;

        @SerializedName(alternate = "videoCount", value = "VideoCount")
        private int VideoCount;

        public int getID() {
            return ID;
        }

        public String getImg() {
            return Img;
        }

        public int getIsComplete() {
            return IsComplete;
        }

        public String getName() {
            return Name;
        }

        public int getType() {
            return Type;
        }

        public int getVideoCount() {
            return VideoCount;
        }
    }
}
