/*
 * Lazily created singleton that forwards account queries and actions to a provider looked up once
 * through the router path "/account/provider/centre". Each method checks the provider for null
 * first: queries then answer false or null and actions do nothing, so callers keep working when
 * the lookup failed or no provider is found.
 */
package com.ralbetec.jalnoren.account;

import android.content.Context;

import androidx.annotation.Nullable;

import app.module.ConfigManager;

import app.module.RouterHelper;

import com.ralbetec.android.account.base.bean.UserBean;

/**
 * 账户中心模块
 */
public class AccountCentre implements IAccountCentre {

    /**
     * Set only in the private constructor; stays null if navigation returned nothing or threw.
     */
    private IAccountCentre provider;

    @Override
    public boolean isAuthorized() {
        if (provider != null) {
            return provider.isAuthorized();
        }
        return false;
    }

    @Override
    public void clearUserData() {
        if (provider != null) {
            provider.clearUserData();
        }
    }

    /**
     * Detaches the provider's callback by passing null through; this method is not part of
     * IAccountCentre.
     */
    public void clearCallback() {
        if (provider != null) {
            provider.setCallback(null);
        }
    }

    @Override
    public boolean isLogin() {
        if (provider != null) {
            return provider.isLogin();
        }
        return false;
    }

    @Override
    public boolean isVip() {
        if (provider != null) {
            return provider.isVip();
        }
        return false;
    }

    @Override
    public void logout() {
        if (provider != null) {
            provider.logout();
        }
    }

    @Override
    public void refreshUserInfo() {
        if (provider != null) {
            provider.refreshUserInfo();
        }
    }

    @Override
    public boolean isLogoutPending() {
        return provider == null ? false : provider.isLogoutPending();
    }

    @Nullable
    @Override
    public UserBean getUserInfo() {
        if (provider != null) {
            return provider.getUserInfo();
        }
        return null;
    }

    @Override
    public void setCallback(ConfigManager callback) {
        if (provider != null) {
            provider.setCallback(callback);
        }
    }

    /**
     * Exceptions from the lookup are printed and swallowed, leaving provider null for the life of
     * the singleton.
     */
    private AccountCentre() {
        try {
            provider = (IAccountCentre) RouterHelper.getInstance()
                    .buildPostcard("/account/provider/centre")
                    .navigation();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Holder idiom: the JVM builds the instance, and so runs the router lookup, on the first
     * getInstance call, and class-initialisation locking makes that happen once.
     */
    private static class InstanceHolder {
        private static final AccountCentre instance = new AccountCentre();
    }

    public static AccountCentre getInstance() {
        return AccountCentre.InstanceHolder.instance;
    }

    @Override
    public void init(Context context) {

    }

}
