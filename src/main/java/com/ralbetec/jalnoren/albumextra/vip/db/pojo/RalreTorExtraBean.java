/*
 * Holds one paid album's price data for DBSupport storage. All six fields are set once in the
 * constructor and can only be read afterwards, through the getters. type and chargeType are plain
 * ints whose codes are not interpreted here.
 */
package com.ralbetec.jalnoren.albumextra.vip.db.pojo;

import com.ralbetec.android.db.crud.DBSupport;
import com.ralbetec.android.engine.bean.PriceInfoBean;

/**
 * 保存付费专辑价格信息: one row per albumID and type, with its price, VIP price and charge type.
 */
public class RalreTorExtraBean extends DBSupport {

    private int type;
    private String albumID;
    private double price;
    private double vipPrice;
    /**
     * The only field of an object type besides albumID; it is stored as given, null included.
     */
    private PriceInfoBean priceInfo;
    private int chargeType;

    /**
     * Values are stored as passed, with no checks: a null albumID or priceInfo stays null.
     */
    public RalreTorExtraBean(int type, String albumID, double price, double vipPrice, PriceInfoBean priceInfo, int chargeType) {
        this.type = type;
        this.albumID = albumID;
        this.price = price;
        this.vipPrice = vipPrice;
        this.priceInfo = priceInfo;
        this.chargeType = chargeType;
    }

    public int getType() {
        return type;
    }

    public String getAlbumID() {
        return albumID;
    }

    public double getPrice() {
        return price;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public PriceInfoBean getPriceInfo() {
        return priceInfo;
    }

    public int getChargeType() {
        return chargeType;
    }
}
