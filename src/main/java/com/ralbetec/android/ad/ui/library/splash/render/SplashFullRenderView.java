/*
 * Renders a full-screen splash ad from an AdNativeBean. For a video ad it reveals a placeholder;
 * otherwise it loads the first image URL with Glide, resizes the image view to fit the requested
 * ad size and, on devices not flagged for limited memory, blurs the image into the background
 * view. onRootViewCreate must run first, because it binds the view fields that showNative and
 * getClickViewList read. showNative reports dataIsNull or loadImageFail through the listener and
 * stops early when data is missing. It ends by choosing how the action button looks: a static
 * shake button with an optional animated shake view, or a button picked by the placement config.
 */
package com.ralbetec.android.ad.ui.library.splash.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.ralbetec.android.ad.ui.library.AdBaseNativeView;
import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.AdBackgroundColorUtils;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.ad.ui.library.utils.ImageBlurUtil;
import com.ralbetec.android.ad.ui.library.utils.UIUtil;
import com.ralbetec.android.ad.ui.library.utils.magiciv.MagicImageView;
import com.ralbetec.android.ad.ui.library.utils.magiciv.callback.LoadCallback;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.ScreenUtils;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import app.log2.Logger;
import com.bumptech.glide.load.DataSource;

public class SplashFullRenderView extends AdBaseNativeView {
    private ImageView ivAd;
    /**
     * Both MagicImageView fields can play a named animation through load and fall back to a static
     * drawable in the onFail callback.
     */
    private MagicImageView ivAction;
    private MagicImageView ivAdShakeView;
    private ImageView ivAdBackground;

    /**
     * lyVideo is handed out by getVideoLayout as the video host. lyVideoPlaceHolder is what
     * showNative shows in place of the image for video ads, and it is also a click target.
     */
    private LinearLayout lyVideo;
    private LinearLayout lyVideoPlaceHolder;

    /**
     * This layout offers no title, description, creative, icon or dislike view, so these getters
     * return null.
     */
    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public TextView getDescView() {
        return null;
    }

    @Override
    public View getCreativeView() {
        return null;
    }

