/*
 * Defines numeric error codes from 50000 to 50033 and turns a code into a message. getErrorMessage
 * prefixes "source:" to the text chosen by getError. Four messages also append the caller's source
 * string: showNativeException, nativeElementNotMeet, initing and activityIsDestroyed. Every other
 * code ignores the source string.
 */
package com.ralbetec.jalnoren.ad.core;

public class CoreErrorCode {

    /**
     * Codes run consecutively from 50000 to 50033, and each one has a case in getError.
     */
    public static final int adIdOrContainerIsNull = 50000;
    public static final int adIdIsNull = 50001;
    public static final int adNotImplement = 50002;
    public static final int adTypeNotSupport = 50003;
    public static final int showNativeException = 50004;
    public static final int nativeNotFill = 50005;
    public static final int showTimeout = 50006;
    public static final int contextIsNotActivity = 50007;
    public static final int renderFail = 50008;
    public static final int nativeAdIsNull = 50009;
    public static final int renderViewIsNull = 50010;
    public static final int initFail = 50011;
    public static final int nativeElementNotMeet = 50012;
    public static final int containTypeNotMeet = 50013;
    public static final int rootViewWrong = 50014;
    public static final int adIdWrong = 50015;
    public static final int loadTimeout = 50016;
    public static final int notAvailable = 50017;
    public static final int activityIsNull = 50018;
    public static final int containerIsNull = 50019;
    public static final int loadImageFail = 50020;
    public static final int dataIsNull = 50021;
    public static final int initing = 50022;
    public static final int screenOff = 50023;
    public static final int inBackground = 50024;
    public static final int widthOrHeightIsZero = 50025;
    public static final int containerIsNotVisible = 50026;
    public static final int loadManagerIsNull = 50027;
    public static final int activityIsDestroyed = 50028;
    public static final int paramIsNull = 50029;
    public static final int csjVideoIsNull = 50030;
    public static final int apiNoRequiredData = 50031;
    public static final int biddingRequired = 50032;
    public static final int frameAtFirstTimeException = 50033;


    /**
     * Maps a code to a Chinese message. Any code without a case keeps "unknown", so 99999 gives
     * "source:unknown".
     */
    private static String getError(int code, String source) {
        String message = "unknown";
        switch (code) {
            case adIdOrContainerIsNull: {
                message = "广告源ID或者容器为空";
                break;
            }
            case adIdIsNull: {
                message = "广告源ID为空";
                break;
            }
            case adNotImplement: {
                message = "未接入广告";
                break;
            }
            case adTypeNotSupport: {
                message = "广告类型不支持";
                break;
            }
            // Appends source directly, so getErrorMessage(50004, "e") ends with the Chinese prefix
            // followed by "e".
            case showNativeException: {
                message = "自渲染广告展示异常：" + source;
                break;
            }
            case nativeNotFill: {
                message = "自渲染广告元素为空";
                break;
            }
            case showTimeout: {
                message = "展示超时";
                break;
            }
            case contextIsNotActivity: {
                message = "要求Context为Activity";
                break;
            }
            case renderFail: {
                message = "渲染失败";
                break;
            }
            case nativeAdIsNull: {
                message = "nativeAd是空的";
                break;
            }
            case renderViewIsNull: {
                message = "渲染成功但视图为空";
                break;
            }
            case initFail: {
                message = "初始化失败";
                break;
            }
            case nativeElementNotMeet: {
                message = "自渲染广告元素不满足广告位条件，当前元素：" + source;
                break;
            }
            case containTypeNotMeet: {
                // Unlike the four cases that use source, this message does not include the source
                // argument.
                message = "广告SDK中百度banner父容器当前仅支持RelativeLayout、FrameLayout、LinearLayout及其子类，当前容器为";
                break;
            }
            case rootViewWrong:{
                message = "自渲染广告布局根视图不是指定的视图类";
                break;
            }
            case adIdWrong:{
                message = "adId错误";
                break;
            }
            case loadTimeout:{
                message = "加载广告超时";
                break;
            }
            case notAvailable:{
                message = "广告过期";
                break;
            }
            case activityIsNull:{
                message = "activity为空";
                break;
            }
            case containerIsNull:{
                message = "容器为空";
                break;
            }
            case loadImageFail:{
                message = "图片加载失败";
                break;
            }
            case dataIsNull:{
                message = "showNative时数据为null";
                break;
            }
            case initing:{
                message = "初始化进行中:"+ source;
                break;
            }
            case screenOff:{
                message = "屏幕暗的";
                break;
            }
            case inBackground:{
                message = "应用处于后台状态";
                break;
            }
            case widthOrHeightIsZero:{
                message = "长或者宽为0";
                break;
            }
            case containerIsNotVisible:{
                message = "广告容器不可见";
                break;
            }
            case loadManagerIsNull:{
                message = "loadManager对象为空";
                break;
            }
            case activityIsDestroyed:{
                message = "activity已被销毁, name:" + source;
                break;
            }
            case paramIsNull:{
                message = "自媒体参数为空";
                break;
            }
            case csjVideoIsNull:{
                message = "穿山甲竖屏视频返回URL为空，联系穿山甲人员开通";
                break;
            }
            case apiNoRequiredData:{
                message = "api接口确实必要参数";
                break;
            }
            case biddingRequired:{
                message = "广告商竞价类型必须配置成bidding";
                break;
            }
            case frameAtFirstTimeException:{
                message = "获取第一帧失败";
                break;
            }
        }
        // Returns one message for each call, with no logging or throwing.
        return message;
    }

    /**
     * Passes an empty source, so the four codes that append source end with just their prefix.
     */
    public static String getErrorMessage(int code) {
        return "source:" + getError(code, "");
    }

    /**
     * Used for failures with detail, such as a stack trace string from a failed image load.
     */
    public static String getErrorMessage(int code, String source) {
        return "source:" + getError(code, source);
    }
}
