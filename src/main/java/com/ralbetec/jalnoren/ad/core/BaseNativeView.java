/*
 * Builds and fills the view for a native ad. A subclass supplies the layout and the individual
 * child views through the overridable getters, which return null or 0 by default. A showNative
 * call first attaches the layout to the caller's parent layout and keeps it invisible. It then
 * hands the root to onRootViewCreate. For a single ad, setViews copies the ad content into each
 * child view that exists, hiding views whose data is empty, and only then makes the root visible.
 * Images go through Glide, and a failed load of the first image is reported to the listener.
 */
package com.ralbetec.jalnoren.ad.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ralbetec.jalnoren.ad.core.bean.AdFormat;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.util.BitmapUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNativeView {

    /**
     * Ad unit this view renders for. Its provider type decides whether destroyNative clears the
     * root view.
     */
    protected AdPlacement.AdUnit adUnit;

    /**
     * Layout root set by getRootView or getRootViewWithoutAttach. setViews and showNative
     * dereference it, so one of those must run first.
     */
    protected ViewGroup rootView;

    /**
     * -1 means no index has been set. The index-taking getters are then skipped, and
     * getClickViewList returns null.
     */
    protected int mIndex = -1;
    /**
     * Callback installed through setViewChangeNotifier and handed back unchanged by
     * getViewChangeNotifier.
     */
    protected BaseNativeView.IActivation mIViewChangeNotifier;

    /**
     * Returns the view at index, or null when the list is too short or the slot is null. As a side
     * effect the view is set to GONE, so it only reappears if an image or placeholder is later put
     * into it.
     */
    private ImageView getImageView(List<ImageView> imageViewList, int index) {
        if (imageViewList == null || imageViewList.size() <= index || imageViewList.get(index) == null) {
            return null;
        }
        ImageView imageView = imageViewList.get(index);
        imageView.setVisibility(View.GONE);
        return imageView;
    }

    /**
     * The source text is shown only when the logo is enabled and the text has 1 to 9 characters.
     * For example, "ABCDEFGHIJ" has 10 characters and is hidden.
     */
    private void setAdSourceView(TextView sourceView, String source, AdParam.Native adParam) {
        if (sourceView != null) {
            if (!adParam.isShowLogo() || TextUtils.isEmpty(source) || source.length() >= 10) {
                sourceView.setVisibility(View.GONE);
                return;
            }
            sourceView.setVisibility(View.VISIBLE);
            sourceView.setText(source);
        }
    }

    /**
     * Uses the application context, so the Glide request is tied to the app rather than to an
     * Activity's lifecycle.
     */
    private void setCreativeImage(ImageView imageView, String btnPic) {
        imageView.setVisibility(View.VISIBLE);
        if (imageView.getContext() != null && imageView.getContext().getApplicationContext() != null) {
            Glide.with(imageView.getContext().getApplicationContext()).load(btnPic).into(imageView);
        }
    }

    /**
     * A null view is ignored. Empty text hides the view. Non-empty text is set only on Button or
     * TextView instances; any other view type keeps its current text and visibility.
     */
    private void setCreativeView(View creative, String btnText) {
        if (creative == null) {
            return;
        }
        if (!TextUtils.isEmpty(btnText)) {
            if (creative instanceof Button) {
                ((Button) creative).setText(btnText);
                creative.setVisibility(View.VISIBLE);
            } else if (creative instanceof TextView) {
                ((TextView) creative).setText(btnText);
                creative.setVisibility(View.VISIBLE);
            }
        } else {
            creative.setVisibility(View.GONE);
        }
    }

    private void setDescView(TextView descView, String description) {
        if (descView != null) {
            if (!TextUtils.isEmpty(description)) {
                descView.setText(description);
                descView.setVisibility(View.VISIBLE);
            } else {
                descView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When the caller loads images itself, the icon view is left untouched, including its
     * visibility. Otherwise an empty icon URL hides the view.
     */
    private void setIconView(Context context, ImageView iconView, String icon, AdParam.Native adParam) {
        if (adParam.isSelfLoadImage()) {
            return;
        }
        if (iconView != null) {
            if (!TextUtils.isEmpty(icon) && context.getApplicationContext() != null) {
                Glide.with(context.getApplicationContext()).load(icon).into(iconView);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pairs image URLs with up to three image views. All three views are hidden first, then each
     * one is shown again only when it gets a URL or a placeholder. A null URL list leaves them all
     * hidden.
     */
    private void setImageView(int imagePlaceHolderRes, List<ImageView> imageViewList, List<String> imgList, AdParam.Native adParam, IBaseNativeViewListener baseNativeViewListener, boolean needShowImagePlaceHolder) {
        if (adParam.isSelfLoadImage()) {
            return;
        }
        ImageView imageView1 = null;
        ImageView imageView2 = null;
        ImageView imageView3 = null;
        if (imageViewList != null && !imageViewList.isEmpty()) {
            imageView1 = getImageView(imageViewList, 0);
            imageView2 = getImageView(imageViewList, 1);
            imageView3 = getImageView(imageViewList, 2);
        }
        // Null slots are dropped, so the views shift down. If slot 1 is null, URL 1 goes to the
        // view in slot 2.
        List<ImageView> realImageViewList = new ArrayList<>();
        if (imageView1 != null) {
            realImageViewList.add(imageView1);
        }
        if (imageView2 != null) {
            realImageViewList.add(imageView2);
        }
        if (imageView3 != null) {
            realImageViewList.add(imageView3);
        }
        if (imgList != null) {
            if (!imgList.isEmpty()) {
                int index = 0;
                // Stops at the shorter of the two lists. With two URLs and three views, the third
                // view stays GONE, and empty URLs leave their view hidden.
                while (index < imgList.size() && index < realImageViewList.size()) {
                    if (!TextUtils.isEmpty(imgList.get(index)) && realImageViewList.get(index) != null) {
                        setImageView(realImageViewList.get(index), imgList.get(index), imagePlaceHolderRes, index, baseNativeViewListener);
                    }
                    ++index;
                }
            } else {
                // An empty URL list shows the placeholder in every view, but only when the caller
                // asks for it and a non-zero placeholder resource exists.
                if (!needShowImagePlaceHolder) {
                    return;
                }
                if (realImageViewList.isEmpty() || imagePlaceHolderRes == 0) {
                    return;
                }
                int size2 = realImageViewList.size();
                for (int index = 0; index < size2; ++index) {
                    ImageView imageView = realImageViewList.get(index);
                    if (imageView != null) {
                        if (imageView.getContext() != null && imageView.getContext().getApplicationContext() != null) {
                            imageView.setImageResource(imagePlaceHolderRes);
                            imageView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * With enableFormatText on, the title view is always shown. It falls back to the description,
     * then to a fixed Chinese caption. With the flag off, an empty title hides the view.
     */
    private void setTitleView(TextView titleView, String title, String description) {
        if (ExtraConfig.Native.enableFormatText) {
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                } else if (!TextUtils.isEmpty(description)) {
                    titleView.setText(description);
                } else {
                    titleView.setText("今日热门");
                }
            }
        } else if (titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Provider types OWN and WEMEDIA, and a missing ad unit, keep their views. For other providers
     * the root is emptied, and a failure there is only logged.
     */
    public void destroyNative() {
        if (adUnit == null || AdProviderType.OWN.equals(adUnit.getAdProviderType()) || AdProviderType.WEMEDIA.equals(adUnit.getAdProviderType())) {
            return;
        }
        try {
            if (rootView != null) {
                rootView.removeAllViews();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Delegates to the index-taking overload only after setIndex has stored a value other than -1.
     */
    public List<View> getClickViewList() {
        if (mIndex == -1) {
            return null;
        }
        return getClickViewList(mIndex);
    }

    /**
     * With no index, the shared root field is returned. Otherwise the index-taking overload
     * decides, which by default returns the same field.
     */
    public ViewGroup getRootView() {
        if (mIndex == -1) {
            return rootView;
        }
        return getRootView(mIndex);
    }

    /**
     * Creates the root the same way getRootView does, but without a parent, and leaves it
     * invisible for later attachment.
     */
    public void getRootViewWithoutAttach(Context context) {
        if (getLayout() != null) {
            rootView = getLayout();
        } else {
            rootView = (ViewGroup) View.inflate(context, getLayoutRes(), null);
        }
        rootView.setVisibility(View.INVISIBLE);
    }

    public List<View> getToLandingPageClickViewList() {
        if (mIndex == -1) {
            return null;
        }
        return getToLandingPageClickViewList(mIndex);
    }

    /**
     * Each compliance text view that exists is filled from its argument, or hidden when that
     * argument is empty.
     */
    public void setAppDownComplianceInfo(@NonNull String interfaceAppName, @NonNull String interfaceProviderName, @NonNull String interfaceAppVersionName) {
        TextView complianceAppNameView = getComplianceAppNameView();
        TextView complianceAppCompNameView = getComplianceAppCompNameView();
        TextView complianceAppVersionView = getComplianceAppVersionView();
        if (complianceAppNameView != null) {
            if (!TextUtils.isEmpty(interfaceAppName)) {
                complianceAppNameView.setText(interfaceAppName);
                complianceAppNameView.setVisibility(View.VISIBLE);
            } else {
                complianceAppNameView.setVisibility(View.GONE);
            }
        }
        if (complianceAppCompNameView != null) {
            if (!TextUtils.isEmpty(interfaceProviderName)) {
                complianceAppCompNameView.setText(interfaceProviderName);
                complianceAppCompNameView.setVisibility(View.VISIBLE);
            } else {
                complianceAppCompNameView.setVisibility(View.GONE);
            }
        }
        if (complianceAppVersionView != null) {
            if (!TextUtils.isEmpty(interfaceAppVersionName)) {
                complianceAppVersionView.setText(interfaceAppVersionName);
                complianceAppVersionView.setVisibility(View.VISIBLE);
            } else {
                complianceAppVersionView.setVisibility(View.GONE);
            }
        }
    }

    public void setAppDownloadComplianceVisible(boolean visible) {
        ViewGroup complianceContainer = getComplianceContainer();
        if (complianceContainer != null) {
            complianceContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reads every content field and hands it to the matching setter. Each setter skips views the
     * subclass does not provide. Callers must pass a bean with content, and rootView must already
     * be set.
     */
    protected void setViews(Context context, AdNativeBean adNativeBean, AdParam.Native adParam, IBaseNativeViewListener baseNativeViewListener) {
        ImageView icon = getIconView();
        TextView description = getDescView();
        TextView title = getTitleView();
        View creative = getCreativeView();
        TextView source = getSourceView();
        // Provider type OWN picks the mode-specific placeholder. It also enables the placeholder
        // for an empty image list.
        boolean isTouTiao = adNativeBean != null && adNativeBean.getAdProviderType() == AdProviderType.OWN;
        int imagePlaceHolderRes = isTouTiao ? getImagePlaceHolderRes(adNativeBean.getMode()) : getImagePlaceHolderRes();
        List<ImageView> imageList = getImageViewList();
        AdNativeContentBean adNativeContentBean = adNativeBean.getContent();
        String titleStr = adNativeContentBean.getTitle();
        String iconStr = adNativeContentBean.getIcon();
        String btnText = adNativeContentBean.getBtnText();
        String btnPic = adNativeContentBean.getBtnPic();
        List<String> imgList = adNativeContentBean.getImgList();
        String descriptionStr = adNativeContentBean.getDescription();
        String sourceStr = adNativeContentBean.getSource();
        setIconView(context, icon, iconStr, adParam);
        setImageView(imagePlaceHolderRes, imageList, imgList, adParam, baseNativeViewListener, isTouTiao);
        setTitleView(title, titleStr, descriptionStr);
        setDescView(description, descriptionStr);
        setAdSourceView(source, sourceStr, adParam);
        // A button image takes priority when the creative view is an ImageView. With self-loaded
        // images, that view is then left alone rather than falling back to text.
        if (!TextUtils.isEmpty(btnPic) && creative instanceof ImageView) {
            if (!adParam.isSelfLoadImage()) {
                setCreativeImage((ImageView) creative, btnPic);
            }
        } else {
            setCreativeView(creative, btnText);
        }
        // The root only becomes visible after all children are filled, so a half-filled ad is
        // never shown.
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Default hooks below return null, 0 or false to mean "not provided". Subclasses override the
     * ones their layout supports.
     */
    public ViewGroup getAdContainer() {
        return null;
    }

    public AdPlacement.AdUnit getAdUnit() {
        return adUnit;
    }

    public List<View> getClickViewList(int index) {
        return null;
    }

    public List<View> getCloseViewList() {
        return null;
    }

    public TextView getComplianceAppCompNameView() {
        return null;
    }

    public View getComplianceAppDetailView() {
        return null;
    }

    public TextView getComplianceAppNameView() {
        return null;
    }

    public View getComplianceAppPermissionView() {
        return null;
    }

    public View getComplianceAppPrivacyView() {
        return null;
    }

    public TextView getComplianceAppVersionView() {
        return null;
    }

    public ViewGroup getComplianceContainer() {
        return null;
    }

    public ViewGroup getContentArea() {
        return null;
    }

    public View getCreativeView() {
        return null;
    }

    public boolean getCustomSplashAction() {
        return true;
    }

    public TextView getDescView() {
        return null;
    }

    public ImageView getDislikeView() {
        return null;
    }

    public ViewGroup getIconArea() {
        return null;
    }

    public ImageView getIconView() {
        return null;
    }

    /**
     * 0 means no placeholder. The image setters check for 0 before using it.
     */
    public int getImagePlaceHolderRes() {
        return 0;
    }

    public int getImagePlaceHolderRes(int mode) {
        return 0;
    }

    public List<ImageView> getImageViewList() {
        return null;
    }

    public int getIndex() {
        return mIndex;
    }

    public ViewGroup getLayout() {
        return null;
    }

    public int getLayoutRes() {
        return 0;
    }

    public int getLogoRes() {
        return 0;
    }

    public ImageView getLogoView() {
        return null;
    }

    public MediaInterface getMediaInterface() {
        return null;
    }

    public int getNativeRenderCount() {
        return 0;
    }

    public List<View> getPlayAudioViewList() {
        return null;
    }

    public View getReplayView() {
        return null;
    }

    public TextView getSourceView() {
        return null;
    }

    public ViewGroup getSplashActionContainer() {
        return null;
    }

    public TextView getTitleView() {
        return null;
    }

    public List<View> getToLandingPageClickViewList(int index) {
        return null;
    }

    public VendorAppDownloadReplacement getVendorAppDownloadBtnReplacement() {
        return null;
    }

    public ViewGroup getVideoLayout() {
        return null;
    }

    public IActivation getViewChangeNotifier() {
        return mIViewChangeNotifier;
    }

    public boolean isMultiRenderMode() {
        return false;
    }

    /**
     * Called right after the root is created and attached, before any content is set.
     */
    public void onRootViewCreate(ViewGroup rootView) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void setAdUnit(AdPlacement.AdUnit adUnit) {
        this.adUnit = adUnit;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public void setMute(boolean mute) {
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public void setViewChangeNotifier(IActivation viewChangeNotifier) {
        this.mIViewChangeNotifier = viewChangeNotifier;
    }

    public void showEndCard() {
    }

    /**
     * Receives a ViewGroup when the notifier is triggered. The triggering code lives outside this
     * class.
     */
    public interface IActivation {
        void onActivate(ViewGroup viewGroup);
    }

    /**
     * Replacement styling for a download container. A null drawable or a null text colour means
     * that part is not replaced.
     */
    public static class VendorAppDownloadReplacement {
        public ViewGroup appDownloadContainer;
        public Drawable btnBackgroundDrawable;
        public Integer btnTextColor;

        public VendorAppDownloadReplacement() {
        }

        public VendorAppDownloadReplacement(ViewGroup viewGroup, Drawable drawable, int textColor) {
            this.appDownloadContainer = viewGroup;
            this.btnBackgroundDrawable = drawable;
            this.btnTextColor = textColor;
        }

        /**
         * Resolves resource ids through the SDK's context. A missing resource leaves the matching
         * field null instead of failing construction.
         */
        public VendorAppDownloadReplacement(ViewGroup viewGroup, int backgroundRes, int textColorRes) {
            Drawable drawable;
            Integer textColor;
            Resources resources = JalnoRenAd.getInstance().getContext().getResources();
            this.appDownloadContainer = viewGroup;
            try {
                drawable = resources.getDrawable(backgroundRes);
            } catch (Resources.NotFoundException e) {
                drawable = null;
            }
            this.btnBackgroundDrawable = drawable;
            try {
                textColor = resources.getColor(textColorRes);
            } catch (Resources.NotFoundException e) {
                textColor = null;
            }
            this.btnTextColor = textColor;
        }
    }

    /**
     * Empties the parent, then attaches either the subclass-provided layout or one inflated from
     * getLayoutRes. A null parent leaves rootView unchanged.
     */
    private void getRootView(Context context, ViewGroup parentLayout, AdParam.Native adParam) {
        if (parentLayout == null) {
            // 父布局为空
            return;
        }
        ViewGroup.LayoutParams lp = null;
        // Interstitials get WRAP_CONTENT in both directions. Other formats use the parent's
        // default layout params.
        if (adParam != null && adParam.getAdFormat() == AdFormat.INTERSTITIAL) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
        try {
            parentLayout.removeAllViews();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (getLayout() != null) {
            rootView = getLayout();
            // A view can only have one parent, so a reused layout is first removed from its old
            // parent. addView would otherwise throw.
            if (rootView.getParent() != null && rootView.getParent() instanceof ViewGroup) {
                try {
                    ((ViewGroup) rootView.getParent()).removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (lp != null) {
                parentLayout.addView(rootView, lp);
            } else {
                parentLayout.addView(rootView);
            }
        } else {
            rootView = (ViewGroup) View.inflate(context, getLayoutRes(), null);
            if (lp != null) {
                parentLayout.addView(rootView, lp);
            } else {
                parentLayout.addView(rootView);
            }
        }

        // Kept invisible until content is filled by setViews or the list variant of showNative.
        rootView.setVisibility(View.INVISIBLE);
    }

    public ViewGroup getRootView(int index) {
        return rootView;
    }

    /**
     * The list variant only creates the root and calls onRootViewCreate, leaving all filling to
     * the subclass. It shows the root immediately. A null or empty list does nothing.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public void showNative(AdParam.Native adParam, List<AdNativeBean> adNativeBeans, ViewGroup parentLayout, IBaseNativeViewListener baseNativeViewListener) {
        Context mContext;
        if (JalnoRenAd.getInstance().getContext() != null) {
            mContext = JalnoRenAd.getInstance().getContext();
        } else {
            mContext = parentLayout.getContext();
        }
        if (adNativeBeans != null && !adNativeBeans.isEmpty() && mContext != null) {
            this.getRootView(mContext, parentLayout, adParam);
            this.onRootViewCreate(this.rootView);
            this.rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prefers the SDK's global context over the parent's context. setViews then fills the content
     * and makes the root visible.
     */
    public void showNative(AdParam.Native adParam, AdNativeBean adNativeBean, ViewGroup parentLayout, IBaseNativeViewListener baseNativeViewListener) {
        Context mContext;
        if (JalnoRenAd.getInstance().getContext() != null) {
            mContext = JalnoRenAd.getInstance().getContext();
        } else {
            mContext = parentLayout.getContext();
        }

        if (adNativeBean != null && mContext != null) {
            this.getRootView(mContext, parentLayout, adParam);
            this.onRootViewCreate(this.rootView);
            this.setViews(mContext, adNativeBean, adParam, baseNativeViewListener);
        }
    }

    /**
     * Each guard returns early and leaves the view hidden. The index identifies the image's
     * position so that only the first image reports a failure.
     */
    private void setImageView(ImageView imageView, final String imageUrl, int placeHolderRes, final int index, final IBaseNativeViewListener baseNativeViewListener) {
        if (imageView == null) {
            return;
        }
        if (imageView.getContext() == null) {
            return;
        }
        if (imageView.getContext().getApplicationContext() == null) {
            return;
        }
        // A "res/" path is read from assets as a bitmap and set as the background, not the image
        // content. No Glide request or listener is involved.
        if (imageUrl != null && imageUrl.startsWith("res/")) {
            Bitmap bitmap = BitmapUtil.getBitmapFromAssets(imageView.getContext(), imageUrl);
            Drawable drawable = new BitmapDrawable(imageView.getContext().getResources(), bitmap);
            imageView.setBackground(drawable);
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(imageView.getContext().getApplicationContext()).load(imageUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                // Only a failure of image 0 is reported as showNativeException, so several broken
                // images yield a single report.
                if (index == 0 && baseNativeViewListener != null) {
                    baseNativeViewListener.onAdRenderFail(CoreErrorCode.showNativeException, CoreErrorCode.getErrorMessage(CoreErrorCode.showNativeException, StackTraceUtil.getString(e)));
                }
                // Returning false lets Glide continue its own handling of the failure or resource.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });
        // The placeholder is attached only when the resource id is non-zero.
        if (placeHolderRes != 0) {
            RequestOptions options = new RequestOptions();
            builder.apply(options.placeholder(placeHolderRes));
        }

        // Made visible before the request starts so the placeholder shows while loading.
        imageView.setVisibility(View.VISIBLE);
        builder.into(imageView);
    }

}
