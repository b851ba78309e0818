/*
 * Carries one settled order: ids, names, order type and status, three money amounts as BigDecimal
 * that start at zero, and millisecond timestamps for creation, payment and the validity window.
 * Besides plain accessors, two methods build a display label from the VIP group id, the optional
 * group name and the order name, and in one case also from the validity span. isSuperVip and
 * isHanziVip compare vipGroupId with fixed ids, isProductVip is the negation of isSuperVip, and
 * isForeverDate measures endDate minus startDate. Those fields should therefore be set before
 * either label method is called.
 */
package com.ralbetec.android.account.ordercenter.bean;

import android.text.TextUtils;

import com.ralbetec.android.util.AppUtils;

import app.pair.StringPair;

import java.math.BigDecimal;

/**
 * 结算中心 订单信息
 */
public class OrderInfoBean {
    private long orderID;
    private int productID;
    private String productName;
    private long objectID;
    private String orderNo;
    private String tradeNo;
    private int channelType;
    private String channelTypeName;
    private String orderName;
    private String description;
    private int orderType;
    /**
     * 实际支付金额（元）
     */
    private BigDecimal price = new BigDecimal("0");
    /**
     * 商品价格（元）
     */
    private BigDecimal totalPrice = new BigDecimal("0");
    /**
     * 优惠券金额（元）
     */
    private BigDecimal voucherPrice = new BigDecimal("0");
    private int orderStatus;
    /**
     * 订单创建时间时间戳（毫秒）
     */
    private long createDate;
    /**
     * 订单支付时间时间戳  (毫秒)
     */
    private long payDate;
    /**
     * 有效期开始时间时间戳 (毫秒)
     */
    private long startDate;
    private String startDateName;
    /**
     * 有效期结束时间时间戳 (毫秒)
     */
    private long endDate;
    private String endDateName;
    private String orderTypeName;
    private int vipGroupId;//所属VIPGroup id
    /**
     * Optional label for the VIP group. When it is non-empty it replaces the built-in group prefix
     * in every branch of both label builders, except the permanent hanzi case of
     * assembleVipOrderParam.
     */
    private String vipGroupName;

    /**
     * Picks a type code and a label of the form prefix-orderName. The SVIP check runs first. The
     * permanent hanzi case is tested before the plain hanzi case because both match vipGroupId
     * 3013 and the longer span must win. Every other group gets code 0. Example: vipGroupId 2001
     * with vipGroupName null and orderName 年卡 gives code 1 and the built-in SVIP prefix joined to
     * 年卡 by a hyphen.
     */
    public StringPair assembleVipOrderParam() {
        if (isSuperVip()) {//sVip
            return StringPair.of("1", (TextUtils.isEmpty(vipGroupName) ? "小熊乐园SVIP" : vipGroupName) + "-" + orderName);
        } else if (isHanziVip() && isForeverDate()) {
            // This branch ignores vipGroupName and always uses the fixed permanent-hanzi prefix.
            return StringPair.of("3", "小熊乐园汉字专属永久VIP" + "-" + orderName);
        } else if (isHanziVip()) {
            return StringPair.of("2", (TextUtils.isEmpty(vipGroupName) ? "小熊乐园汉字VIP" : vipGroupName) + "-" + orderName);
        } else {
            // The local vipGroupName shadows the field, which is why the next line reads
            // this.vipGroupName to prefer the stored label over the app-based fallback.
            String appName = AppUtils.getAppName();
            String vipGroupName = (!TextUtils.isEmpty(appName) ? (appName + "专属VIP") : "产品专属VIP");
            return StringPair.of("0", (TextUtils.isEmpty(this.vipGroupName) ? vipGroupName : this.vipGroupName) + "-" + orderName);
        }
    }

