/*
 * Presents native ads through the banner interface by wrapping a BaseNativeHelper from the
 * subclass's getNativeHelper. load builds that helper, unless getBiddingPrice already built it,
 * and converts the banner param to a native param. It then relays the helper's request, fail and
 * load callbacks as banner callbacks. After a non-empty load, the first bean is rendered at once
 * if show-after-load is set; otherwise show renders a given bean or the first loaded one.
 * Rendering goes through addBannerView, which shares a flag with the base class so that show and
 * render-fail are not both reported.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper._native;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.IC2sGetPriceParam;
import com.ralbetec.jalnoren.ad.core.NativeListenerBinder;
import com.ralbetec.jalnoren.ad.core.bean.AdBiddingResult;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseBannerHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.UIUtil;

import java.util.List;

public abstract class BaseNativeBannerHelper extends BaseBannerHelper {
  private BaseNativeHelper mHelper;
  private AdParam.Native mNativeParam;
  /**
   * Set to true only in getBiddingPrice, so a later load keeps the helper and native param built
   * for bidding instead of rebuilding them.
   */
  private boolean mC2SBidding = false;

  public BaseNativeBannerHelper(Context context) {
    super(context);
  }

  /**
   * Returns silently when no helper or native param exists, for example after destroyAd. Clearing
   * the flag first lets this new render attempt report either show or render-fail. A null bean
   * reaches the helper unchanged.
   */
  private void addBannerView(Activity activity, ViewGroup container, AdNativeBean adNativeBean) {
    if (mHelper == null || mNativeParam == null) return;

    mShowOrRenderFailInvokedCallback = false;

    mHelper.show(
        activity,
        mNativeParam,
        container,
        adNativeBean,
        mHelper.getAdNativeBeanList(),
        new IBaseNativeViewListener() {

          @Override
          public void onAdShow() {
            runWhenShowOrRenderFailNotInvokedCallback(() -> callbackBannerShow(mParam, mListener, adNativeBean));
          }

          @Override
          public void onAdRenderFail(int errorCode, String errorMsg) {
            // 50006: render failure that is reported only if show/render-fail was not reported yet
            if (errorCode == CoreErrorCode.showTimeout) {
              // Whatever the error code, the flag is set afterwards, so a later onAdShow for the
              // same attempt is dropped. Any code other than the timeout is reported even after a
              // show.
              runWhenShowOrRenderFailNotInvokedCallback(
                      () -> {
                        LogUtil.iP(
                                getPlacementId(), () -> "BaseNativeBannerHelper addBannerView onAdRenderFail");
                        callbackRenderFail(mParam, mListener, errorCode, errorMsg, adNativeBean);
                      });
            } else {
              LogUtil.iP(getPlacementId(), () -> "BaseNativeBannerHelper addBannerView onAdRenderFail");
              callbackRenderFail(mParam, mListener, errorCode, errorMsg, adNativeBean);
            }
            mShowOrRenderFailInvokedCallback = true;
          }

          @Override
          public void onAdClick() {
            callbackBannerClick(mParam, mListener);
          }

          @Override
          public void onAdClose() {
            // The base guard reports close at most once, and only while a banner param is still
            // held.
            runWhenCloseNotInvokedCallback(
                () -> {
                  if (mParam != null) {
                    callbackBannerClose(mParam, mListener, true);
                  }
                });
          }

          @Override
          public void onEventCallBack(final int event) {}
        });

    // 开始显示失败定时器
    postShowTimeout(adNativeBean);
  }

  private void buildHelper(Context context, AdParam.Base param) {
    // The previous helper is destroyed first so that only one helper is live. The parent,
    // placement and unit are set before the native param is derived from the same base param.
    if (mHelper != null) mHelper.destroy();

    mHelper = getNativeHelper(context);
    mHelper.setParentHelper(this);
    mHelper.setPlacementId(getPlacementId());
    mHelper.setAdUnit(getAdUnit());

    mNativeParam = AdBusinessUtils.convertBaseToNative(param);
  }

  @Override
  protected void destroyAdBeforeLoad() {
    super.destroyAd();
  }

  @Override
  protected void destroyAd() {
    // Copying mHelper to a local guards the destroy call if the field changes concurrently. The
    // listener is cleared, so later callbacks have no banner listener to reach.
    super.destroyAd();

    final BaseNativeHelper helper = mHelper;
    if (helper != null) helper.destroy();
    mHelper = null;
    mListener = null;
  }

  public abstract BaseNativeHelper getNativeHelper(Context context);

  @Override
  public boolean getBiddingPrice(IC2sGetPriceParam c2sGetPriceParam) {
    AdParam.Base mCurAdParam = c2sGetPriceParam.getParam();
    Context context = c2sGetPriceParam.getContext();
    // Set before building the helper so that the following load skips buildHelper. The super
    // fallback runs only if getNativeHelper returned null.
    mC2SBidding = true;
    buildHelper(context, mCurAdParam);
    if (null != mHelper) {
      return mHelper.getBiddingPrice(c2sGetPriceParam);
    }
    return super.getBiddingPrice(c2sGetPriceParam);
  }

  @Override
  public boolean isLoaded() {
    BaseNativeHelper helper = mHelper;
    return helper != null && helper.isLoaded();
  }

  @Override
  public void load(
      final Context context, final AdParam.Banner param, final IAdListener.BannerListener listener) {
    super.load(context, param, listener);

    final String unitId = param.getAdUnitId();
    final ViewGroup container = param.getContainer();

    // adUnitId 为空
    if (TextUtils.isEmpty(unitId)) {
      callbackRequestFail(param, listener, CoreErrorCode.adIdIsNull);
      return;
    }

    // 初始化helper
    if (!mC2SBidding) {
      // During bidding, mNativeParam comes from the bidding param rather than from this load's
      // param.
      buildHelper(context, param);
    }

    // 加载
    mHelper.load(
        context,
        mNativeParam,
        new IAdListener.NativeListener() {
          @Override
          public void onRequest(AdProviderType adProviderType) {
            callbackRequest(param, listener);
          }

          @Override
          public void onShow(AdProviderType adProviderType, BAdInfo adInfo) {}

          @Override
          public void onClick(AdProviderType adProviderType, BAdInfo adInfo) {}

          @Override
          public void onClose(AdProviderType adProviderType, BAdInfo adInfo) {}

          @Override
          public void onRequestFail(AdProviderType adProviderType, int errorCode, String errorMsg) {
            callbackRequestFail(param, listener, errorCode, errorMsg);
          }

          @Override
          public void onFail(AdProviderType adProviderType, int errorCode, String errorMsg) {}

          @Override
          public void onRenderFail(
              AdProviderType adProviderType, BAdInfo adInfo, int errorCode, String errorMsg) {
            callbackRenderFail(param, listener, errorCode, errorMsg, adInfo.getAdNativeBean());
          }

          @Override
          public void onFailAll(int adError, String msg) {
            if (listener != null) {
              listener.onFailAll(adError, msg);
            }
          }

          @Override
          public void onLoad(AdProviderType adProviderType, BAdInfo adInfo) {
            // A null or empty list becomes a nativeNotFill request failure with no load callback.
            // With three beans, load reports all three, and show-after-load renders only the
            // first.
            List<AdNativeBean> list = adInfo.getAdNativeBeanListForLoad();
            if (list == null || list.size() == 0) {
              callbackRequestFail(param, listener, CoreErrorCode.nativeNotFill);
              return;
            }

            callbackBannerLoad(param, listener, list);

            if (param.isShowAfterLoaded()) {
              // Rendering uses the current foreground activity, because load receives only a
              // Context.
              BaseNativeBannerHelper.this.addBannerView(
                  UIUtil.getCurrentActivity(), container, list.get(0));
            }
          }

          @Override
          public void setAdEventListener(BaseAdEventListener listener) {
            NativeListenerBinder.bind(this, listener);
          }

          @Override
          public int getAdFormat() {
            return 0;
          }
        });
  }

  @Override
  public void pause() {
    super.pause();
    final BaseNativeHelper helper = mHelper;
    if (helper != null) helper.pause();
  }

  @Override
  public void resume() {
    super.resume();
    final BaseNativeHelper helper = mHelper;
    if (helper != null) helper.resume();
  }

  @Override
  public void setBiddingPrice(float biddingPrice) {
    BaseNativeHelper helper = mHelper;
    if (helper != null) helper.setBiddingPrice(biddingPrice);
  }

  @Override
  public void setBiddingResult(AdBiddingResult result) {
    BaseNativeHelper helper = mHelper;
    if (helper != null) helper.setBiddingResult(result);
  }

  @Override
  public boolean show(
      Activity activity, ViewGroup container, AdNativeBean overrideAdNativeBean) {
    // Returns false only when the base limit check stops the show. Otherwise it returns true, even
    // when addBannerView exits early because there is no helper.
    if (checkShowLimitWithContainer(activity, mParam, mListener, container, overrideAdNativeBean))
      return false;

    AdNativeBean bean = overrideAdNativeBean;
    // An explicit bean wins. Otherwise the first loaded bean is used, and the bean stays null if
    // the list is missing or empty.
    if (bean == null
        && mHelper != null
        && mHelper.getAdNativeBeanList() != null
        && !mHelper.getAdNativeBeanList().isEmpty()) bean = mHelper.getAdNativeBeanList().get(0);

    addBannerView(activity, container, bean);
    return true;
  }

  @Override
  public void pauseNoDelivery() {
    // Unlike pause, this pauses only the base state and does not forward the call to the native
    // helper.
    super.pause();
  }

  @Override
  public void resumeNoDelivery() {
    // Resumes only the base state and leaves the native helper untouched, mirroring
    // pauseNoDelivery.
    super.resume();
  }
}
