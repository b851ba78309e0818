/*
 * Renders a splash ad in its own layout: a text action area built from the ad's button text, plus
 * either a video placeholder or a single image loaded with Glide and scaled against a reference
 * screen height. onRootViewCreate binds the views that every later call uses. showNative sets the
 * action area's visibility, and getClickViewList then reads it to decide whether that area takes
 * clicks. Missing data or an empty image URL is reported through the listener as dataIsNull or
 * loadImageFail, and rendering stops there.
 */
package com.ralbetec.android.ad.ui.library.splash.render;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.ScreenUtils;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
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

public class SplashOwnRenderView extends BaseNativeView {
    private ImageView ivAd;
    private ImageView ivAdBackground;

    private LinearLayout lyVideo;
    private LinearLayout lyVideoPlaceholder;

    /**
     * rlAction contains the two text views. Its visibility, set in showNative, decides whether it
     * is offered as a click target.
     */
    private RelativeLayout rlAction;
    private TextView tvActionTitle;
    private TextView tvActionDesc;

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
        // With no placement config the list stays empty, so no view takes clicks.
        BPlacementConfig config = BbAdShowManager.getInstance().getCurrentPlacementConfig(1);
        if (config == null) {
            return list;
        }
        boolean splashFullScreenClick = config.splashFullScreenClick;
        if (BbAdShowManager.getInstance().isShowLog()) {
            Logger.logDebug("JalnoRenAd_BbAd_View", "getClickViewList splashFullScreenClick:" + splashFullScreenClick);
        }
        if (splashFullScreenClick) {
            list.add(ivAdBackground);
            list.add(ivAd);
            // rlAction is only added when visible. Called before showNative, the result reflects
            // the layout's default visibility, and a NoOperate ad never registers it.
            if (rlAction.getVisibility() == View.VISIBLE) {
                list.add(rlAction);
            }
            list.add(lyVideoPlaceholder);
        } else {
            if (rlAction.getVisibility() == View.VISIBLE) {
                list.add(rlAction);
            }
        }
        return list;
    }

    @Override
    public ViewGroup getVideoLayout() {
        return lyVideo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ad_view_own_splash;
    }

    @Override
    public void onRootViewCreate(ViewGroup rootView) {
        // super runs first, then the fields are bound by id. showNative and getClickViewList
        // dereference them, so this must have run before either.
        super.onRootViewCreate(rootView);
        rlAction = rootView.findViewById(R.id.rl_ad_splash_action);
        tvActionTitle = rootView.findViewById(R.id.tv_ad_splash_action_title);
        tvActionDesc = rootView.findViewById(R.id.tv_ad_splash_action_desc);
        ivAd = rootView.findViewById(R.id.ad_splash_iv);
        ivAdBackground = rootView.findViewById(R.id.ad_splash_iv_bg);
        lyVideo =  rootView.findViewById(R.id.ly_splash_video);
        lyVideoPlaceholder =  rootView.findViewById(R.id.ly_splash_video_placeholder);
    }

    @Override
    public void showNative(AdParam.Native adNative, final AdNativeBean adData, ViewGroup container, final IBaseNativeViewListener nativeViewCallback) {
        super.showNative(adNative, adData, container, nativeViewCallback);
        // A missing bean or missing content is reported as dataIsNull, and nothing is rendered.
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

        String action = nativeDataItem.getInvokeTypeCode();
        // Only the exact value NoOperate hides the action area; any other value, including null,
        // shows it.
        if ("NoOperate".equals(action)) {
            rlAction.setVisibility(View.GONE);
        } else {
            rlAction.setVisibility(View.VISIBLE);
            tvActionTitle.setVisibility(View.VISIBLE);
            String btnText = nativeDataItem.getBtnText();
            // An empty button text leaves both text views with whatever text they already hold,
            // and leaves the description's visibility unchanged.
            if (!TextUtils.isEmpty(btnText)) {
                // The separator is the two characters slash and n, not a newline. "Open/nSee more"
                // gives title Open and desc See more. "Open/n" splits to just ["Open"] because
                // trailing empty parts are dropped, so the desc is hidden. "/nSee more" gives an
                // empty title, which is not set, so the title keeps its previous text.
                if (btnText.indexOf("/n") > -1) {
                    String[] arrays = btnText.split("/n");
                    if (arrays != null) {
                        String title = arrays.length > 0 ? arrays[0] : null;
                        String desc = arrays.length > 1 ? arrays[1] : null;
                        if (!TextUtils.isEmpty(title)) {
                            tvActionTitle.setText(title);
                        }
                        if (!TextUtils.isEmpty(desc)) {
                            tvActionDesc.setText(desc);
                            tvActionDesc.setVisibility(View.VISIBLE);
                        } else {
                            tvActionDesc.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Without a separator, the whole text becomes the title and the description is
                    // hidden.
                    tvActionTitle.setText(btnText);
                    tvActionDesc.setVisibility(View.GONE);
                }
            }

        }

        // Video ads show the placeholder and hide the image, with no image request made.
        if (nativeDataItem.isHasVideo()) {
            lyVideoPlaceholder.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.GONE);
        } else {
            ivAd.setVisibility(View.VISIBLE);
            lyVideoPlaceholder.setVisibility(View.GONE);

            String imgUrl = null;
            // Only the first image URL is used; a null or empty list leaves imgUrl null.
            if (nativeDataItem.getImgList() != null && !nativeDataItem.getImgList().isEmpty()) {
                imgUrl = nativeDataItem.getImgList().get(0);
            }
            if (BbAdShowManager.getInstance().isShowLog()) {
                Logger.logDebug("JalnoRenAd_BbAd_View", "splash own imgUrl url: " + imgUrl);
            }

            // An empty URL reports loadImageFail and ends rendering.
            if (TextUtils.isEmpty(imgUrl)) {
                if (nativeViewCallback != null) {
                    nativeViewCallback.onAdRenderFail(CoreErrorCode.loadImageFail, CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail));
                }
                return;
            }

            final ImageView ivAdFinal = ivAd;
            Context context = ModuleManager.getAppContext().getApplicationContext();

            // Loads as a Drawable. Both listener callbacks return false, so Glide still applies
            // the error drawable or the loaded image to ivAd.
            Glide.with(context)
                    .load(imgUrl)
                    .placeholder(R.drawable.ad_adimage_default)//加载中的图片
                    .error(R.drawable.ad_adimage_default)//加载失败的图片
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (nativeViewCallback != null) {
                                nativeViewCallback.onAdRenderFail(CoreErrorCode.loadImageFail, CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail));
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The cast requires ivAd's parent in the layout to be a
                            // RelativeLayout.
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivAdFinal.getLayoutParams();
                            int screenHeight = ScreenUtils.getScreenHeight();
                            // The reference height is 1920 in portrait and 1080 in landscape.
                            int standardHeight = 1920;
                            int orientation = ModuleManager.getAppContext().getResources().getConfiguration().orientation;
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                standardHeight = 1080;
                            }
                            float ratio = 1f;
                            // Example: a 2400 px tall portrait screen gives ratio 2400 / 1920 =
                            // 1.25, so a 720x1280 drawable is laid out at 900x1600. Both branches
                            // divide the screen height by the reference height, so shorter screens
                            // get a ratio below 1.
                            if (standardHeight < screenHeight) {
                                ratio = screenHeight * 1.0f / standardHeight;
                            } else {
                                ratio = screenHeight * 1.0f / standardHeight;
                            }
                            if (BbAdShowManager.getInstance().isShowLog()) {
                                Logger.logTrace("JalnoRenAd_BbAd_View", "ratio :" + ratio + ",standardHeight :" + standardHeight + ",  " + resource.getIntrinsicWidth() + "____" + resource.getIntrinsicHeight());
                            }
                            // Both sides use the same ratio, so the drawable keeps its aspect
                            // ratio. The int cast truncates: 1001 * 1.25 = 1251.25 becomes 1251.
                            lp.width = (int) (resource.getIntrinsicWidth() * ratio);
                            lp.height = (int) (resource.getIntrinsicHeight() * ratio);
                            if (BbAdShowManager.getInstance().isShowLog()) {
                                Logger.logTrace("JalnoRenAd_BbAd_View", "width :" + lp.width + ", height :" + lp.height);
                            }
                            ivAdFinal.setLayoutParams(lp);
                            return false;
                        }
                    })
                    .into(ivAd);
        }
    }

}
