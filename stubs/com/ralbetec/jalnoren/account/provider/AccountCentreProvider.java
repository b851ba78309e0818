package com.ralbetec.jalnoren.account.provider;

import android.content.Context;

import androidx.annotation.Nullable;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.jalnoren.account.IAccountCentre;

import app.account.session.UserSessionManager;
import app.module.ConfigManager;

/**
 * Stand-in for the sign-in service's account provider (route /account/provider/centre), which is
 * not part of this program: nobody can sign in, so it answers not signed in and not VIP, and has
 * no user. Logout and clearing drop any session data that is stored.
 */
public class AccountCentreProvider implements IAccountCentre {

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isAuthorized() {
        return false;
    }

    @Override
    public void clearUserData() {
        UserSessionManager.getInstance().setUser(null);
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public boolean isVip() {
        return false;
    }

    @Override
    public void logout() {
        clearUserData();
    }

    @Override
    public void refreshUserInfo() {
    }

    @Override
    public boolean isLogoutPending() {
        return false;
    }

    @Nullable
    @Override
    public UserBean getUserInfo() {
        return null;
    }

    @Override
    public void setCallback(ConfigManager callback) {

    }
}
