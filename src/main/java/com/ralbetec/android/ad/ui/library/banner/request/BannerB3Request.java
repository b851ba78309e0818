/*
 * Banner request for a placement rendered by one cached BannerB3NativeRenderView. Unlike the other
 * requests, it also carries a banner type and an image-load callback, set through its own setters.
 * Those setters can be called at any time before a show, because getBaseNativeView copies their
 * current values onto the view on every call.
 */
package com.ralbetec.android.ad.ui.library.banner.request;

import android.app.Activity;
import android.util.Pair;

import com.ralbetec.android.ad.ui.library.banner.render.BannerB3NativeRenderView;
import com.ralbetec.android.ad.ui.library.interfaces.IAdImgLoadFinish;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;

import java.util.List;
import java.util.Map;

public class BannerB3Request extends BaseBannerRequest {

  private int bannerPlace;

  /**
   * Stays -1 until setBannerType is called; the view receives whatever value is current at show
   * time.
   */
  private int bannerType = -1;

  /**
   * May be null, and it is passed to the view as is.
   */
  private IAdImgLoadFinish iAdImgLoadFinish;

  private BannerB3NativeRenderView mBannerB3NativeRenderView;

  public BannerB3Request(Activity activity, int placeId, int containerWidth) {
    super(activity, containerWidth);
    bannerPlace = placeId;
  }

  @Override
  protected void configWidthAndHeight(Map<Pair<AdProviderType, Integer>, Integer> widthMap,
                                      Map<Pair<AdProviderType, Integer>, Integer> heightMap) {

    boolean isPad = PhoneUtil.isPad(ModuleManager.getAppContext());

    //穿山甲渲染方式(0/2) 0
    Pair<AdProviderType, Integer> pairTemplate = new Pair<>(AdProviderType.CSJ, 0);
    if (isPad) {
      // CSJ mode 0 uses a positive container width, otherwise 140x70 on a tablet or 100x50 on a
      // phone.
      widthMap.put(pairTemplate, getContainerWidth() > 0 ? getContainerWidth() : 140);
      heightMap.put(pairTemplate, 70);
    } else {
      widthMap.put(pairTemplate, getContainerWidth() > 0 ? getContainerWidth() : 100);
      heightMap.put(pairTemplate, 50);
    }

    //穿山甲渲染方式(0/2) 2
    Pair<AdProviderType, Integer> pairTemplate2 = new Pair<>(AdProviderType.CSJ, 2);
    if (isPad) {
      // CSJ mode 2 is fixed at 540x70 on a tablet and 270x50 on a phone, whatever the container
      // width.
      widthMap.put(pairTemplate2, 540);
      heightMap.put(pairTemplate2, 70);
    } else {
      widthMap.put(pairTemplate2, 270);
      heightMap.put(pairTemplate2, 50);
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
    showLog("展示 BannerB3NativeRenderView");
    if (mBannerB3NativeRenderView == null) {
      mBannerB3NativeRenderView = new BannerB3NativeRenderView();
      mBannerB3NativeRenderView.setContainerWidth(getContainerWidth());
    }
    // These two values are applied on every call, not only when the view is created. A type or
    // callback changed after the first show therefore still reaches the reused view.
    mBannerB3NativeRenderView.setBannerType(bannerType);
    mBannerB3NativeRenderView.setAdImgLoadFinish(iAdImgLoadFinish);
    return mBannerB3NativeRenderView;
  }

  @Override
  protected boolean isElementEnable(List<Integer> elementList) {
    if (elementList == null || elementList.isEmpty()) {
      return false;
    }

    // Same element rule as BannerB1Request: the list is usable if it holds any of 0, 3 or 4, and
    // null or empty lists fail.
    return elementList.contains(0) ||
        elementList.contains(3) ||
        elementList.contains(4);
  }

  @Override
  public int getPlacementId() {
    return bannerPlace;
  }

  public void setAdImgLoadFinish(IAdImgLoadFinish iAdImgLoadFinish) {
    this.iAdImgLoadFinish = iAdImgLoadFinish;
  }

  public void setBannerType(int bannerType) {
    this.bannerType = bannerType;
  }
}
