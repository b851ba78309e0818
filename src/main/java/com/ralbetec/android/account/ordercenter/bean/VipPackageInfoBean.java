/*
 * Describes one purchasable VIP package: display text, store and currency data, integer flags,
 * validity and trial windows, several prices and a list of rights. Apart from accessors,
 * getSubscribeLiveTimeType derives a single code from subscribeType and the live_Time_Type and
 * live_Time_Num pair. setVipRightsInfo copies the incoming rights into a list the bean owns.
 * Prices come in mixed forms: price and original_Price are text, while showPrice, trialPrice and
 * voucherPrice are doubles, and nothing here converts between them.
 */
package com.ralbetec.android.account.ordercenter.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品可购买套餐
 */
public class VipPackageInfoBean {
    private String activityText;
    private String apple_ProductID;//苹果渠道SKUID
    private String currencyCode;
    private String description;
    private String dotTag;
    private long endDate;
    private String iconUrl;
    private int isBase;
    private int isDefault;
    private int isForever;
    private int isHide;
    private int isRecommend;
    private int isTop;
    private int isTrial;
    private String live_Time;
    /**
     * live_Time_Num and live_Time_Type together drive getSubscribeLiveTimeType. Only the pairs
     * type 3 with num 1, type 2 with num 3, and type 2 with num 1 produce a nonzero code.
     */
    private int live_Time_Num;
    private int live_Time_Type;
    private String markText;
    private String name;
    private long nativePackageID;
    private String original_Price;
    private long packageID;
    private String packageTag;
    private int packageType;
    private String price;
    private int processID;
    private String processObjectID;
    private String rightIconUrl;//权益图标
    /**
     * Held as a double, so fractional amounts may not be exact, unlike the string price fields
     * that keep the text they were given.
     */
    private double showPrice;
    private int sortIndex;//排序
    private long startDate;
    private String subscribeMarket;
    /**
     * getSubscribeLiveTimeType only checks whether this equals 0: 0 selects the odd codes and any
     * other value the even ones.
     */
    private int subscribeType;
    private String targetTitle;
    private String targetUrl;
    private long trialEndDate;
    private double trialPrice;
    private long trialStartDate;
    private int trialType;
    /**
     * The trial time pair is stored alongside the live time pair but plays no part in the code
     * derived by getSubscribeLiveTimeType.
     */
    private int trial_Time_Num;
    private int trial_Time_Type;
    private long userVoucherID;
    /**
     * Owned list filled by setVipRightsInfo. It starts as null on a new instance until something
     * assigns it.
     */
    private List<ProductRightsBean> vipRightsInfo;
    private double voucherPrice;

    /**
     * Returns a code from 0 to 6. The checks are exclusive and run in this order: type 3 with num
     * 1, then type 2 with num 3, then type 2 with num 1. Each match yields an odd code when
     * subscribeType is 0 and the next even code otherwise. Example: subscribeType 0 with
     * live_Time_Type 3 and live_Time_Num 1 gives 5, and subscribeType 1 with the same pair gives
     * 6. Type 2 with num 3 gives 3 or 4, and type 2 with num 1 gives 1 or 2. Any other
     * combination, including an unset bean with all zeros, gives 0.
     */
    public int getSubscribeLiveTimeType() {
        boolean isYearType = getSubscribeType() == 0;
        boolean subscribeFixTerm = getLive_Time_Type() == 3 && getLive_Time_Num() == 1;
        boolean subscribeMonthCyc = getLive_Time_Type() == 2 && getLive_Time_Num() == 3;
        boolean subscribeShortTerm = getLive_Time_Type() == 2 && getLive_Time_Num() == 1;

        if (subscribeFixTerm) {
            return isYearType ? 5 : 6;
        } else if (subscribeMonthCyc) {
            return isYearType ? 3 : 4;
        } else if (subscribeShortTerm) {
            return isYearType ? 1 : 2;
        } else {
            return 0;
        }
    }

    public String getActivityText() {
        return activityText;
    }

