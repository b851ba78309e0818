/*
 * Holds three host strings and an int useType behind plain getters and setters, with toString
 * reporting all four fields.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class HostLocalConfig extends BaseBean {
    private String BaseHostUrl;
    private String BusinessHostUrl;
    private String HostBaseIpAddress;
    /**
     * useType is an int, so it reads 0 until setUseType is called.
     */
    private int useType;


    /**
     * 基础host地址
     */
    public String getBaseHostUrl() {
        return BaseHostUrl;
    }

    public void setBaseHostUrl(String BaseHostUrl) {
        this.BaseHostUrl = BaseHostUrl;
    }

    /**
     * 业务host
     */
    public String getBusinessHostUrl() {
        return BusinessHostUrl;
    }

    public void setBusinessHostUrl(String BusinessHostUrl) {
        this.BusinessHostUrl = BusinessHostUrl;
    }

    public String getHostBaseIpAddress() {
        return HostBaseIpAddress;
    }

    public void setHostBaseIpAddress(String HostBaseIpAddress) {
        this.HostBaseIpAddress = HostBaseIpAddress;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    @Override
    public String toString() {
        // Each string field prints between single quotes, so a field never set appears as
        // BaseHostUrl='null', while useType prints unquoted, for example useType=0 when it was
        // never set.
        return "HostLocalConfig{" +
                "BaseHostUrl='" + BaseHostUrl + '\'' +
                ", BusinessHostUrl='" + BusinessHostUrl + '\'' +
                ", HostBaseIpAddress='" + HostBaseIpAddress + '\'' +
                ", useType=" + useType +
                '}';
    }
}
