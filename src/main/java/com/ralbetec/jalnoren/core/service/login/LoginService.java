/*
 * A singleton that forwards login requests to a provider looked up through the router at path
 * /account/provider/login. If the lookup throws InitException, the provider stays null and login
 * does nothing.
 */
package com.ralbetec.jalnoren.core.service.login;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.exception.InitException;

import initializer.ServiceInitializer;
import app.module.RouterHelper;

public class LoginService implements ILoginService {
    private ILoginService provider;

    @Override
    public void login(Bundle requestData) {
        if (provider != null) {
            provider.login(requestData);
        }
    }

    private LoginService() {
        try {
            provider = (ILoginService) RouterHelper.getInstance()
                    .buildPostcard("/account/provider/login")
                    .navigation();
        } catch (InitException e) {
            e.printStackTrace();
            provider = null;
        }
    }

    /**
     * Holder idiom: the JVM builds the instance on the first getInstance call, so the router
     * lookup runs only once.
     */
    private static class InstanceHolder {
        private static final LoginService instance = new LoginService();
    }

    public static LoginService getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void init(Context context) {
        ServiceInitializer.init(this, context);
    }
}
