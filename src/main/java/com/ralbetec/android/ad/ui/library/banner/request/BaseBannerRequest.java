/*
 * Wraps one BBanner ad for a placement and drives its load and show cycle, leaving sizes, render
 * views and element filtering to subclasses. request builds the BBanner and its AdParam.Banner on
 * first use and then loads. show works only once the BBanner reports loaded and not showing, and
 * it first installs the subclass's render view into the shared adParam. The allowRequestAd flag
 * blocks a new load until a load, close or fail callback arrives. pause, resume, request and show
 * do nothing once the activity is gone or destroy has run.
 */
package com.ralbetec.android.ad.ui.library.banner.request;

import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.banner.render.BannerOwnNativeRenderView;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.DisableQuickClick;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.INativeElementLimit;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.strategy.api.BBanner;
import com.ralbetec.jalnoren.ad.strategy.api.BBannerListener;
import com.ralbetec.jalnoren.ad.strategy.base.BBaseAd;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log2.Logger;

public abstract class BaseBannerRequest{

  /**
   * The listener uses this to drop repeated onLoad, onShow, onClose and onFail callbacks, with a
   * separate tag for each event built from the placement id and the event name.
   */
  private DisableQuickClick disableQuickClick;

  //活动的软引用
  private SoftReference<Activity> weakActivity;

  //banner控件宽
  private int containerWidth;

  /**
   * Null until the first request that finds a live activity, and set back to null by destroy.
   */
  private BBanner bBanner;

  /**
   * Built together with bBanner and kept so that show can replace its default render view before
   * showing.
   */
  private AdParam.Banner adParam;

  /**
   * 是否可以请求广告，一次展现，一次广告请求回调
   */
  protected boolean allowRequestAd = true;

  public BaseBannerRequest(Activity activity, int containerWidth){
    // The activity is held only through a SoftReference, so every later use checks both the
    // reference and its value for null.
    weakActivity = new SoftReference<>(activity);
    this.containerWidth = containerWidth;

    disableQuickClick = new DisableQuickClick();
  }

  /**
   * Fills fresh maps through the subclass hook and stores them on the parameters; it runs once,
   * while request first builds adParam.
   */
  private void configWidthAndHeight(AdParam.Banner adParam){
    Map<Pair<AdProviderType, Integer>, Integer> widthMap = new HashMap<>();
    Map<Pair<AdProviderType, Integer>, Integer> heightMap = new HashMap<>();

    configWidthAndHeight(widthMap, heightMap);

    adParam.setWidthMap(widthMap);
    adParam.setHeightMap(heightMap);

  }

  /**
   * 配置高宽
   */
  protected abstract void configWidthAndHeight(Map<Pair<AdProviderType, Integer>, Integer> widthMap,
                                               Map<Pair<AdProviderType, Integer>, Integer> heightMap);

  public void close(){
    // close uses the application context, so unlike pause and resume it still works after the
    // activity has been released.
    if(bBanner != null) {
      showLog(getPlacementId() + "___banner调用关闭");
      bBanner.close(ModuleManager.getAppContext());
    }
  }

  /**
   * Clears bBanner and the activity reference only if the reference was still set. After this,
   * request, show, pause and resume find no activity and do nothing, so this object cannot be
   * loaded again.
   */
  public void destroy(){
    if(weakActivity != null){
      Activity activity = weakActivity.get();
      if(activity != null){
        if(bBanner != null){
          bBanner.destroy(activity);
        }
      }
      bBanner = null;
      weakActivity = null;
    }
  }

  /**
   * Returns null before the first request and after destroy.
   */
  public BAdInfo getAvailableBAdInfo(){
    showLog("method :getAvailableBAdInfo");
    BAdInfo adInfo = null;
    if(bBanner != null) {
      adInfo =  bBanner.getAvailableBAdInfo();
    }
    showLog("getAvailableBAdInfo :" + adInfo);
    return adInfo;
  }

  public int getContainerWidth(){
    return containerWidth;
  }

