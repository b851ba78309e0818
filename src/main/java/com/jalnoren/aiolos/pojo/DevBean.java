/*
 * Carries the device fields of a report: ids, brand and type, system type and version, screen
 * resolution, language, MAC, Android id and OAID. All fields are strings and have setters only.
 * Their values leave the object only through reflection, such as Gson's field-based serialization.
 * An unset field stays null.
 */
package com.jalnoren.aiolos.pojo;

/**
 * The device description sent with the init and device reports.
 */
public class DevBean {
    /**
     * Every field here has no getter, so renaming a field changes the key written by
     * reflection-based serialization.
     */
    private String devid;
    private String bid;
    private String brand;
    private String devType;
    private String systemType;
    private String systemVersion;
    private String resolution;
    private String language;
    private String bitmapid;
    private String mac;
    private String androidid;
    private String oaid;

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setBitmapid(String bitmapid) {
        this.bitmapid = bitmapid;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
