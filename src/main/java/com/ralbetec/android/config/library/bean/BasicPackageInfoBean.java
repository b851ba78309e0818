/*
 * Holds the basic setup of the config library: base URL, package type, pad and debug flags, and
 * the duplicate map key check switch, each with a plain getter and setter.
 */
package com.ralbetec.android.config.library.bean;

public class BasicPackageInfoBean {


    /**
     * Stays null until setBaseUrl is called; the int and boolean fields start at 0 and false.
     */
    private String baseUrl;
    private int packageType;
    private boolean isPad;
    private boolean isDebug;
    /**
     * 是否开启配置项map数据检测机制
     */
    private boolean configDataProcessSwitch;

    public boolean isConfigDataProcessSwitch() {
        return configDataProcessSwitch;
    }

    public void setConfigDataProcessSwitch(boolean configDataProcessSwitch) {
        this.configDataProcessSwitch = configDataProcessSwitch;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public boolean isPad() {
        return isPad;
    }

    public void setPad(boolean pad) {
        isPad = pad;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }
}
