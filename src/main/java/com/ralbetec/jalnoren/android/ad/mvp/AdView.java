package com.ralbetec.jalnoren.android.ad.mvp;

import android.app.Dialog;
import android.support.annotation.Keep;

import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.timer.TimerManagerInterface;

import java.util.List;

@Keep
public interface AdView {
    void getAdConfigSuccess();

    void getAdConfigFailed(String msg);

    /**
     * Config and manager lookups each report through a success/failure pair; failures carry a
     * message, and manager results carry the place id.
     */
    void getAdManagerInterfaceSuccess(int placeId, AdManagerInterface adManagerInterface);

    void getAdManagerInterfaceFailed(int placeId, String msg);

    /**
     * 广告默认初始化
     *
     * @param placeId
     */
    void onAdInit(int placeId, TimerManagerInterface timerManagerInterface);

    /**
     * 广告加载
     *
     * @param adBeans
     */
    void onAdLoad(List<AdBean> adBeans);

    /**
     * 广告开始展示
     *
     * @param placeId
     */
    void onAdShow(int placeId);

    /**
     * 广告开始展示
     *
     * @param placeId
     */
    void onAdShow(int placeId, AdParamBean adParamBean);


    /**
     * 广告关闭
     *
     * @param placeId
     */

    void onAdDismiss(int placeId);

    /**
     * 广告展示超时
     *
     * @param placeId
     */

    void onAdTimeOut(int placeId);

    /**
     * 广告展示失败
     *
     * @param placeId
     */

    void onAdFailed(int placeId);


    /**
     * 广告点击
     *
     * @param placeId
     */
    void onAdClick(int placeId, int timerCountDownTime, String adType);

    /**
     * 广告打点
     *
     * @param adSource
     * @param placeId
     * @param adType
     * @param throwable
     */
    void onAdAnalyse(String adSource, int placeId, String adType, Throwable throwable);

    /**
     * 定向用户点击
     *
     * @param placeId
     * @param adType
     */
    void onAccountClick(int placeId, String adType);

    /**
     * 定向用户弹框取消
     */
    void onAccountDetachView();

    /**
     * Parameter order differs from the matching AdContract overload: adSource comes after adType
     * here, and a xxTeaParam string replaces the press time.
     */
    void onAdAnalyse(int placeId, String xxTeaParam, int adType, String adSource, String adPosition);

    boolean isAuthorizedNetwork();

    void onDialogShow(Dialog dialog);
}
