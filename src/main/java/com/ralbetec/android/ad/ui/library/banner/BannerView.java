/*
 * Builds and drives the banner's view tree. initView inflates a pad or phone layout and finds the
 * ad container, the close button and, when B3 is enabled, the B3 container; addBannerToActivity
 * then attaches the root to the top centre of the activity content. Ad views go in through
 * addViewToAdLayout, startBannerAnimation animates the root in and marks the main banner as shown,
 * and showCloseViewByBanner or showCloseViewByB3 anchor the close button to whichever container is
 * visible. Closing posts a teardown to the main thread that clears both containers, hides the
 * close button, resets the state and hides the VIP entrance. initView must run first, because the
 * other steps do nothing while the views are null.
 */
package com.ralbetec.android.ad.ui.library.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.interfaces.IAdAnimationEnd;
import com.ralbetec.android.ad.ui.library.interfaces.IBannerCloseCallback;
import com.ralbetec.android.ad.ui.library.interfaces.IVipShowEntrance;
import com.ralbetec.android.ad.ui.library.utils.AnimationUtil;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.DisableQuickClick;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import app.log2.Logger;

public class BannerView {
    private BannerConfig bannerConfig;
    private IBannerHelper iBannerHelper;
    private RelativeLayout view;
    private ImageView closeIv;
    private ViewGroup adLayout;
    private FrameLayout b3Layout;
    /**
     * Created in initView; a close click goes through only when check on the button's id returns
     * true.
     */
    private DisableQuickClick disableQuickClick; // 快速点击控制
    private IAdAnimationEnd bannerAnimationEnd;

    private IBannerCloseCallback iBannerCloseCallback;
    /**
     * Passed to isShowCloseBtn (1 is the normal flag, 2 the native flag); it is set by
     * startBannerAnimation and set back to 1 by destroyView.
     */
    private int bannerShowType = 1; // banner展示的类型
    /**
     * True from the start of the animation until destroyView; showCloseViewByB3 falls back to the
     * main banner's position only while it is true.
     */
    private boolean isAlreadyShowMainBanner = false;

    private IVipShowEntrance vipShowEntrance;

    public BannerView(BannerConfig bannerConfig, IBannerHelper iBannerHelper, IVipShowEntrance vipShowEntrance, IBannerCloseCallback iBannerCloseCallback) {
        this.bannerConfig = bannerConfig;
        this.iBannerHelper = iBannerHelper;
        this.vipShowEntrance = vipShowEntrance;
        this.iBannerCloseCallback = iBannerCloseCallback;
    }

    public void addBannerToActivity(Activity activity) {
        if (view == null) {
            return;
        }
        // Attaching only when there is no parent keeps repeated calls from adding the view twice,
        // which would throw because a view can have only one parent; a null activity skips the
        // attach.
        if (view.getParent() == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            view.bringToFront();
            if (activity != null) {
                activity.addContentView(view, layoutParams);
            }
        }
    }


    /**
     * 添加视图
     *
     * @param adView 广告视图
     */
    public void addViewToAdLayout(View adView) {
        // Clearing first keeps only one ad view in the container, and making it visible is what
        // lets showCloseViewByBanner's VISIBLE check pass.
        if (adLayout != null) {
            adLayout.setVisibility(View.VISIBLE);
            adLayout.removeAllViews();
            adLayout.addView(adView);
        }
    }

    public void closeAdView() {

        // The teardown is posted to the main-thread handler rather than run inline; with no helper
        // nothing is torn down.
        if (iBannerHelper != null) {
            iBannerHelper.post(new Runnable() {
                @Override
                public void run() {
                    destroyView();
                    if (vipShowEntrance != null && iBannerHelper != null) {
                        vipShowEntrance.hideVipEntrance(iBannerHelper.getAdPlaceType());
                    }
                }
            });
        }
    }

    private void destroyView() {
        // Reset so that the next banner's close visibility uses the normal flag until
        // startBannerAnimation sets the type again.
        bannerShowType = 1; // 重置banner展示的类型
        removeAndGoneViewFromB3Layout();
        removeViewFromAdLayout();
        dismissCloseView();
        setAlreadyShowMainBanner(false);
    }

    private void dismissCloseView() {
        if (closeIv != null) {
            showLog("关闭close");
            // INVISIBLE keeps the button's layout space, unlike the GONE that the show methods use
            // when the config hides it.
            closeIv.setVisibility(View.INVISIBLE);
        }
    }

