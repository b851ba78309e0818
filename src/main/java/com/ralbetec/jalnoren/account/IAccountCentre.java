/*
 * Account service contract registered as an ARouter IProvider, covering login, authorization and
 * VIP state, user info, logout and data clearing; AccountCentre obtains an implementation by route
 * path and delegates to it.
 */
package com.ralbetec.jalnoren.account;

import androidx.annotation.Nullable;

import app.module.ConfigManager;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ralbetec.android.account.base.bean.UserBean;

public interface IAccountCentre extends IProvider {
    boolean isAuthorized();

    void clearUserData();

    boolean isLogin();

    boolean isVip();

    void logout();

    void refreshUserInfo();

    boolean isLogoutPending();

    @Nullable
    UserBean getUserInfo();

    void setCallback(ConfigManager callback);
}
