/*
 * Holds a client id and a client secret as two plain strings with getters and setters; both read
 * null until set, and neither value is checked.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class YoukuConfig extends BaseBean {
    private String ClientID;
    private String ClientSecret;

    public String getClientID() {
        return ClientID;
    }

    public void setClientID(String clientID) {
        ClientID = clientID;
    }

    public String getClientSecret() {
        return ClientSecret;
    }

    public void setClientSecret(String clientSecret) {
        ClientSecret = clientSecret;
    }
}
