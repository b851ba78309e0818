/*
 * Renders a native banner ad into a pad or phone layout. Child views are bound when the root is
 * created, then showNative fills the text, the icon or video area, the download compliance rows,
 * the background and the ad mark from the ad bean. The click views returned to the base class are
 * split into download and landing-page lists by the placement's click configuration, which is
 * looked up by bannerPlace. isDownloadApp, recorded in setViews, connects the ad data to that
 * click split. The compliance views are looked up from the base class's rootView on each call.
 */
package com.ralbetec.android.ad.ui.library.banner.render;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeAppInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import java.util.ArrayList;
import java.util.List;

public class BannerNativeRenderView extends BaseBannerNativeRenderView {

    private LinearLayout lyBannerActionContains;
    private ImageView ivBannerBg;
    private ImageView ivIcon;
    private TextView tvTitle, tvDesc, tvAdActionTips;
    private ImageView ivAdSign;
    /**
     * lyVideo is handed to the base class as the video container. The two placeholders are the
     * media slots whose visibility and width showNative switches for each media kind.
     */
    private LinearLayout lyVideo;
    private RelativeLayout rlRootView;
    /**
     * The text area is for ordinary ads and the compliance container is for download ads;
     * showNative shows exactly one of the two.
     */
    private ViewGroup lyBannerNormal, lyBannerDownloadInfo;
    /**
     * Set from the bean in setViews and read by the click-list methods. It keeps its previous
     * value when the bean is null.
     */
    private boolean isDownloadApp;
    private LinearLayout lyVideoPlaceholder, lyImagePlaceholder;
    /**
     * Key used to fetch this banner's placement click configuration from BbAdShowManager.
     */
    private int bannerPlace;
    private ImageView ivShakeView;


    public BannerNativeRenderView(int bannerPlace) {
        this.bannerPlace = bannerPlace;
    }

    /**
     * The pad layout carries larger media, matching the 124.4 dp widths that showNative and
     * renderIcon use on pads.
     */
    @Override
    public int getLayoutRes() {
        if (PhoneUtil.isPad(ModuleManager.getAppContext())) {
            return R.layout.ad_view_banner_pad_a;
        } else {
            return R.layout.ad_view_banner_a;
        }
    }

    /**
     * Binds the child views by id from the inflated root. showNative dereferences several of these
     * fields directly, so this has to run before it.
     */
    @Override
    public void onRootViewCreate(ViewGroup view) {
        super.onRootViewCreate(view);
        rlRootView = view.findViewById(R.id.parentRl);
        lyBannerActionContains = view.findViewById(R.id.ad_banner_action_contains);
        ivBannerBg = view.findViewById(R.id.ad_banner_bg);
        ivIcon = view.findViewById(R.id.ad_banner_icon);
        tvTitle = view.findViewById(R.id.ad_banner_title);
        tvDesc = view.findViewById(R.id.ad_banner_desc);
        ivAdSign = view.findViewById(R.id.ad_banner_adTip);
        lyVideo = view.findViewById(R.id.ly_banner_a_video);
        lyVideoPlaceholder = view.findViewById(R.id.ly_banner_a_video_placeholder);
        lyImagePlaceholder = view.findViewById(R.id.ly_banner_icon_placeholder);

        lyBannerNormal = view.findViewById(R.id.ad_banner_ll_text_normal);

        lyBannerDownloadInfo = view.findViewById(R.id.ad_compliance_element_container);
        tvAdActionTips = view.findViewById(R.id.ad_banner_tv_action);
        ivShakeView = view.findViewById(R.id.ad_shake_view);
    }

    /**
     * Captures the download flag from the bean before delegating to the base class.
     */
    @Override
    protected void setViews(@NonNull Context context, AdNativeBean adNativeContentBean, @NonNull AdParam.Native adNativeParam, IBaseNativeViewListener listener) {
        if (adNativeContentBean != null) {
            isDownloadApp = adNativeContentBean.isDownloadApp();
        }
        super.setViews(context, adNativeContentBean, adNativeParam, listener);

    }