    /**
     * Unlike assembleVipOrderParam, a non-empty vipGroupName wins here before any group check, and
     * the hanzi group gets no label of its own. Because isProductVip is the negation of
     * isSuperVip, every id other than 2001 takes the app-based branch. Example: vipGroupId 3013,
     * no group name and an app named Demo give Demo专属VIP- followed by orderName.
     */
    public String showVipOrderName() {
        if (!TextUtils.isEmpty(vipGroupName)) {
            return vipGroupName + "-" + orderName;
        } else if (isSuperVip()) {
            return "小熊乐园SVIP-" + orderName;
        } else if (isProductVip()) {
            String appName = AppUtils.getAppName();
            return !TextUtils.isEmpty(appName) ? (appName + "专属VIP-" + orderName) : ("产品专属VIP-" + orderName);
        } else {
            return orderName;
        }
    }

    /**
     * True when the validity window spans at least 1641007104 in the units of the stored
     * timestamps. For example, startDate 0 with endDate 1641007104 is true, and with endDate
     * 1641007103 it is false. An unset endDate of 0 makes the delta negative or zero, so the
     * result is false.
     */
    private boolean isForeverDate() {
        long delta = endDate - startDate;
        return delta >= 1641007104L;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getChannelTypeName() {
        return channelTypeName;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getDescription() {
        return description;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getEndDateName() {
        return endDateName;
    }

    public long getObjectID() {
        return objectID;
    }

    public long getOrderID() {
        return orderID;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public long getPayDate() {
        return payDate;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public int getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getStartDateName() {
        return startDateName;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public int getVipGroupId() {
        return vipGroupId;
    }

    public String getVipGroupName() {
        return vipGroupName;
    }

    public BigDecimal getVoucherPrice() {
        return voucherPrice;
    }

    /**
     * 是否是汉字VIP
     *
     * @return boolean
     */
    public boolean isHanziVip() {
        // Only vipGroupId 3013 counts. assembleVipOrderParam further splits this group by the
        // validity span.
        return vipGroupId == 3013;
    }

    /**
     * 是否是产品VIP
     *
     * @return boolean
     */
    public boolean isProductVip() {
        // Every id except 2001 counts, including 3013 and the default 0 of a bean whose group id
        // was never set.
        return !isSuperVip();
    }

    /**
     * 是否是SVIP
     *
     * @return boolean
     */
    public boolean isSuperVip() {
        return vipGroupId == 2001;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setChannelTypeName(String channelTypeName) {
        this.channelTypeName = channelTypeName;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setEndDateName(String endDateName) {
        this.endDateName = endDateName;
    }

    public void setObjectID(long objectID) {
        this.objectID = objectID;
    }

    public void setOrderID(long orderID) {
        this.orderID = orderID;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    public void setPayDate(long payDate) {
        this.payDate = payDate;
    }

    /**
     * Passing null replaces the zero default, after which getPrice returns null. The same holds
     * for the total and voucher setters.
     */
    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setStartDateName(String startDateName) {
        this.startDateName = startDateName;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setVipGroupId(int vipGroupId) {
        this.vipGroupId = vipGroupId;
    }

    public void setVipGroupName(String vipGroupName) {
        this.vipGroupName = vipGroupName;
    }

    public void setVoucherPrice(BigDecimal voucherPrice) {
        this.voucherPrice = voucherPrice;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order up to orderTypeName. vipGroupId and vipGroupName
        // are not included.
        return "OrderInfoBean{" +
                "orderID=" + orderID +
                ", productID=" + productID +
                ", productName='" + productName + '\'' +
                ", objectID=" + objectID +
                ", orderNo='" + orderNo + '\'' +
                ", tradeNo='" + tradeNo + '\'' +
                ", channelType=" + channelType +
                ", channelTypeName='" + channelTypeName + '\'' +
                ", orderName='" + orderName + '\'' +
                ", description='" + description + '\'' +
                ", orderType=" + orderType +
                ", price=" + price +
                ", totalPrice=" + totalPrice +
                ", voucherPrice=" + voucherPrice +
                ", orderStatus=" + orderStatus +
                ", createDate=" + createDate +
                ", payDate=" + payDate +
                ", startDate=" + startDate +
                ", startDateName='" + startDateName + '\'' +
                ", endDate=" + endDate +
                ", endDateName='" + endDateName + '\'' +
                ", orderTypeName='" + orderTypeName + '\'' +
                '}';
    }
}
