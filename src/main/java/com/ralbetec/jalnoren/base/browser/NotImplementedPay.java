/*
 * Holds placeholder payment and browser actions. Every method ignores its arguments and shows the
 * same short toast with the function-not-implemented text from the application context.
 * BrowserHelper's payNative, payVip and payWithDefaults end here, so a payment started from the
 * browser ends with that toast and no payment. Because no argument is read, the parameter names
 * need not line up with the values callers pass in each position.
 */
package com.ralbetec.jalnoren.base.browser;

import android.annotation.SuppressLint;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.browser.route.routetable.pojo.PayChannelBean;
import com.ralbetec.jalnoren.base.R;
import app.device.ToastHelper;

import java.util.List;

/**
 * 支付
 */

public class NotImplementedPay {

    /**
     * 功能未实现时的通用提示
     */
    public static void payNativeStub(String providerCode, String channelCode, String tradeNo, String merchantNo) {
        // Both the string lookup and the toast use ModuleManager's application context, so no
        // activity is needed.
        ToastHelper.showShortToast(ModuleManager.getAppContext(), ModuleManager.getAppContext().getString(R.string.function_not_implemented));
    }

    public static void payVipStub(String providerCode, String channelCode, String tradeNo) {
        // Called by BrowserHelper.payVip, which from payOrder passes the order JSON, notifyUrl and
        // returnUrl in these three slots; none of them is read.
        ToastHelper.showShortToast(ModuleManager.getAppContext(), ModuleManager.getAppContext().getString(R.string.function_not_implemented));
    }

    /**
     * 功能未实现时的通用提示
     */
    public static void openBrowserStub(String providerCode, String channelCode) {
        // Shows the same not-implemented toast as the payment stubs, whatever the two codes are.
        ToastHelper.showShortToast(ModuleManager.getAppContext(), ModuleManager.getAppContext().getString(R.string.function_not_implemented));
    }

    /**
     * 功能未实现时的通用提示
     */
    public static void reportStub(String providerCode) {
        // Shows the not-implemented toast; providerCode is not read.
        ToastHelper.showShortToast(ModuleManager.getAppContext(), ModuleManager.getAppContext().getString(R.string.function_not_implemented));
    }

    /**
     * 功能未实现时的通用提示
     */
    public static void payStub(String providerCode, String channelCode, String tradeNo, String merchantNo,
                               String tradeNo1, String payType, String returnUrl, String notifyUrl) {
        // All eight values are ignored, and the only effect is the toast.
        ToastHelper.showShortToast(ModuleManager.getAppContext(), ModuleManager.getAppContext().getString(R.string.function_not_implemented));
    }

    /**
     * 功能未实现时的通用提示
     */
    public static void payStubWithFlag(
            String providerCode, String channelCode, String tradeNo, String merchantNo,
            String tradeNo1, String payType, String returnUrl, boolean needOpen) {
        // needOpen has no effect, since only the toast appears.
        ToastHelper.showShortToast(ModuleManager.getAppContext(), ModuleManager.getAppContext().getString(R.string.function_not_implemented));
    }

    /**
     * 功能未实现时的通用提示 - 带指定支付渠道参数
     */
    @SuppressLint("MissingPermission")
    public static void payStubWithChannels(
            String providerCode, String channelCode, String tradeNo, String merchantNo,
            String tradeNo1, String payType, String returnUrl, String notifyUrl,
            String needOpenthirdPayPage, List<PayChannelBean.PayChannelItem> specifiedChannel) {
        // Reached from BrowserHelper.payWithDefaults with a null specifiedChannel list. The list
        // is never touched, so a null list causes no error here.
        ToastHelper.showShortToast(ModuleManager.getAppContext(), ModuleManager.getAppContext().getString(R.string.function_not_implemented));
    }
}