    @Override
    public void showNative(@NonNull AdParam.Native adNativeParam, final AdNativeBean adNativeContentBean, ViewGroup viewGroup, final IBaseNativeViewListener listener) {
        // The base class runs first, even for null data. A missing bean or missing content is then
        // reported through onAdRenderFail with the dataIsNull code, and nothing else is rendered.
        super.showNative(adNativeParam, adNativeContentBean, viewGroup, listener);
        if (adNativeContentBean == null) {
            if (listener != null) {
                listener.onAdRenderFail(CoreErrorCode.dataIsNull, CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
            }
            return;
        }

        AdNativeContentBean contentBean = adNativeContentBean.getContent();
        if (contentBean == null) {
            if (listener != null) {
                listener.onAdRenderFail(CoreErrorCode.dataIsNull, CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
            }
            return;
        }

        //摇一摇
        shakeProcess(ivShakeView, adNativeParam, adNativeContentBean);

        boolean existVideo = contentBean.isHasVideo();

        //动态调整容器宽度(banner a 模式)
        int containerWidth = getContainerWidth();
        // getContainerWidth is in dp, and a non-positive value keeps the layout's own sizes. The
        // media slot width is fixed at 88.9 dp on phones or 124.4 dp on pads, the same width
        // renderIcon fits images into. Only the slot for the current media kind is resized.
        if (containerWidth > 0) {
            if (null != rlRootView) {
                ViewGroup.LayoutParams params = rlRootView.getLayoutParams();
                params.width = DensityUtils.dp2px(ModuleManager.getAppContext(), containerWidth);
                showLog("调整banner容器大小 ：" + params.width);
            }
            float height = 88.9f;
            if (PhoneUtil.isPad(ModuleManager.getAppContext())) {
                height = 124.4f;
            }
            if (existVideo) {
                if (null != lyVideoPlaceholder) {
                    ViewGroup.LayoutParams params = lyVideoPlaceholder.getLayoutParams();
                    params.width = DensityUtils.dp2px(ModuleManager.getAppContext(), height);
                    showLog("调整banner视频大小 ：" + params.width);
                    lyVideoPlaceholder.setLayoutParams(params);
                }
            } else if (null != lyImagePlaceholder) {
                ViewGroup.LayoutParams params = lyImagePlaceholder.getLayoutParams();
                params.width = DensityUtils.dp2px(ModuleManager.getAppContext(), height);
                showLog("调整banner图片大小 ：" + params.width);
                lyImagePlaceholder.setLayoutParams(params);
            }
        }

        //视频
        if (existVideo) {
            // Exactly one media placeholder is visible. Video ads show the video slot and render
            // only the text beside it.
            lyVideoPlaceholder.setVisibility(View.VISIBLE);
            lyImagePlaceholder.setVisibility(View.GONE);
            //文字信息
            renderText(contentBean);
        } else {
            // Image ads go through setImage, which hides the image slot again when the bean has no
            // image URL.
            lyVideoPlaceholder.setVisibility(View.GONE);
            lyImagePlaceholder.setVisibility(View.VISIBLE);
            showLog("普通 adNativeContentBean :" + contentBean.toString());
            //文字 图片信息
            setImage(adNativeContentBean);
        }

        // Download ads swap the text area for the compliance container and label the button for
        // download. Other ads keep the text area and get the configured background instead.
        if (adNativeContentBean.isDownloadApp()) { //下载
            showLog("------下载类广告---------");
            lyBannerNormal.setVisibility(View.GONE);
            lyBannerDownloadInfo.setVisibility(View.VISIBLE);
            tvAdActionTips.setText("立即下载");
            try {
                // Each compliance row is hidden when its field is empty; for example, a missing
                // privacy URL hides only the privacy row. The compliance block as a whole is shown
                // only when app info exists. Any exception here is printed, and rendering
                // continues with the ad mark.
                boolean isAppCompliance = false; //合规信息是否显示
                if (adNativeContentBean.isDownloadApp()) {
                    AdNativeAppInfo adAppInfo = adNativeContentBean.getContent().getAppInfo();
                    if (adAppInfo != null) {
                        downloadElementStatusChange(getComplianceAppVersionViewLayout(), adAppInfo.getVersion());
                        downloadElementStatusChange(getComplianceAppPermissionViewLayout(), adAppInfo.getPermissionUrl());
                        downloadElementStatusChange(getComplianceAppPrivacyViewLayout(), adAppInfo.getPrivacyUrl());
                        downloadElementStatusChange(getComplianceAppDetailView(), adAppInfo.getFunctionDescUrl());

                        isAppCompliance = true;
                    }
                }
                setAppDownloadComplianceVisible(isAppCompliance);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            lyBannerNormal.setVisibility(View.VISIBLE);
            lyBannerDownloadInfo.setVisibility(View.GONE);
            tvAdActionTips.setText("查看详情");
            //设置背景样式
            setBannerBg(adNativeParam, ivBannerBg, tvTitle, tvDesc);
        }

        //数据设置完成之后，需要设置 广告标识的值（依赖数据源）
        setLogo(adNativeContentBean, adNativeParam);
    }

    /**
     * Shows a compliance row only when its value is non-empty. A null view, as returned before the
     * root exists, is ignored.
     */
    private void downloadElementStatusChange(View view, String content){
        if (view == null) {
            return;
        }
        if(TextUtils.isEmpty(content)){
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Views that trigger the download or default click action, built from the placement config for
     * the current ad's download flag.
     */
    @Override
    public List<View> getClickViewList() {
        List<View> list = new ArrayList<>();
        list.addAll(fillDownViewList(false, isDownloadApp));
        return list;
    }

    /**
     * Landing-page views exist only for download ads. For other ads this list is empty, so clicks
     * are routed only through getClickViewList.
     */
    @Override
    public List<View> getToLandingPageClickViewList() {
        List<View> list = new ArrayList<>();
        if (isDownloadApp) {
            list.addAll(fillDownViewList(true, true));
        }
        return list;
    }

    /**
     * 按后台点击配置划分可点击的 View：true 返回落地页列表，false 返回下载列表
     */
    private List<View> fillDownViewList(boolean isReturnDownLoadList, boolean isDownloadApp) {

        // Without a config for bannerPlace, both lists come back empty.
        BPlacementConfig placementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(bannerPlace);
        if (placementConfig != null) {

            int availableView = placementConfig.nativeClickAvailableView;
            int operate = placementConfig.nativeClickAction;
            showLog("Banner点击逻辑 === " + availableView + "---" + operate);
            List<View> bannerDownList = new ArrayList<>();
            List<View> bannerLpList = new ArrayList<>();
            // Button only: the either-way action DOWN_OR_WEB is treated as WEB. A WEB action puts
            // the button in the landing list. A DOWN action, or any non-download ad, puts it in
            // the download list, so a non-download ad with WEB lands in both lists, and only its
            // download list is ever read.
            if (availableView == BPlacementConfig.CLICK_AVAILABLE_VIEW_BTN_ONLY) {
                operate = operate == BPlacementConfig.CLICK_ACTION_DOWN_OR_WEB ? BPlacementConfig.CLICK_ACTION_WEB : operate;
                if (operate == BPlacementConfig.CLICK_ACTION_WEB) {
                    bannerLpList.add(lyBannerActionContains);
                    setViewEnable(rlRootView);
                }

                if (operate == BPlacementConfig.CLICK_ACTION_DOWN || !isDownloadApp) {
                    bannerDownList.add(lyBannerActionContains);
                    setViewEnable(rlRootView);
                }
            }

            // Same rule as the button-only case, but the image and video placeholders join the
            // button in each list.
            if (availableView == BPlacementConfig.CLICK_AVAILABLE_VIEW_BTN_IMG) {
                operate = operate == BPlacementConfig.CLICK_ACTION_DOWN_OR_WEB ? BPlacementConfig.CLICK_ACTION_WEB : operate;
                if (operate == BPlacementConfig.CLICK_ACTION_WEB) {
                    bannerLpList.add(lyBannerActionContains);
                    bannerLpList.add(lyImagePlaceholder);
                    bannerLpList.add(lyVideoPlaceholder);
                    setViewEnable(rlRootView);
                }

                if (operate == BPlacementConfig.CLICK_ACTION_DOWN || !isDownloadApp) {
                    bannerDownList.add(lyBannerActionContains);
                    bannerDownList.add(lyImagePlaceholder);
                    bannerDownList.add(lyVideoPlaceholder);
                    setViewEnable(rlRootView);
                }
            }

            // Whole banner: here DOWN_OR_WEB is not remapped. A non-download ad makes the root the
            // single download view. For a download ad, DOWN_OR_WEB sends the button and media to
            // the download list and the text and compliance areas to the landing list. WEB makes
            // the root the landing view, and DOWN makes the root the download view.
            if (availableView == BPlacementConfig.CLICK_AVAILABLE_VIEW_ALL_) {
                if (!isDownloadApp) {
                    bannerDownList.add(rlRootView);
                } else {
                    if (availableView == BPlacementConfig.CLICK_AVAILABLE_VIEW_ALL_ && operate == BPlacementConfig.CLICK_ACTION_DOWN_OR_WEB) {
                        bannerDownList.add(lyBannerActionContains);
                        bannerDownList.add(lyImagePlaceholder);
                        bannerDownList.add(lyVideoPlaceholder);
                        bannerLpList.add(lyBannerNormal);
                        bannerLpList.add(lyBannerDownloadInfo);
                        setViewEnable(rlRootView);
                    }

                    if (availableView == BPlacementConfig.CLICK_AVAILABLE_VIEW_ALL_ && operate == BPlacementConfig.CLICK_ACTION_WEB) {
                        bannerLpList.add(rlRootView);
                    }

                    if (availableView == BPlacementConfig.CLICK_AVAILABLE_VIEW_ALL_ && operate == BPlacementConfig.CLICK_ACTION_DOWN) {
                        bannerDownList.add(rlRootView);
                    }

                }
            }

            // Both lists are rebuilt on every call, and the flag chooses which one is returned.
            if (isReturnDownLoadList) {
                return bannerLpList;
            } else {
                return bannerDownList;
            }
        }

        return new ArrayList<>();
    }

    /**
     * Called only where parts of the banner, rather than the root itself, are registered; it marks
     * the root clickable and focusable.
     */
    private void setViewEnable(View view) {
        if (null == view) {
            return;
        }
        view.setClickable(true);
        view.setFocusable(true);
    }


    /**
     * The image, icon, title and description getters return null; this class fills those views
     * itself through renderIcon and renderText. No dislike view is offered either.
     */
    @Override
    public List<ImageView> getImageViewList() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public TextView getDescView() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        return ivAdSign;
    }

    @Override
    public ImageView getDislikeView() {
        return null;
    }

    @Override
    public ViewGroup getVideoLayout() {
        return lyVideo;
    }

    /**
     * Pairs the action button container with a button drawable and white colour for the vendor
     * download-button replacement.
     */
    @Override
    public BaseNativeView.VendorAppDownloadReplacement getVendorAppDownloadBtnReplacement() {
        return new BaseNativeView.VendorAppDownloadReplacement(lyBannerActionContains,
                R.drawable.ad_banner_button_shape,
                R.color.ad_white);
    }

    /**
     * The compliance getters search rootView by id on every call and return null until the root
     * exists. The Layout variants below return the wrapping rows whose visibility showNative
     * toggles.
     */
    @Override
    public TextView getComplianceAppNameView() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ad_compliance_element_app_name);
    }

    @Override
    public View getComplianceAppDetailView() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ad_compliance_element_app_function);
    }

