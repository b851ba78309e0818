/*
 * Renders the B2 banner, a text-only banner with a title line, a description line and an optional
 * ad mark over a background. onRootViewCreate stores the child views in fields that showNative
 * then fills, so it must run first. showNative fails with dataIsNull when the bean or its content
 * is missing, or when both texts are empty. It moves a lone description up into the title line and
 * hides any text view left empty.
 */
package com.ralbetec.android.ad.ui.library.banner.render;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.util.ArrayList;
import java.util.List;

public class BannerB2NativeRenderView extends BaseBannerNativeRenderView {
    private RelativeLayout rlRootView;
    private ImageView ivBannerBg, ivAdSign;
    private TextView tvTitle, tvDesc;

    @Override
    public List<View> getClickViewList() {
        List<View> clickViewList = new ArrayList<>();
        // Only the root layout is registered as a click target.
        clickViewList.add(rlRootView);
        return clickViewList;
    }

    @Override
    public int getLayoutRes() {
        // The tablet or phone layout is chosen the same way as in the other banner styles. Both
        // layouts must define the ids looked up in onRootViewCreate.
        if (PhoneUtil.isPad(ModuleManager.getAppContext())) {
            return R.layout.ad_view_banner_pad_b2;
        }
        return R.layout.ad_view_banner_b2;
    }

    @Override
    public void onRootViewCreate(ViewGroup viewContainer) {
        super.onRootViewCreate(viewContainer);
        rlRootView = viewContainer.findViewById(R.id.parentRl);
        ivBannerBg = viewContainer.findViewById(R.id.ad_banner_bg);
        tvTitle = viewContainer.findViewById(R.id.ad_banner_title);
        tvDesc = viewContainer.findViewById(R.id.ad_banner_desc);
        ivAdSign = viewContainer.findViewById(R.id.ad_banner_sign);
    }

    @Override
    public void showNative(AdParam.Native param, AdNativeBean adNativeBean, ViewGroup viewContainer, IBaseNativeViewListener callback) {
        super.showNative(param, adNativeBean, viewContainer, callback);

        // A null bean or null content fails with dataIsNull before any view is changed.
        if (adNativeBean == null) {
            if (callback != null) {
                callback.onAdRenderFail(CoreErrorCode.dataIsNull, CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
            }
            return;
        }

        AdNativeContentBean adNativeContentBean = adNativeBean.getContent();
        if (adNativeContentBean == null) {
            if (callback != null) {
                callback.onAdRenderFail(CoreErrorCode.dataIsNull, CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
            }
            return;
        }
        String title = adNativeContentBean.getTitle();
        String description = adNativeContentBean.getDescription();
        // Rendering fails only when both texts are empty; one non-empty text is enough to render.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(description)) {
            showLog("b2 主banner ： title,description 都为空");
            if (callback != null) {
                callback.onAdRenderFail(CoreErrorCode.dataIsNull, CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
            }
            return;
        }
        //banner背景
        setBannerBg(param, ivBannerBg, tvTitle, tvDesc);
        showLog("b2 主banner ： title ：" + title + " ， description ：" + description);
        // A lone description is promoted to the title line. For example, title "" and description
        // "Sale" end with tvTitle showing "Sale" and tvDesc set to GONE.
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(description)) {
            title = description;
            description = "";
        }
        // GONE is used rather than INVISIBLE, so an empty line takes up no space in the layout.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(description)) {
            tvDesc.setText(description);
            tvDesc.setVisibility(View.VISIBLE);
        } else {
            tvDesc.setVisibility(View.GONE);
        }

        // The default comes from param. For AdOwnData content, isShowMark overrides it: 1 shows
        // the mark and any other value hides it.
        boolean showLogo = param.isShowLogo();
        if (adNativeBean.getContent().getObject() instanceof AdPlacement.AdUnit.AdOwnData) {
            showLogo = ((AdPlacement.AdUnit.AdOwnData) adNativeBean.getContent().getObject()).isShowMark == 1;
        }
        ivAdSign.setVisibility(showLogo ? View.VISIBLE : View.GONE);

        showLog("b2 广告标识：" + showLogo);
    }

    @Override
    public ImageView getDislikeView() {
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
    public ImageView getIconView() {
        return null;
    }

    @Override
    public List<ImageView> getImageViewList() {
        return null;
    }

    @Override
    public ViewGroup getVideoLayout() {
        // This style has no video container, so null is returned.
        return null;
    }

    @Override
    public ImageView getLogoView() {
        return ivAdSign;
    }
}
