/*
 * Immutable event that carries an ad place id and a parental-check state, with only a constructor
 * and getters.
 */
package com.ralbetec.android.ad.ui.library.bean;

/**
 * 家长验证事件：placeId 为广告位，type 0 表示验证中（拦截），1、2、3 表示验证结束
 */
public class ParentCheckEvent {
    private int placeId;
    private int type;

    public ParentCheckEvent(int placeId, int type) {
        this.placeId = placeId;
        this.type = type;
    }

    public int getPlaceId() {
        return placeId;
    }

    public int getType() {
        return type;
    }
}
