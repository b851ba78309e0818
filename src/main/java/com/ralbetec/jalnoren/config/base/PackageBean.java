/*
 * Holds the debug flag, package type and base URL. ConfigFactory.request reads the base URL and
 * package type from it and does nothing while no bean is set. Setters return this so calls can be
 * chained.
 */
package com.ralbetec.jalnoren.config.base;

/**
 * 包相关信息
 *
 */
public class PackageBean extends BaseModel {
    private boolean isDebug;
    private int packageType;//此值为1时为讲故事，为2时为学唐诗
    private String baseUrl;

    public boolean isDebug() {
        return isDebug;
    }

    public PackageBean setDebug(boolean debug) {
        isDebug = debug;
        return this;
    }

    public int getPackageType() {
        return packageType;
    }

    public PackageBean setPackageType(int packageType) {
        this.packageType = packageType;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public PackageBean setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }
}
