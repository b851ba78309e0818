/*
 * Gives web pages a single entry point for payment, opening the in-app browser and a parent-check
 * dialog. A lazily created singleton holds a weak reference to whichever activity was current at
 * the last getInstance call. showParentCheck reads that reference both before and inside the
 * UI-thread task that builds the dialog. The payment methods assemble or forward their arguments
 * to NotImplementedPay, whose methods only show a not-implemented toast. The dialog built by
 * showParentCheck stays in a field until clearDialog drops it.
 */
package com.ralbetec.jalnoren.base.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.browser.BBBrowserManager;
import com.ralbetec.android.browser.interactive.BrowserCustomStyleBean;
import com.ralbetec.android.modulebase.library.BaseApplication;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.core.service.parentchek.interfaces.ParentCheckDialogProvider;
import app.belvilio.Mp3Player;
import callback2.ResultCallback;
import app.load.LoadOptions;
import parentcheck.ParentCheckCallbacks;
import app.parentcheck.ParentCheckDialog2;
import app.parentcheck.ParentCheckListener;
import app.module.RouterHelper;

import java.lang.ref.WeakReference;

/**
 * 浏览器工具类
 */
@SuppressLint("CheckResult")
public class BrowserHelper {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile BrowserHelper instance = null;
    /**
     * Static and shared by all callers, and replaced on every getInstance call. It is weak so a
     * finished activity can still be collected, after which get() returns null.
     */
    private static WeakReference<Activity> activityRef;
    /**
     * Last dialog created by showParentCheck; it is set on the UI thread and reset only by
     * clearDialog.
     */
    private ParentCheckDialog2 dialog;

    public static BrowserHelper getInstance() {
        // This runs before the null check, so each call rebinds the helper to the activity in
        // front right now, even when the instance already exists. showParentCheck therefore uses
        // the activity current at the most recent getInstance call.
        activityRef = new WeakReference<>(BaseApplication.currentActivity());
        if (instance == null) {
            synchronized (BrowserHelper.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new BrowserHelper();
                }
            }
        }
        return instance;
    }

    // 初始化
    public void onCreate() {
    }

    /***
     * onResume
     */
    public void onResume() {
    }

    /***
     * onPause
     */
    public void onPause() {
    }

    /***
     * onDestroy
     */
    public void onDestroy() {
    }

    /***
     * 清除弹窗
     */
    public void clearDialog() {
        // Only drops this reference; no method is called on the dialog, so an open dialog is not
        // closed here.
        dialog = null;
    }

    /***
     * 支付
     */
    public void payNative(String channelCode, String providerCode, String merchantNo, String tradeNo) {
        // Forwards the four values in order to a stub that ignores them and shows a
        // not-implemented toast.
        NotImplementedPay.payNativeStub(channelCode, providerCode, merchantNo, tradeNo);
    }

    /***
     * 支付开通VIP
     */
    public void payVip(String channelCode, String providerCode, String merchantNo) {
        NotImplementedPay.payVipStub(channelCode, providerCode, merchantNo);
    }

    /**
     * 组装订单并按订单类型（vip、goods）发起支付
     */
    public void payOrder(String channelCode, String providerCode, String merchantNo, String tradeNo,
                         String payData, String payType, String returnUrl, String notifyUrl) {
        // Packs the order fields into an OrderBean, which is then handed to the payment methods as
        // one Gson JSON string.
        OrderBean orderBean = new OrderBean();
        orderBean.setProviderCode(providerCode);
        orderBean.setChannelCode(channelCode);
        orderBean.setTradeNo(tradeNo);
        orderBean.setMerchantNo(merchantNo);
        orderBean.setPayData(payData);
        // Dispatch by payType. "vip" sends the JSON, notifyUrl and returnUrl to payVip as its
        // three arguments. "goods" sends the literal "nativePay", then the JSON, notifyUrl and
        // returnUrl to payNative. Any other value, including null, does nothing, and both paths
        // end in the not-implemented toast.
        if ("vip".equals(payType)) {
            payVip(new Gson().toJson(orderBean), notifyUrl, returnUrl);
        } else if ("goods".equals(payType)) {
            payNative("nativePay", new Gson().toJson(orderBean), notifyUrl, returnUrl);
        }
    }

    /**
     * 支付
     */
    public void payWithDefaults(String providerCode, String channelCode, String tradeNo, String merchantNo,
                                String tradeNo1, String payType, String curWebTitle, String curWebUrl, String isShowLoading) {
        // Passes all nine arguments through with a null channel list; the stub only shows the
        // not-implemented toast.
        NotImplementedPay.payStubWithChannels(providerCode, channelCode, tradeNo, merchantNo, tradeNo1, payType, curWebTitle, curWebUrl, isShowLoading, null);
    }

    /**
     * 打开浏览器
     */
    public void openBrowser(String url, String title) {
        BrowserCustomStyleBean browserStyle = new BrowserCustomStyleBean();
        // The style is registered on the manager before open, not passed with the call, so it must
        // be set first to apply to this page.
        browserStyle.setShowCloseBtn(false); //去除关闭按钮
        BBBrowserManager.setBrowserCustomStyle(browserStyle);
        BBBrowserManager.open(url, title);
    }

    /***
     * 家长验证
     * */
    public void showParentCheck(ResultCallback resultCallback, String titleStr, String pageType) {
        // Returns silently when no activity was captured or it has been collected; resultCallback
        // is then never called.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        // Picks the default prompt by pageType when the caller gave no title. For the light course
        // page, Mp3Player audio is also released before the dialog appears.
        if ("lightcoursepackage".equals(pageType)) {
            if (TextUtils.isEmpty(titleStr)) {
                titleStr = ModuleManager.getAppContext().getString(R.string.lite_course_click_parent_check);
            }
            Mp3Player.release();
        } else {
            if (TextUtils.isEmpty(titleStr)) {
                titleStr = ModuleManager.getAppContext().getString(R.string.page_engine_click_parent_check);
            }
        }
        // Copied into an effectively final variable because titleStr is reassigned above, and the
        // anonymous Runnable can only capture final values.
        String finalTitleStr = titleStr;
        // Dialog creation is posted to the UI thread, so this method returns before the dialog
        // exists and resultCallback fires later.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog factory is looked up by route path; if nothing answers there, no
                // dialog is shown and resultCallback is never called.
                ParentCheckDialogProvider provider = (ParentCheckDialogProvider) RouterHelper.getInstance().buildPostcard("/base/provider/parentdialog").navigation();
                if (provider != null) {
                    // Binds the dialog to the captured activity, wires its outcomes to
                    // resultCallback and passes the title as the cache key.
                    dialog = provider.createDialog(
                            new LoadOptions(activityRef.get()).setCallback(new ParentCheckListener() {
                                @Override
                                public void onSuccess() {
                                    // Audio is released on success and on cancel, but not on
                                    // failure.
                                    Mp3Player.release();
                                    resultCallback.onSuccess();
                                }

                                @Override
                                public void onFailure() {
                                    resultCallback.onFail();
                                }

                                @Override
                                public void onShow() {
                                    // Reports the show through ParentCheckCallbacks, passing this
                                    // listener.
                                    ParentCheckCallbacks.notifyShow(this);
                                }

                                @Override
                                public void cancel(boolean byUser) {
                                    Mp3Player.release();
                                }
                            }).setCacheKey(finalTitleStr));
                    dialog.open();
                }
            }
        });
    }


}