  public void pause(){
    if(weakActivity != null){
      Activity activity = weakActivity.get();
      if(activity != null){
        if(bBanner != null){
          bBanner.pause(activity);
        }
      }
    }
  }

  public abstract int getPlacementId();

  /**
   * 广告请求，load
   */
  public void request(final BBannerListener bannerLogic){

    // A pending load keeps this false. onLoad, onClose and onFail set it back to true, but onShow
    // and onClick do not.
    if(!allowRequestAd){
      showLog("不允许再次触发广告请求，原因可能是已经发起过请求，或者在展示中了");
      return;
    }

    // If the activity is gone, nothing is loaded and allowRequestAd keeps its current value.
    if(weakActivity != null){
      final Activity activity = weakActivity.get();
      if(activity != null){
        // The BBanner, its parameters and its listener are built only on the first call that finds
        // the activity. Every callback therefore reaches that first call's bannerLogic, and later
        // calls only load again.
        if(bBanner == null){
          bBanner = new BBanner();
          adParam = new AdParam.Banner();

          //默认宽高，各渠道的宽高在 configWidthAndHeight 中配置
          if (PhoneUtil.isPad(activity)) {
            // Default size for providers missing from the maps: a tablet gets the container width
            // or 448 by 70, and a phone in the next branch gets the container width or 320 by 50.
            adParam.setWidth(getContainerWidth() > 0 ? getContainerWidth() : 448);
            adParam.setHeight(70);
          } else {
            adParam.setWidth(getContainerWidth() > 0 ? getContainerWidth() : 320);
            adParam.setHeight(50);
          }

          //自渲染组件只配置京东
          Map<AdProviderType, BaseNativeView> nativeViewMap = new HashMap<>();
          // Only JDAPI gets a fixed render view here; for other providers the default view stays
          // null until show fills it in.
          nativeViewMap.put(AdProviderType.JDAPI, new BannerOwnNativeRenderView());
          adParam.setBaseNativeViewMap(nativeViewMap);

          adParam.setRefreshInterval(30);
          adParam.setShowTimeout(3000);
          adParam.setDefaultBaseNativeView(null);
          configWidthAndHeight(adParam);

          // The subclass's isElementEnable screens element lists, while the custom content check
          // returns null.
          adParam.setNativeElementLimit(new INativeElementLimit() {
            @Override
            public boolean isAvailable(List<Integer> elementList) {
              return isElementEnable(elementList);
            }

            @Override
            public Pair<Boolean, String> isAvailableCustom(AdNativeContentBean nativeContentBean) {
              return null;
            }
          });

          // The activity's toString value serves as the scene, so each activity instance yields
          // its own scene string.
          adParam.setScene(activity.toString());

          bBanner.setParam(adParam);
          bBanner.setAdPlacementId(getPlacementId());

          bBanner.setListener(new BBannerListener() {
            @Override
            public void onLoad(BAdInfo adInfo) {
              // The tag is the hash of a string such as "12_onLoad" for placement 12. When the
              // check rejects it, which the log describes as a repeat within 500 ms, the callback
              // is dropped and allowRequestAd stays false.
              int tag = (getPlacementId() + "_onLoad").hashCode();
              if(!disableQuickClick.check(tag, 500L)){
                showLog("广告组件回调500ms内多次调用 onLoad，拦截");
                return;
              }
              allowRequestAd = true;
              showLog("广告组件回调 onLoad");

              if(bannerLogic!= null){//回调到上层
                showLog("回调 onLoad --> bannerLogic");
                bannerLogic.onLoad(adInfo);
              }
            }

            @Override
            public void onShow(BAdInfo adInfo) {
              int tag = (getPlacementId() + "_onShow").hashCode();
              if(!disableQuickClick.check(tag, 500L)){
                showLog("广告组件回调500ms内多次调用 onShow，拦截");
                return;
              }
              showLog("广告组件回调 onShow");

              if(bannerLogic!= null){//回调到上层
                showLog("回调 onShow --> bannerLogic");
                bannerLogic.onShow(adInfo);
              }
            }

            @Override
            public void onClick(BAdInfo adInfo) {
              // Clicks skip the repeat check and leave allowRequestAd unchanged.
              showLog("广告组件回调 onClick");

              if(bannerLogic!= null){//回调到上层
                showLog("回调 onClick --> bannerLogic");
                bannerLogic.onClick(adInfo);
              }
            }

            @Override
            public void onClose(BAdInfo adInfo) {
              int tag = (getPlacementId() + "_onClose").hashCode();
              if(!disableQuickClick.check(tag, 500L)){
                showLog("广告组件回调500ms内多次调用 onClose，拦截");
                return;
              }
              allowRequestAd = true;
              showLog("广告组件回调 onClose");

              if(bannerLogic!= null){//回调到上层
                showLog("回调 onClose --> bannerLogic");
                bannerLogic.onClose(adInfo);
              }
            }

            @Override
            public void onFail(AdError error) {
              int tag = (getPlacementId() + "_onFail").hashCode();
              if(!disableQuickClick.check(tag, 500L)){
                showLog("广告组件回调500ms内多次调用 onFail，拦截");
                return;
              }
              allowRequestAd = true;
              showLog("广告组件回调 onFail");

              if(bannerLogic!= null){//回调到上层
                showLog("回调 onFail --> bannerLogic");
                bannerLogic.onFail(error);
              }
            }
          });
        }

        // Set before load so that a second request made while this one is pending is refused.
        allowRequestAd = false;
        bBanner.load(activity);
      }
    }
  }

