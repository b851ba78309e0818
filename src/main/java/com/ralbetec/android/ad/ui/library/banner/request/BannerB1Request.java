/*
 * Banner request for a placement that always renders through one cached BannerB1NativeRenderView,
 * whatever flags the base class passes. Its size table covers only the two CSJ render modes.
 */
package com.ralbetec.android.ad.ui.library.banner.request;

import android.app.Activity;
import android.util.Pair;

import com.ralbetec.android.ad.ui.library.banner.render.BannerB1NativeRenderView;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;

import java.util.List;
import java.util.Map;

public class BannerB1Request extends BaseBannerRequest {

  private int bannerPlace;

  private BannerB1NativeRenderView mBannerB1NativeRenderView;

  public BannerB1Request(Activity activity, int placeId, int containerWidth) {
    super(activity, containerWidth);
    bannerPlace = placeId;
  }

  @Override
  protected void configWidthAndHeight(Map<Pair<AdProviderType, Integer>, Integer> widthMap,
      Map<Pair<AdProviderType, Integer>, Integer> heightMap) {

    boolean isPad = PhoneUtil.isPad(ModuleManager.getAppContext());

    //穿山甲渲染方式 0
    Pair<AdProviderType, Integer> pairTemplate = new Pair<>(AdProviderType.CSJ, 0);
    if(isPad){
      // For CSJ mode 0 a positive container width wins; otherwise a tablet gets 140x70 and a phone
      // gets 100x50.
      widthMap.put(pairTemplate, getContainerWidth() > 0? getContainerWidth() : 140);
      heightMap.put(pairTemplate, 70);
    }else{
      widthMap.put(pairTemplate, getContainerWidth() > 0? getContainerWidth() : 100);
      heightMap.put(pairTemplate, 50);
    }

    //穿山甲渲染方式 2
    Pair<AdProviderType, Integer> pairRender = new Pair<>(AdProviderType.CSJ, 2);
    if(isPad){
      // CSJ mode 2 uses fixed sizes, 600x70 on a tablet and 300x50 on a phone, and ignores the
      // container width.
      widthMap.put(pairRender, 600);
      heightMap.put(pairRender, 70);
    }else{
      widthMap.put(pairRender, 300);
      heightMap.put(pairRender, 50);
    }

  }

  /**
   * 返回渲染组件
   *
   * @param isSdkViewTemplate true 模板；false 自定义
   * @param isSelfDefine      true 自渲染；false 非自渲染
   */
  @Override
  public BaseNativeView getBaseNativeView(boolean isSdkViewTemplate, boolean isSelfDefine) {
    // Both flags are ignored; the view is built once with the container width and returned on
    // every later call.
    showLog("展示 BannerB1NativeRenderView");
    if(mBannerB1NativeRenderView == null){
      mBannerB1NativeRenderView = new BannerB1NativeRenderView();
      mBannerB1NativeRenderView.setContainerWidth(getContainerWidth());
    }
    return mBannerB1NativeRenderView;
  }

  @Override
  protected boolean isElementEnable(List<Integer> elementList) {
    if (elementList == null || elementList.isEmpty()) {
      return false;
    }

    // Unlike BannerARequest, 0 is accepted here while 1 and 2 are not; any of 0, 3 or 4 makes the
    // list usable.
    return elementList.contains(0) ||
        elementList.contains(3) ||
        elementList.contains(4);
  }

  @Override
  public int getPlacementId() {
    return bannerPlace;
  }


}
