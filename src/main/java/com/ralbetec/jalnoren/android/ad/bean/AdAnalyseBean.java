/*
 * Carries one ad statistics record: the placement and its name, the filling company and ad type,
 * the ad's brand, title, description and image, view and click counts, and a creation time. The
 * fields are public and also have getters and setters, which read and write those same fields.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 广告统计实体类
 */

public class AdAnalyseBean {

    public int placeID;
    /**
     * Several fields start with a capital letter, so their setters assign them without "this."
     * because the parameter names start lower case; for example, setPlaceName(placeName) writes
     * PlaceName.
     */
    public String PlaceName;
    public int fillCompanyID;
    public int fillAdType;
    public String Brand;
    public String Title;
    public String DescribeInfo;
    public String ImageUrl;
    /**
     * Counts start at 0 on a new instance and are plain ints with no bounds check.
     */
    public int viewCount;
    public int clickCount;
    /**
     * A long that defaults to 0 until it is set.
     */
    public long CreateDate;

    public int getPlaceID() {
        return placeID;
    }

    public void setPlaceID(int placeID) {
        this.placeID = placeID;
    }

    public String getPlaceName() {
        return PlaceName;
    }

    public void setPlaceName(String placeName) {
        PlaceName = placeName;
    }

    public int getFillCompanyID() {
        return fillCompanyID;
    }

    public void setFillCompanyID(int fillCompanyID) {
        this.fillCompanyID = fillCompanyID;
    }

    public int getFillAdType() {
        return fillAdType;
    }

    public void setFillAdType(int fillAdType) {
        this.fillAdType = fillAdType;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescribeInfo() {
        return DescribeInfo;
    }

    public void setDescribeInfo(String describeInfo) {
        DescribeInfo = describeInfo;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public long getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(long createDate) {
        CreateDate = createDate;
    }
}