  public void resume(){
    if(weakActivity != null){
      Activity activity = weakActivity.get();
      if(activity != null){
        if(bBanner != null){
          bBanner.resume(activity);
        }
      }
    }
  }

  /**
   * 返回渲染组件
   * @param isSdkViewTemplate true 模板；false 自定义
   * @param isSelfDefine      true 自渲染；false 非自渲染
   */
  protected abstract BaseNativeView getBaseNativeView(boolean isSdkViewTemplate, boolean isSelfDefine);

  /**
   * The caller chooses template or not, and self-rendering is off.
   */
  public void show(ViewGroup parentViewGroup, boolean isSdkViewTemplate){
    show(parentViewGroup, isSdkViewTemplate, false);
  }

  public void showLog(String message) {
    // Logs only when BbAdShowManager has logging on, under a tag that ends with the placement id.
    if (!BbAdShowManager.getInstance().isShowLog()) {
      return;
    }
    Logger.logInfo("JalnoRenAd_BbAd_" + getPlacementId(), message);
  }

  /**
   * Shows only when the BBanner reports loaded and not already showing. Each failed check only
   * logs, and a missing activity returns without a log.
   */
  private void show(ViewGroup parentViewGroup, boolean isSdkViewTemplate, boolean isSelfDefine){
    if(weakActivity != null){
      Activity activity = weakActivity.get();
      if(activity != null){
        if(bBanner != null && bBanner.isLoaded()){
          if(adParam != null){
            // The render view is chosen on each show and written into the shared adParam, and
            // setParam then pushes it to the BBanner before show.
            adParam.setDefaultBaseNativeView(getBaseNativeView(isSdkViewTemplate, isSelfDefine));
            if(bBanner != null && bBanner.isShowing()){
              showLog("banner广告showing");
            }else {
              if(bBanner != null){
                bBanner.setParam(adParam);
                bBanner.show(activity, parentViewGroup);
                showLog("banner广告开始调用show ," + adParam.getWidth() + "__" + adParam.getHeight());
              }else {
                showLog("banner广告加载失败,bBanner is null");
              }
            }
          }else {
            showLog("banner广告加载失败,adParam is null");
          }
        }else {
          showLog("banner广告加载失败");
        }
      }
    }
  }

  public void showOwn(ViewGroup parentViewGroup){
    // Asks for the non-template, self-rendered view; BannerARequest maps this to its own-native
    // view.
    show(parentViewGroup, false, true);
  }

  /**
   * 是否要使用这个元素
   */
  protected abstract boolean isElementEnable(List<Integer> elementList);




}
