/*
 * Serializable holder of two strings and an int with plain getters and setters, so it can be
 * passed whole as a Serializable value.
 */
package com.ralbetec.android.business1.universalhelper.video.bean;

import java.io.Serializable;

/**
 * The client's public address as the IP API sends it: the address, its network provider and the HTTP code.
 */
public class IPDetailBean implements Serializable {
    private String ip;
    private String ispName;
    /**
     * Stays 0 when never set, as the two strings stay null.
     */
    private int httpCode;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIspName() {
        return ispName;
    }

    public void setIspName(String ispName) {
        this.ispName = ispName;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

}
