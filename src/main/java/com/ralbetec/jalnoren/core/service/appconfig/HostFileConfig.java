/*
 * Holds only the three host strings that HostConfig also has, the base URL, business URL and IP
 * address, without its ProductID, config file URL or FileEncryType; neither class converts to the
 * other.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import java.io.Serializable;

public class HostFileConfig implements Serializable {

    private String BaseHostUrl;
    private String BusinessHostUrl;
    private String HostBaseIpAddress;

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
}