    /**
     * Looked up from rootView on every call rather than cached, so it only works once the root
     * view exists.
     */
    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.ad_splash_iv_sign);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public ImageView getDislikeView() {
        return null;
    }

    @Override
    public List<View> getClickViewList() {
        List<View> list = new ArrayList<>();
        // With no placement config the list stays empty, so no view is registered for clicks.
        BPlacementConfig config = BbAdShowManager.getInstance().getCurrentPlacementConfig(1);
        if (config == null) {
            return list;
        }
        boolean splashFullScreenClick = config.splashFullScreenClick;
        if (BbAdShowManager.getInstance().isShowLog()) {
            Logger.logDebug("JalnoRenAd_BbAd_View", "getClickViewList splashFullScreenClick:" + splashFullScreenClick);
        }
        // Full-screen click registers the background, image, action button and video placeholder,
        // four views in all. Otherwise only the action button is registered: splashFullScreenClick
        // false yields a one-element list.
        if (splashFullScreenClick) {
            list.add(ivAdBackground);
            list.add(ivAd);
            list.add(ivAction);
            list.add(lyVideoPlaceHolder);
        } else {
            list.add(ivAction);
        }
        return list;
    }

    @Override
    public ViewGroup getVideoLayout() {
        return lyVideo;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.ad_view_splash_full_img;
    }

    /**
     * super runs first, then each field is bound by id from the inflated layout. Until this runs
     * every field is null, so showNative and getClickViewList depend on it having been called
     * earlier.
     */
    @Override
    public void onRootViewCreate(ViewGroup rootView) {
        super.onRootViewCreate(rootView);
        ivAction = rootView.findViewById(R.id.ad_splash_iv_action);
        ivAdShakeView = rootView.findViewById(R.id.ad_shake_view);
        ivAd = rootView.findViewById(R.id.ad_splash_iv);
        ivAdBackground = rootView.findViewById(R.id.ad_splash_iv_bg);
        lyVideo =  rootView.findViewById(R.id.ly_splash_video);
        lyVideoPlaceHolder =  rootView.findViewById(R.id.ly_splash_video_placeholder);
    }

    @Override
    public void showNative(AdParam.Native adNative, final AdNativeBean adData, ViewGroup container, final IBaseNativeViewListener nativeViewCallback) {
        // The base class call runs before the null checks, so it also receives a null adData.
        super.showNative(adNative, adData, container, nativeViewCallback);
        // A missing bean or missing content is reported once as dataIsNull, and nothing is
        // rendered.
        if (adData == null) {
            if (nativeViewCallback != null) {
                nativeViewCallback.onAdRenderFail(CoreErrorCode.dataIsNull, CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
            }
            return;
        }
        final AdNativeContentBean nativeDataItem = adData.getContent();
        if (nativeDataItem == null) {
            if (nativeViewCallback != null) {
                nativeViewCallback.onAdRenderFail(CoreErrorCode.dataIsNull, CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
            }
            return;
        }

        // On limited-memory devices a local background resource is set up front. onResourceReady
        // skips the blur in that case, so the blurred bitmap is only produced when this branch did
        // not run.
        if (UIUtil.needLimitMemoryUsage()) {
            if (BbAdShowManager.getInstance().isShowLog()) {
                Logger.logDebug("JalnoRenAd_BbAd_View", "splash 低端机设置本地背景图片，没有高斯模糊效果");
            }
            int localRes = AdBackgroundColorUtils.getSplashBackgroundResource(container.getContext());
            ivAdBackground.setBackgroundResource(localRes);
        }

        // Download-app ads get their element status updated against the container before the
        // creative is shown.
        if (nativeDataItem.isDownloadApp()) {
            setElementStatusChange(nativeDataItem, true, container);
        }
        shakeProcess(ivAdShakeView, adNative, adData);

        // Video ads show the placeholder and hide the image. No image request, and so no
        // loadImageFail callback, happens on this path.
        if (nativeDataItem.isHasVideo()) {
            lyVideoPlaceHolder.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.GONE);
        } else {
            ivAd.setVisibility(View.VISIBLE);
            lyVideoPlaceHolder.setVisibility(View.GONE);

            String imgUrl = null;
            // Only the first image URL is used; a null or empty list leaves imgUrl null.
            if (nativeDataItem.getImgList() != null && !nativeDataItem.getImgList().isEmpty()) {
                imgUrl = nativeDataItem.getImgList().get(0);
            }
            if (BbAdShowManager.getInstance().isShowLog()){
                Logger.logDebug("JalnoRenAd_BbAd_View", "splash full imgUrl url: "+imgUrl);
            }

            // An empty URL reports loadImageFail and returns, which also skips the action-button
            // setup at the end of the method.
            if (TextUtils.isEmpty(imgUrl)) {
                if (nativeViewCallback != null) {
                    nativeViewCallback.onAdRenderFail(CoreErrorCode.loadImageFail, CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail));
                }
                return;
            }

            // The requested ad size in dp is converted to pixels, and the ratio is width over
            // height. For example, 360x640 dp gives 0.5625 at any density.
            final int reqImgWidth = DensityUtils.dp2px(adNative.getWidth());
            final int reqImgHeight = DensityUtils.dp2px(adNative.getHeight());
            final float reqImgRatio = ((float) reqImgWidth) / reqImgHeight;

            final ImageView ivAdFinal = ivAd;
            // The application context ties the request to the application lifecycle rather than to
            // an Activity.
            Context context = ModuleManager.getAppContext().getApplicationContext();

            Glide.with(context)
                    .asBitmap()
                    .load(imgUrl)
                    .placeholder(R.drawable.ad_adimage_default)//加载中的图片
                    .error(R.drawable.ad_adimage_default)//加载失败的图片
                    .listener(new RequestListener<Bitmap>() {
                        // Returning false in both callbacks lets Glide still apply the error
                        // drawable or the loaded bitmap to ivAd.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            if (nativeViewCallback != null) {
                                nativeViewCallback.onAdRenderFail(CoreErrorCode.loadImageFail, CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail));
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // A blurred copy of the loaded bitmap, sized to the screen, becomes
                            // the background image. A null result leaves the background as it was.
                            if (!UIUtil.needLimitMemoryUsage()) {
                                if (BbAdShowManager.getInstance().isShowLog() ){
                                    Logger.logDebug("JalnoRenAd_BbAd_View", "splash 设置本地背景图片，高斯模糊效果");
                                }
                                int screenWidth = ScreenUtils.getScreenWidth();
                                int screenHeight = ScreenUtils.getScreenHeight();
                                Bitmap bitmap = ImageBlurUtil.blurBitmapForCopyResourceBitmap(resource, screenWidth, screenHeight);
                                if (bitmap != null) {
                                    ivAdBackground.setImageBitmap(bitmap);
                                }
                            }
                            ViewGroup.LayoutParams lp = ivAdFinal.getLayoutParams();

                            int imgWidth = resource.getWidth();
                            int imgHeight = resource.getHeight();
                            float imgRatio = ((float) imgWidth) / imgHeight;
                            // The image is fitted to the requested box. Example with a 1080x1920
                            // px request (ratio 0.5625): a 1000x1000 image (ratio 1) takes full
                            // width and a height of 1000 * 1.08 = 1080 plus vertical padding. A
                            // 500x1000 image (ratio 0.5) takes full height and a width of 500 *
                            // 1.92 = 960 plus horizontal padding.
                            if (imgRatio >= reqImgRatio) {
                                float scaleRatio = ((float) reqImgWidth) / imgWidth;
                                int height = Math.round(imgHeight * scaleRatio);
                                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                lp.height = height + ivAdFinal.getPaddingTop() + ivAdFinal.getPaddingBottom();
                            } else {
                                float scaleRatio = ((float) reqImgHeight) / imgHeight;
                                int width = Math.round(imgWidth * scaleRatio);
                                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                lp.width = width + ivAdFinal.getPaddingLeft() + ivAdFinal.getPaddingRight();
                            }
                            ivAdFinal.setLayoutParams(lp);
                            return false;
                        }
                    })
                    .into(ivAd);
        }

        // When the ad provider forces the shake icon or the ad is shake-triggered, the action
        // button shows a static shake image instead of an animation.
        if (adData.isShakeIconForceProvided()
                || (adNative != null && adNative.isTriggeredByShake())) {
            Logger.logTrace("JalnoRenAd_BbAd_View", "厂商强制显示了摇一摇 或者 支持摇一摇,点击按钮为静态效果");
            // post defers the change to a later turn of the UI thread's queue for ivAction.
            ivAction.post(new Runnable() {
                @Override
                public void run() {
                    ivAction.setImageResource(R.drawable.ad_button_common_shake);
                }
            });

            // The shake animation is only attempted when the shake view exists and is already
            // visible, and never on limited-memory devices.
            if(ivAdShakeView != null && ivAdShakeView.getVisibility() == View.VISIBLE){
                if(!UIUtil.needLimitMemoryUsage()){
                    Logger.logTrace("JalnoRenAd_BbAd_View", "仅UI,非低端设备，尝试加载动效");
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Brings the shake view to the front so it draws above its siblings in
                            // the same parent.
                            ivAdShakeView.bringToFront();
                            ivAdShakeView.load("shake.svga", new LoadCallback() {
                                @Override
                                public void onFail(String url) {
                                    Logger.logTrace("JalnoRenAd_BbAd_View", "仅UI,22222222222");
                                    // If the animation cannot load, the static shake icon is shown
                                    // instead.
                                    ivAdShakeView.setImageResource(R.drawable.ad_shake_icon);
                                }
                                @Override
                                public void onSuccess(String url) {
                                    Logger.logTrace("JalnoRenAd_BbAd_View", "仅UI,1111111111111");
                                }
                            });
                        }
                    });
                }else{
                    Logger.logTrace("JalnoRenAd_BbAd_View", "仅UI,低端设备，不加载动效");
                }
            }

        } else {
            // Without shake, the button comes from the placement config. Types 1 and 2 load
            // different animations, each falling back to the static button on failure. Any other
            // type, a missing config or a limited-memory device gets the static button.
            ivAction.post(new Runnable() {
                @Override
                public void run() {
                    if (!UIUtil.needLimitMemoryUsage()) {
                        BPlacementConfig config = BbAdShowManager.getInstance().getCurrentPlacementConfig(1);
                        if (config != null) {
                            int clickType = config.splashClickButtonType;
                            if (clickType == 1) {
                                ivAction.load("splash_breathing.svga", new LoadCallback() {
                                    @Override
                                    public void onFail(String url) {
                                        ivAction.setImageResource(R.drawable.ad_button_common);
                                    }

                                    @Override
                                    public void onSuccess(String url) {
                                    }
                                });
                            } else if (clickType == 2) {
                                ivAction.load("splash_click_guide.svga", new LoadCallback() {
                                    @Override
                                    public void onFail(String url) {
                                        ivAction.setImageResource(R.drawable.ad_button_common);
                                    }

                                    @Override
                                    public void onSuccess(String url) {
                                    }
                                });
                            } else {
                                ivAction.setImageResource(R.drawable.ad_button_common);
                            }
                        } else {
                            ivAction.setImageResource(R.drawable.ad_button_common);
                        }
                    } else {
                        ivAction.setImageResource(R.drawable.ad_button_common);
                    }
                }
            });
        }
    }

}