    public String getApple_ProductID() {
        return apple_ProductID;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDescription() {
        return description;
    }

    public String getDotTag() {
        return dotTag;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIsBase() {
        return isBase;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public int getIsForever() {
        return isForever;
    }

    public int getIsHide() {
        return isHide;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getIsTrial() {
        return isTrial;
    }

    public String getLive_Time() {
        return live_Time;
    }

    public int getLive_Time_Num() {
        return live_Time_Num;
    }

    public int getLive_Time_Type() {
        return live_Time_Type;
    }

    public String getMarkText() {
        return markText;
    }

    public String getName() {
        return name;
    }

    public long getNativePackageID() {
        return nativePackageID;
    }

    public String getOriginal_Price() {
        return original_Price;
    }

    public long getPackageID() {
        return packageID;
    }

    public String getPackageTag() {
        return packageTag;
    }

    public int getPackageType() {
        return packageType;
    }

    public String getPrice() {
        return price;
    }

    public int getProcessID() {
        return processID;
    }

    public String getProcessObjectID() {
        return processObjectID;
    }

    public String getRightIconUrl() {
        return rightIconUrl;
    }

    public double getShowPrice() {
        return showPrice;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getSubscribeMarket() {
        return subscribeMarket;
    }

    public int getSubscribeType() {
        return subscribeType;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public long getTrialEndDate() {
        return trialEndDate;
    }

    public double getTrialPrice() {
        return trialPrice;
    }

    public long getTrialStartDate() {
        return trialStartDate;
    }

    public int getTrialType() {
        return trialType;
    }

    public int getTrial_Time_Num() {
        return trial_Time_Num;
    }

    public int getTrial_Time_Type() {
        return trial_Time_Type;
    }

    public long getUserVoucherID() {
        return userVoucherID;
    }

    /**
     * Returns the bean's own list, not a copy, so changes made by the caller show up in the bean.
     * It is null until a list has been assigned.
     */
    public List<ProductRightsBean> getVipRightsInfo() {
        return vipRightsInfo;
    }

    public double getVoucherPrice() {
        return voucherPrice;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

    public void setApple_ProductID(String apple_ProductID) {
        this.apple_ProductID = apple_ProductID;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDotTag(String dotTag) {
        this.dotTag = dotTag;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsBase(int isBase) {
        this.isBase = isBase;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setIsForever(int isForever) {
        this.isForever = isForever;
    }

    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setIsTrial(int isTrial) {
        this.isTrial = isTrial;
    }

    public void setLive_Time(String live_Time) {
        this.live_Time = live_Time;
    }

    public void setLive_Time_Num(int live_Time_Num) {
        this.live_Time_Num = live_Time_Num;
    }

    public void setLive_Time_Type(int live_Time_Type) {
        this.live_Time_Type = live_Time_Type;
    }

    public void setMarkText(String markText) {
        this.markText = markText;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNativePackageID(long nativePackageID) {
        this.nativePackageID = nativePackageID;
    }

    public void setOriginal_Price(String original_Price) {
        this.original_Price = original_Price;
    }

    public void setPackageID(long packageID) {
        this.packageID = packageID;
    }

    public void setPackageTag(String packageTag) {
        this.packageTag = packageTag;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProcessID(int processID) {
        this.processID = processID;
    }

    public void setProcessObjectID(String processObjectID) {
        this.processObjectID = processObjectID;
    }

    public void setRightIconUrl(String rightIconUrl) {
        this.rightIconUrl = rightIconUrl;
    }

    public void setShowPrice(double showPrice) {
        this.showPrice = showPrice;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setSubscribeMarket(String subscribeMarket) {
        this.subscribeMarket = subscribeMarket;
    }

    public void setSubscribeType(int subscribeType) {
        this.subscribeType = subscribeType;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTrialEndDate(long trialEndDate) {
        this.trialEndDate = trialEndDate;
    }

    public void setTrialPrice(double trialPrice) {
        this.trialPrice = trialPrice;
    }

    public void setTrialStartDate(long trialStartDate) {
        this.trialStartDate = trialStartDate;
    }

    public void setTrialType(int trialType) {
        this.trialType = trialType;
    }

    public void setTrial_Time_Num(int trial_Time_Num) {
        this.trial_Time_Num = trial_Time_Num;
    }

    public void setTrial_Time_Type(int trial_Time_Type) {
        this.trial_Time_Type = trial_Time_Type;
    }

    public void setUserVoucherID(long userVoucherID) {
        this.userVoucherID = userVoucherID;
    }

    /**
     * Clears and refills the bean's own list instead of keeping the caller's reference, so later
     * changes to the argument do not reach the bean.
     */
    public void setVipRightsInfo(List<ProductRightsBean> vipRightsInfo) {
        // the list is only created by deserialization, so a fresh bean has none yet
        if (this.vipRightsInfo == null) {
            // Created only when none exists yet; otherwise the list already held is reused and
            // emptied below.
            this.vipRightsInfo = new ArrayList<>();
        }
        // Clearing before addAll makes this a full replacement rather than an append. If the
        // argument is this bean's own list, as returned by getVipRightsInfo, the clear empties it
        // first and the bean ends with no rights.
        this.vipRightsInfo.clear();
        // With a null argument, addAll fails with a NullPointerException after the earlier
        // contents have already been cleared.
        this.vipRightsInfo.addAll(vipRightsInfo);
    }

    public void setVoucherPrice(double voucherPrice) {
        this.voucherPrice = voucherPrice;
    }
}
