/*
 * Pairs a push token with its integer type; setters only.
 */
package com.jalnoren.aiolos.pojo;

public class PushTokenBean {
    private String token;
    private int tokenType;

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }
}
