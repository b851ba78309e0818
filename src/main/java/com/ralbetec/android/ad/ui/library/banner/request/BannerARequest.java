/*
 * Builds the banner request for one placement by supplying ad sizes for each provider and choosing
 * among three cached render views. BaseBannerRequest calls configWidthAndHeight once while
 * building the ad parameters in request, and calls getBaseNativeView on each show. Sizes depend on
 * whether PhoneUtil reports a tablet and on the container width passed to the constructor. A
 * container width of 0 or less falls back to a fixed default.
 */
package com.ralbetec.android.ad.ui.library.banner.request;

import android.app.Activity;
import android.util.Pair;

import com.ralbetec.android.ad.ui.library.banner.render.BannerB2NativeRenderView;
import com.ralbetec.android.ad.ui.library.banner.render.BannerNativeRenderView;
import com.ralbetec.android.ad.ui.library.banner.render.BannerOwnNativeRenderView;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;

import java.util.List;
import java.util.Map;

public class BannerARequest extends BaseBannerRequest {

  private int bannerPlace;

  private BannerB2NativeRenderView mBannerB2NativeRenderView;

  private BannerNativeRenderView mBannerNativeRenderView;

  private BannerOwnNativeRenderView mBannerOwnNativeRenderView;

  public BannerARequest(Activity activity, int placeId, int containerWidth) {
    super(activity, containerWidth);
    bannerPlace = placeId;
  }

  @Override
  protected void configWidthAndHeight(Map<Pair<AdProviderType, Integer>, Integer> widthMap,
      Map<Pair<AdProviderType, Integer>, Integer> heightMap) {

    // Keys are (provider, render mode) pairs and both CSJ modes get the same size. For example, a
    // phone with containerWidth 0 gets 320x50, a phone with 360 gets 360x50, and a tablet with 0
    // gets 448x70.
    boolean isPad = PhoneUtil.isPad(ModuleManager.getAppContext());

    //穿山甲渲染方式 0
    Pair<AdProviderType, Integer> pairTemplate = new Pair<>(AdProviderType.CSJ, 0);
    if(isPad){
      widthMap.put(pairTemplate, getContainerWidth() > 0? getContainerWidth() : 448);
      heightMap.put(pairTemplate, 70);
    }else{
      widthMap.put(pairTemplate, getContainerWidth() > 0? getContainerWidth() : 320);
      heightMap.put(pairTemplate, 50);
    }

    //穿山甲渲染方式 2
    Pair<AdProviderType, Integer> pairRender = new Pair<>(AdProviderType.CSJ, 2);
    if(isPad){
      widthMap.put(pairRender, getContainerWidth() > 0 ? getContainerWidth() : 448);
      heightMap.put(pairRender, 70);
    }else{
      widthMap.put(pairRender, getContainerWidth() > 0 ? getContainerWidth() : 320);
      heightMap.put(pairRender, 50);
    }

    //京东
    Pair<AdProviderType, Integer> pairJD = new Pair<>(AdProviderType.JDAPI, 1);
    // JDAPI render mode 1 ignores both the container width and the device type and always gets
    // 640x100.
    widthMap.put(pairJD, 640);
    heightMap.put(pairJD, 100);

  }

  /**
   * 返回渲染组件
   * @param isSdkViewTemplate true 模板；false 异形
   * @param isSelfDefine      true 自渲染；false 非自渲染
   */
  @Override
  public BaseNativeView getBaseNativeView(boolean isSdkViewTemplate, boolean isSelfDefine) {

    // Each branch builds its view once and then returns the same instance, so the container width
    // is read only when a view is first created.
    if(isSdkViewTemplate) {
      showLog("展示 BannerB2NativeRenderView");
      if (mBannerB2NativeRenderView == null) {
        mBannerB2NativeRenderView = new BannerB2NativeRenderView();
        mBannerB2NativeRenderView.setContainerWidth(getContainerWidth());
      }
      return mBannerB2NativeRenderView;
    }else {
      showLog("展示 BannerNativeRenderView , own:"+isSelfDefine);
      if(isSelfDefine){
        if(mBannerOwnNativeRenderView == null){
          mBannerOwnNativeRenderView = new BannerOwnNativeRenderView();
          mBannerOwnNativeRenderView.setContainerWidth(getContainerWidth());
        }
        return mBannerOwnNativeRenderView;
      }else {
        if (mBannerNativeRenderView == null) {
          // Only the view that is neither template nor self-rendered receives the placement id.
          mBannerNativeRenderView = new BannerNativeRenderView(getPlacementId());
          mBannerNativeRenderView.setContainerWidth(getContainerWidth());
        }
        return mBannerNativeRenderView;
      }
    }
  }

  @Override
  protected boolean isElementEnable(List<Integer> elementList) {
    if (elementList == null || elementList.isEmpty()) {
      return false;
    }

    // The list is usable when it holds any of the values 1, 2, 3 or 4; null and empty lists are
    // already rejected above.
    return  elementList.contains(1) ||
            elementList.contains(2) ||
            elementList.contains(3) ||
            elementList.contains(4);
  }

  @Override
  public int getPlacementId() {
    return bannerPlace;
  }


}
