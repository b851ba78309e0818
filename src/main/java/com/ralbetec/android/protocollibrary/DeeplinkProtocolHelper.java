package com.ralbetec.android.protocollibrary;

import androidx.lifecycle.Lifecycle;

/**
 * title: 统一协议能力接口Help类
 * <p>
 * 各方法的默认实现不做任何处理。
 */
public final class DeeplinkProtocolHelper {

    /**
     * 参数校协校检能力
     *
     * @param proName    协议名称
     * @param proId      协议编码
     * @param preview    是否是试看  true是  false否
     * @param defaultStr 默认值
     * @return 默认返回 false
     */
    public static boolean checkProtocolState(IDeeplinkProtocolInterface owner, String proName, String proId,
                                             boolean preview, String defaultStr) {
        // Every argument is ignored, and the result is false for any input, including a null
        // owner.
        return false;
    }

    /**
     * 发送协议点击信息
     *
     * @param proName     协议名称
     * @param proId       协议编码
     * @param proClickNum 点击按钮值
     */
    public static void sendProtocolClick(IDeeplinkProtocolInterface owner, String proName, String proId, String proClickNum) {
    }

    /**
     * 发送页面读取结果 试看使用
     *
     * @param isNewVersionOpen 是否是新版本打开
     * @param isContinue       是否是继续阅读
     * @param protocolId       协议编码
     */
    public static void sendPageResult(IDeeplinkProtocolInterface owner, boolean isNewVersionOpen,
                                      boolean isContinue, String protocolId) {
    }

    /**
     * 发送协议信息
     *
     * @param protocolValue 协议传递值
     */
    public static void sendProtocolInfo(IDeeplinkProtocolInterface owner, String protocolValue) {
    }

    /**
     * 发送协议结果
     *
     * @param result         协议结果
     * @param protocolName   协议名称
     * @param protocolId     协议编码
     * @param isObligatorily true 强制 false提示
     */
    public static void sendAgreementResult(IDeeplinkProtocolInterface owner, boolean result, String protocolName, String protocolId, boolean isObligatorily) {
    }

    /**
     * 无返回值协议，发送一个简单事件
     *
     * @param msg 事件名称
     */
    public static void sendSimpleEvent(IDeeplinkProtocolInterface owner, String msg) {
    }

    /**
     * 发送title事件名称
     */
    public static void sendTitle(IDeeplinkProtocolInterface owner, String title) {
    }

    /**
     * 发送两个点事件
     *
     * @param action 动作表现
     * @param object 对象内容
     */
    public static void sendPair(IDeeplinkProtocolInterface owner, String action, String object) {
    }

    /**
     * 发送标记
     *
     * @param tag 标记
     */
    public static void sendTag(IDeeplinkProtocolInterface owner, String tag) {
    }

    /**
     * 发送5大业务事件
     *
     * @param action 事件名称
     * @param tag    标签
     * @param object 对象
     * @param desc   描述
     */
    public static void sendFiveReport(IDeeplinkProtocolInterface owner, String action, String tag, String object,
                                      String desc, String arg1) {
    }

    /**
     * 发送带参数的通知
     *
     * @param msg  通知内容
     * @param args 通知参数
     */
    public static void sendMessage(IDeeplinkProtocolInterface owner, String msg, String args) {
    }

    /**
     * 发送通知
     */
    public static void sendNotify(IDeeplinkProtocolInterface owner, String msg) {
    }

    /**
     * 发送两对点信息
     *
     * @param action 事件名称
     * @param tag    标签
     * @param object 对象
     * @param desc   描述
     * @param arg1   参数
     * @param result 结果
     */
    public static void sendFullReport(IDeeplinkProtocolInterface owner, String action, String tag, String object,
                                      String desc, String arg1, String result, String arg2, boolean success) {
    }

    /**
     * 简单发送信息
     *
     * @param action 事件名称
     * @param tag    标签
     * @param object 对象
     * @param desc   描述
     */
    public static void sendDetailReport(IDeeplinkProtocolInterface owner, String action, String tag, String object,
                                        String desc, boolean success, String failMsg) {
    }

    /**
     * 扩展发送信息
     *
     * @param action 事件名称
     * @param tag    标签
     * @param object 对象
     * @param desc   描述
     * @param arg1   参数
     * @param result 结果
     * @param arg2   参数
     * @param from   来源
     */
    public static void sendExtendedReport(IDeeplinkProtocolInterface owner, String action, String tag, String object,
                                          String desc, String arg1, String result, String arg2, String from) {
    }

    /**
     * 设置键值对参数
     */
    public static void sendInfoPair(IDeeplinkProtocolInterface owner, String key, String value) {
    }

    /**
     * 错误信息上报
     */
    public static void sendErrorReport(IDeeplinkProtocolInterface owner, String errorClickTab, String errorClickExtras, String errorClickUrl) {
    }

    /**
     * The lifecycle hooks below do nothing and never read owner, so calling them in any order or
     * with null has no effect.
     */
    public static void onCreate(IDeeplinkProtocolInterface owner) {
    }

    public static void onStart(IDeeplinkProtocolInterface owner) {
    }

    public static void onResume(IDeeplinkProtocolInterface owner) {
    }

    public static void onPause(IDeeplinkProtocolInterface owner) {
    }

    public static void onStop(IDeeplinkProtocolInterface owner) {
    }

    /**
     * No state is held here, so nothing needs releasing when the owner is destroyed.
     */
    public static void onDestroy(IDeeplinkProtocolInterface owner) {
    }

    /**
     * 将生命周期事件发给协议
     */
    public static void onLifecycleEvent(IDeeplinkProtocolInterface owner, Lifecycle.Event event) {
    }


    /**
     * 无返回值协议，发送事件和参数
     */
    public static void sendEventWithParams(IDeeplinkProtocolInterface owner, String eventName, String params) {
    }
}