    private void initBannerB3() {
        // When B3 is disabled b3Layout stays null, so every B3 method becomes a no-op; a null
        // bannerConfig still looks up the container.
        if (bannerConfig != null
                && !bannerConfig.isShowBannerB3()) {
            showLog("不显示b3视图");
            return;
        }
        b3Layout = view.findViewById(R.id.bannerB3Fl);
    }

    private void initCloseIvView() {
        closeIv = view.findViewById(R.id.closeIv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null
                        || (disableQuickClick != null && !disableQuickClick.check(v.getId()))) {
                    showLog("close 空或快速点击 return");
                    return;
                }

                // Action types 0 and 1 both close the banner and differ only in their log; any
                // other value skips closing, but the callback below still fires.
                if(bannerConfig!=null&& bannerConfig.getCloseActionType()==0){
                    showLog("点击了banner关闭按钮,无动作");
                    closeAdView();

                }else if(bannerConfig!=null&& bannerConfig.getCloseActionType()==1) {
                    showLog("点击了banner关闭按钮，跳转会员");
                    closeAdView();
                }

                // Runs before the posted teardown, because the click is already on the main
                // thread, so onClose sees the views still in place.
                if (iBannerCloseCallback !=null){
                    iBannerCloseCallback.onClose();
                }
            }
        });
        if (bannerConfig != null) {
            int closeButtonSize = bannerConfig.getCloseButtonSize();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeIv.getLayoutParams();
            int currentWidth = 0;
            int currentHeight = 0;
            if (layoutParams != null) {
                currentWidth = layoutParams.width;
                currentHeight = layoutParams.height;
            }
            showLog("close 原始大小 ：" + currentWidth + " ，" + currentHeight);

            // WRAP_CONTENT and MATCH_PARENT are negative constants, so only a button with explicit
            // pixel sizes is scaled.
            if (currentWidth <= 0 || currentHeight <= 0) {
                return;
            }

            // 关闭按钮按宽度等比放大为正方形
            if (closeButtonSize == BPlacementConfig.CLOSE_BUTTON_MEDIUM) {
                currentWidth = (int) (currentWidth * 1.2f);
                currentHeight = currentWidth;
            } else if (closeButtonSize == BPlacementConfig.CLOSE_BUTTON_BIG) {
                currentWidth = (int) (currentWidth * 1.5f);
                currentHeight = currentWidth;
            }
            layoutParams.width = currentWidth;
            layoutParams.height = currentHeight;
            showLog("close 大小调整后 ：" + currentWidth + " ，" + currentHeight);
            closeIv.setLayoutParams(layoutParams);
        }
    }

    public ViewGroup getAdLayout() {
        return adLayout;
    }

    public FrameLayout getB3Layout() {
        return b3Layout;
    }

    public BannerConfig getBannerConfig() {
        return bannerConfig;
    }

    public ImageView getCloseIv() {
        return closeIv;
    }

    public RelativeLayout getView() {
        return view;
    }

    public void initView() {

        showLog("bannerview initview");

        disableQuickClick = new DisableQuickClick();

        // Inflated with the application context and no parent, so the root only joins the activity
        // when addBannerToActivity runs.
        if (PhoneUtil.isPad(ModuleManager.getAppContext())) {
            view = (RelativeLayout) View.inflate(ModuleManager.getAppContext(), R.layout.ad_view_banner_pad, null);
        } else {
            view = (RelativeLayout) View.inflate(ModuleManager.getAppContext(), R.layout.ad_view_banner, null);
        }
        adLayout = view.findViewById(R.id.adContentRl);
        // Both helpers call findViewById on view, so they must come after inflation;
        // initCloseIvView also assumes the layout contains closeIv.
        initCloseIvView();
        initBannerB3();
    }

    public boolean isAlreadyShowMainBanner() {
        return isAlreadyShowMainBanner;
    }


    public void setAdLayout(RelativeLayout adLayout) {
        this.adLayout = adLayout;
    }

    public void removeAndGoneViewFromB3Layout() {
        if (b3Layout != null) {
            b3Layout.setVisibility(View.GONE);
            b3Layout.removeAllViews();
        }
    }

    public void setAlreadyShowMainBanner(boolean alreadyShowMainBanner) {
        isAlreadyShowMainBanner = alreadyShowMainBanner;
    }

    public void removeBannerFromActivity(Activity activity) {
        removeViewFromAdLayout();
        // Needs a non-null activity; android.R.id.content is the parent that addContentView
        // attached the root to.
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        contentParent.removeView(view);
    }

    private void removeViewFromAdLayout() {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
            adLayout.removeAllViews();
        }
    }

    public void removeViewFromB3Layout() {
        if (b3Layout != null) {
            b3Layout.removeAllViews();
        }
    }

    public void setB3Layout(FrameLayout b3Layout) {
        this.b3Layout = b3Layout;
    }

    public void setBannerConfig(BannerConfig bannerConfig) {
        this.bannerConfig = bannerConfig;
    }

    public void setCloseIv(ImageView closeIv) {
        this.closeIv = closeIv;
    }

    public void setView(RelativeLayout view) {
        this.view = view;
    }

    private void showLog(String content) {
        if (BbAdShowManager.getInstance().isShowLog()) {
            Logger.logTrace("JalnoRenAd_BbAd_View", content);
        }
    }

    /**
     * A visible B3 container takes the close button; otherwise the button moves to the main banner
     * only if the main banner was already shown.
     */
    public void showCloseViewByB3() {
        if (b3Layout != null
                && b3Layout.getVisibility() == View.VISIBLE
                && closeIv != null) {

            if (bannerConfig != null
                    && !bannerConfig.isShowCloseBtn(bannerShowType)) {
                showLog("不显示close视图");
                closeIv.setVisibility(View.GONE);
            } else {
                showLog("close视图显示在b3位置");
                closeIv.setVisibility(View.VISIBLE);
                if (closeIv.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeIv.getLayoutParams();
                    // Because a RelativeLayout rule holds one anchor per verb, setting ALIGN_RIGHT
                    // replaces any anchor set earlier by showCloseViewByBanner.
                    layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.bannerB3Fl);
                    closeIv.setLayoutParams(layoutParams);
                }
                closeIv.postInvalidate();
            }

        } else {
            // b3未展示时，按主banner的位置显示close
            if (isAlreadyShowMainBanner()) {
                showCloseViewByBanner();
            }
        }
    }

    public void showCloseViewByBanner() {
        if (adLayout != null
                && adLayout.getVisibility() == View.VISIBLE
                && closeIv != null) {

            if (bannerConfig != null
                    && !bannerConfig.isShowCloseBtn(bannerShowType)) {
                showLog("不显示close视图");
                closeIv.setVisibility(View.GONE);
            } else {
                showLog("close视图显示在b位置");
                closeIv.setVisibility(View.VISIBLE);
                if (closeIv.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeIv.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.adContentRl);
                    closeIv.setLayoutParams(layoutParams);
                    showLog("close视图显示在b位置22222");
                }
                closeIv.postInvalidate();
            }
        }
    }

    public void showMainBannerEndAction(IAdAnimationEnd bannerAnimationEnd) {
        this.bannerAnimationEnd = bannerAnimationEnd;
    }

    /**
     * A sizeHeight of zero or less falls back to 448 dp on a pad or 320 dp on a phone; the second
     * size is 70 or 50 dp, and the animation runs for 1000 ms.
     */
    public void startBannerAnimation(int bannerShowType, boolean isAlreadyLoadBanner3, int sizeHeight) {

        if (view == null) {
            return;
        }
        // 记录展示类型，标准banner在动画结束后加白色背景
        this.bannerShowType = bannerShowType;
        BPlacementConfig config = null;
        if (iBannerHelper != null) {
            config = BbAdShowManager.getInstance().getCurrentPlacementConfig(iBannerHelper.getAdPlaceType());
        }
        // Direction 0 is used when there is no helper or no current placement config.
        int direction = 0;
        if (config != null) {
            direction = config.bannerShowDirection;
        }
        // Set before the animation starts, so a close-button request during the animation can
        // already fall back to the main banner position.
        setAlreadyShowMainBanner(true);
        boolean pad = PhoneUtil.isPad(ModuleManager.getAppContext());
        AnimationUtil.loadAnimation(view, direction, DensityUtils.dp2px(sizeHeight > 0 ? sizeHeight : (pad ? 448.0f : 320.0f)),
                DensityUtils.dp2px(pad ? 70.0f : 50.0f), 1000L, new AnimationUtil.AnimationInterface() {
                    @Override
                    public void onAnimationEnd() {
                        // Reads the captured parameter, which hides the field of the same name;
                        // the two values are equal here unless the field changes during the
                        // animation.
                        if (bannerShowType == 1
                                && adLayout != null) {
                            adLayout.setBackgroundColor(ContextCompat.getColor(ModuleManager.getAppContext(), R.color.ad_white));
                            showLog("banner是标准类型，加个白色的背景色。。");
                        }
                        if (bannerAnimationEnd != null) {
                            // Passes isAlreadyLoadBanner3 through unchanged; no callback runs when
                            // showMainBannerEndAction was never called.
                            bannerAnimationEnd.onAdAnimationEnd(isAlreadyLoadBanner3);
                        }
                    }
                });


    }
}