    @Override
    public View getComplianceAppPermissionView() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ad_compliance_element_app_permission);
    }

    @Override
    public View getComplianceAppPrivacyView() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ad_compliance_element_app_privace);
    }

    @Override
    public TextView getComplianceAppVersionView() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ad_compliance_element_app_version);
    }

    @Override
    public TextView getComplianceAppCompNameView() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ad_compliance_element_comp_name);
    }

    @Override
    public ViewGroup getComplianceContainer() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ad_compliance_element_container);
    }

    public View getComplianceAppVersionViewLayout() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ly_compliance_element_app_version);
    }

    public View getComplianceAppPermissionViewLayout() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ly_compliance_element_app_permission);
    }

    public View getComplianceAppPrivacyViewLayout() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ly_compliance_element_app_privace);
    }

    /**
     * 文字 图片
     *
     * @param nativeContentBean bean
     */
    private void setImage(AdNativeBean nativeContentBean) {
        AdNativeContentBean adNativeContentBean = nativeContentBean.getContent();
        if (adNativeContentBean == null) { //数据为空，直接返回
            return;
        }
        // Only the first image URL is used. A null or empty list, or an empty first entry, hides
        // the image slot and leaves text only. Text is rendered in both cases.
        List<String> imgList = adNativeContentBean.getImgList();
        String img = "";
        if (imgList != null && !imgList.isEmpty()) {
            img = imgList.get(0);
        }

        if (!TextUtils.isEmpty(img)) { //有图片
            renderIcon(img);
            //真实内容未配置则填充默认内容
            renderText(adNativeContentBean);
        } else { //没有图片 ，显示文字，隐藏图片控件
            if (null != lyImagePlaceholder) {
                lyImagePlaceholder.setVisibility(View.GONE);
            }
            renderText(adNativeContentBean);
        }
    }

    private void setLogo(AdNativeBean nativeContentBean, @NonNull AdParam.Native adNativeParam) {
        // getContent() is dereferenced below with no null check here, so this relies on showNative
        // having rejected null content first.
        if (nativeContentBean == null) {
            return;
        }
        if (null == ivAdSign) {
            return;
        }

        //是否展示广告标识（后台配置）
        boolean isShow = adNativeParam.isShowLogo();
        showLog("b 广告标识 后台配置：" + isShow);

        //广告素材 是否显示广告标识 1显示  其他不显示
        if (nativeContentBean.getContent().getObject() instanceof AdPlacement.AdUnit.AdOwnData) {
            int showLogo = ((AdPlacement.AdUnit.AdOwnData) nativeContentBean.getContent().getObject()).isShowMark;
            if (showLogo == 1) {
                isShow = true;
            } else {
                isShow = false;
            }

            showLog("b 广告标识 广告素材：" + isShow);
        }

        ivAdSign.setVisibility(isShow ? View.VISIBLE : View.GONE);
        showLog("b 广告标识：" + isShow);
    }

    /**
     * 文字信息
     *
     * @param item 广告内容
     */
    private void renderText(AdNativeContentBean item) {

        // Null or empty fields become empty strings. When both are empty, the default title
        // resource is shown alone; otherwise each view is shown only when its own text is
        // non-empty.
        String title = "";
        String desc = "";
        if (!TextUtils.isEmpty(item.getTitle())) {
            title = item.getTitle();
        }
        if (!TextUtils.isEmpty(item.getDescription())) {
            desc = item.getDescription();
        }

        //标题和描述都为空时显示默认标题
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
            tvTitle.setText(ModuleManager.getAppContext().getString(R.string.ad_native_splash_title));
            tvTitle.setVisibility(View.VISIBLE);
            tvDesc.setVisibility(View.GONE);
            return;
        }

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else if (null != tvTitle) {
            tvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(desc)) {
            tvDesc.setText(desc);
            tvDesc.setVisibility(View.VISIBLE);
        } else if (null != tvDesc) {
            tvDesc.setVisibility(View.GONE);
        }
    }

    /**
     * 图片信息
     *
     * @param img 图片地址
     */
    private void renderIcon(String img) {
        // Loads through the application context, so the request is tied to the application rather
        // than an activity. The default drawable serves as both placeholder and error image.
        final ImageView ivAdFinal = ivIcon;
        Glide.with(ModuleManager.getAppContext().getApplicationContext())
                .load(img)
                .placeholder(R.drawable.ad_adimage_default) //占位图
                .error(R.drawable.ad_adimage_default) //加载错误占位图
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Fits the image inside a 16:9 box of 88.9 by 50 dp on phones or 124.4 by
                        // 70 dp on pads. A 1200 by 400 image (ratio 3.0, wider than 1.78) takes
                        // the full box width and a height of one third of it, about 29.6 dp on
                        // phones, capped at the box height. A square image takes the full 50 dp
                        // height and an equal 50 dp width, capped at the box width.
                        LinearLayout.LayoutParams imageParamsFinal = (LinearLayout.LayoutParams) ivAdFinal.getLayoutParams();
                        int iAw = resource.getIntrinsicWidth();
                        int iAh = resource.getIntrinsicHeight();
                        float ratioA = iAw * 1.0f / iAh;

                        int adw;
                        int adh;
                        if (PhoneUtil.isPad(ModuleManager.getAppContext())) {
                            adw = DensityUtils.dp2px(ModuleManager.getAppContext(), 124.4f);
                            adh = DensityUtils.dp2px(ModuleManager.getAppContext(), 70f);
                        } else {
                            adw = DensityUtils.dp2px(ModuleManager.getAppContext(), 88.9f);
                            adh = DensityUtils.dp2px(ModuleManager.getAppContext(), 50f);
                        }
                        //容器比例 16:9
                        float ratioB = 16f / 9f;
                        if (ratioB < ratioA) { //按宽铺平
                            imageParamsFinal.width = adw;
                            int iah1 = (int) Math.ceil(iAh * (adw * 1.0f / iAw));
                            imageParamsFinal.height = iah1 > adh ? adh : iah1;
                        } else if (ratioB > ratioA) { //按高铺平
                            int siz1 = (int) Math.ceil(iAw * (adh * 1.0f / iAh));
                            imageParamsFinal.width = siz1 > adw ? adw : siz1;
                            imageParamsFinal.height = adh;
                        } else {
                            // Only an exact 16:9 ratio makes the icon fill its parent in both
                            // directions.
                            imageParamsFinal.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            imageParamsFinal.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        }

                        showLog("==图片大小 == " + imageParamsFinal.width + "_" + imageParamsFinal.height);
                        showLog("==容器大小 == " + adw + "_" + adh);

                        ivAdFinal.setLayoutParams(imageParamsFinal);
                        // Returning false here, as in onLoadFailed, lets Glide still place the
                        // drawable into ivIcon after the resize.
                        return false;
                    }
                })
                .into(ivIcon);
    }
}
