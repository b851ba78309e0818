/*
 * The four private strings are fixed at construction and have no getters or setters, so only
 * reflection reads them. The constructor accepts nulls unchanged.
 */
package com.ralbetec.android.browser.route.routetable.pojo;

import androidx.annotation.Keep;

/**
 * The signed-in user as the bridge's account.getUserInfo hands it to a page.
 */
@Keep
public class RouteResultUserInfoBean {
    private String accountID;
    private String avatar;
    private String phone;
    private String nickName;

    public RouteResultUserInfoBean(String accountID, String avatar, String phone, String nickName) {
        this.accountID = accountID;
        this.avatar = avatar;
        this.phone = phone;
        this.nickName = nickName;
    }
}
