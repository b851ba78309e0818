/*
 * Holds the server addresses for a product: an int ProductID, base and business host URLs, a host
 * IP address string, a config file URL and an int FileEncryType. Accessors store and return values
 * directly, and toString renders all six fields in one line.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import java.io.Serializable;

public class HostConfig implements Serializable {

    private int ProductID;
    private String BaseHostUrl;
    private String BusinessHostUrl;
    private String HostBaseIpAddress;
    private String BaseConfigFileUrl;
    private int FileEncryType;

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public String getBaseHostUrl() {
        return BaseHostUrl;
    }

    public void setBaseHostUrl(String baseHostUrl) {
        BaseHostUrl = baseHostUrl;
    }

    public String getBusinessHostUrl() {
        return BusinessHostUrl;
    }

    public void setBusinessHostUrl(String businessHostUrl) {
        BusinessHostUrl = businessHostUrl;
    }

    public String getHostBaseIpAddress() {
        return HostBaseIpAddress;
    }

    public void setHostBaseIpAddress(String hostBaseIpAddress) {
        HostBaseIpAddress = hostBaseIpAddress;
    }

    public String getBaseConfigFileUrl() {
        return BaseConfigFileUrl;
    }

    public void setBaseConfigFileUrl(String baseConfigFileUrl) {
        BaseConfigFileUrl = baseConfigFileUrl;
    }

    public int getFileEncryType() {
        return FileEncryType;
    }

    public void setFileEncryType(int fileEncryType) {
        FileEncryType = fileEncryType;
    }

    /**
     * Strings are wrapped in single quotes and a null prints as null. For example, ProductID 3
     * with no BaseHostUrl gives HostConfig{ProductID=3, BaseHostUrl='null', ...}. Any field added
     * later must be appended here by hand to appear.
     */
    @Override
    public String toString() {
        return "HostConfig{" +
                "ProductID=" + ProductID +
                ", BaseHostUrl='" + BaseHostUrl + '\'' +
                ", BusinessHostUrl='" + BusinessHostUrl + '\'' +
                ", HostBaseIpAddress='" + HostBaseIpAddress + '\'' +
                ", BaseConfigFileUrl='" + BaseConfigFileUrl + '\'' +
                ", FileEncryType=" + FileEncryType +
                '}';
    }
}
