/*
 * Lets an older screen implement only five simple callbacks while the ad presenter calls the
 * richer AdView methods. Each default method drops the extra arguments and calls the simple one,
 * so an implementing class needs to override only the five abstract methods.
 */
package com.ralbetec.jalnoren.android.videoplay.popup;

import android.app.Dialog;

import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.timer.TimerManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdView;

/**
 * The older play screen's ad callbacks, joined to the ad presenter's AdView: the presenter's
 * callbacks are handed on to the older ones by place id; the ones the older screen has no use for
 * do nothing, and ads are not shown over a mobile-data connection.
 */
public interface AdEventListener extends AdView {

    void onAdPlatformChange(AdParamBean adParamBean);

    void onAdTimeout(int placeId);

    void onAdClick(int placeId);

    void onAdShow();

    void onAdAnalyse(String message);

    @Override
    default void onAdInit(int placeId, TimerManagerInterface timerManagerInterface) {
    }

    @Override
    default void onAdShow(int placeId) {
        onAdShow();
    }

    /**
     * Both onAdShow overloads drop the place id and the bean, so an implementer cannot tell which
     * place was shown.
     */
    @Override
    default void onAdShow(int placeId, AdParamBean adParamBean) {
        onAdShow();
    }

    @Override
    default void onAdTimeOut(int placeId) {
        onAdTimeout(placeId);
    }

    @Override
    default void onAdClick(int placeId, int timerCountDownTime, String adType) {
        onAdClick(placeId);
    }

    /**
     * Both analyse overloads pass on only the ad source as the message; the place id, type,
     * throwable and other parameters are dropped.
     */
    @Override
    default void onAdAnalyse(String adSource, int placeId, String adType, Throwable throwable) {
        onAdAnalyse(adSource);
    }

    @Override
    default void onAdAnalyse(int placeId, String xxTeaParam, int adType, String adSource, String adPosition) {
        onAdAnalyse(adSource);
    }

    @Override
    default void onAccountClick(int placeId, String adType) {
    }

    @Override
    default void onAccountDetachView() {
    }

    /**
     * The default never reads the connection; an implementer that needs another answer must
     * override this.
     */
    @Override
    default boolean isAuthorizedNetwork() {
        return false;
    }

    @Override
    default void onDialogShow(Dialog dialog) {
    }
}
