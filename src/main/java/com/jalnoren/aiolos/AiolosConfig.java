/*
 * Holds two kinds of setting: public static fields that other SDK code reads and assigns directly,
 * and instance flags behind one eagerly created object. getInstance, getConfig and getOptions all
 * return that same object. Instance getters such as getOaid read the static fields, so every path
 * sees the same values.
 */
package com.jalnoren.aiolos;

/**
 * Settings of the Aiolos SDK: app and channel identity, device identifiers, collection switches,
 * the active-day window and the cache limits. The static fields are filled while the SDK starts.
 */
public class AiolosConfig {
    /**
     * Starts empty; Aiolos.onCreate fills it from the package's versionName.
     */
    public static String appVersion = "";
    public static String version = "";
    public static String channel = "";
    public static String channelCode = "";
    public static String channelType = "";
    public static String devType = "";
    public static String systemType = "android";
    public static String deviceId = "";
    public static String deviceIdType = "";
    public static String secondaryDeviceId = "";
    public static boolean useDeviceIdentifiers = true;
    public static String oaid = "";
    public static String aaid = "";
    public static String vaid = "";
    public static String appSetId = "";
    public static long accountId;
    public static String maxScreenSide = "";
    public static String minScreenSide = "";
    /**
     * Kept in step with the debug flag by setDebug.
     */
    public static boolean logEnabled;
    //活跃天数统计窗口（天）与达标天数阈值
    public static int checkWindow = 7;
    public static int defaultThreshold = 3;
    public static int targetThreshold = 5;

    /**
     * Created when the class loads, so all three accessors share its flags.
     */
    private static final AiolosConfig INSTANCE = new AiolosConfig();

    private boolean debug;
    /**
     * The collection flags, enCodeRequestData and enableToInit all default to true, and debug
     * defaults to false.
     */
    private boolean allowToCollectAndroidId = true;
    private boolean allowToCollectSerial = true;
    private boolean allowToCollectMac = true;
    private boolean enCodeRequestData = true;
    private boolean enableToInit = true;
    //事件缓存文件超过该大小（MB）时清空
    private int clearEventDataSize = 5;

    public static AiolosConfig getInstance() {
        return INSTANCE;
    }

    public static AiolosConfig getConfig() {
        return INSTANCE;
    }

    public static AiolosConfig getOptions() {
        return INSTANCE;
    }

    /**
     * Reads the static field, so a value assigned to AiolosConfig.oaid anywhere shows up here.
     */
    public String getOaid() {
        return oaid;
    }

    public String getAaid() {
        return aaid;
    }

    public String getVaid() {
        return vaid;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        // Also switches the static logEnabled, so both flags always agree after this call.
        logEnabled = debug;
    }

    public boolean isAllowToCollectAndroidId() {
        return allowToCollectAndroidId;
    }

    public boolean isAllowToCollectSerial() {
        return allowToCollectSerial;
    }

    public boolean isAllowToCollectMac() {
        return allowToCollectMac;
    }

    /**
     * One switch for all three identifier kinds; this class offers no way to set them apart.
     */
    public void setAllowToCollectDeviceIds(boolean allow) {
        allowToCollectAndroidId = allow;
        allowToCollectSerial = allow;
        allowToCollectMac = allow;
    }

    public boolean isEnCodeRequestData() {
        return enCodeRequestData;
    }

    public boolean isEnableToInit() {
        return enableToInit;
    }

    public void setEnableToInit(boolean enableToInit) {
        this.enableToInit = enableToInit;
    }

    /**
     * 5 by default, and nothing in this class changes it.
     */
    public int getClearEventDataSize() {
        return clearEventDataSize;
    }
}
