/*
 * Hosts two ad slot containers, inflated from a pad or phone layout, and lets callers show or hide
 * each slot and split one total width between them. Callers get the containers through the getters
 * to place ads in them. They call render to choose which slots are visible and updateUiWidth to
 * size them.
 */
package com.ralbetec.android.ad.ui.library.banner.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.ModuleManager;

import app.log2.Logger;

public class BannerBView extends FrameLayout {

    /**
     * Both are bound once in init from the inflated layout and are returned unchanged by the
     * getters.
     */
    private ViewGroup bannerB1View, bannerB2View;

    public BannerBView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The layout is chosen from the application context's device type, not from the passed
     * context. It is inflated with this view as parent, so its children attach directly.
     */
    private void init(Context context) {
        View view;
        if (PhoneUtil.isPad(ModuleManager.getAppContext())) {
            view = inflate(context, R.layout.ad_view_banner_pad_bview, this);
        } else {
            view = inflate(context, R.layout.ad_view_banner_bview, this);
        }
        bannerB1View = view.findViewById(R.id.bannerB1);
        bannerB2View = view.findViewById(R.id.bannerB2);
    }

    public void render(boolean needModel2Size, boolean needModel1View) {
        if (!needModel2Size) {
            bannerB2View.setVisibility(GONE);
        } else {
            bannerB2View.setVisibility(VISIBLE);
        }

        if (!needModel1View) {
            bannerB1View.setVisibility(GONE);
        } else {
            bannerB1View.setVisibility(VISIBLE);
        }
    }

    /**
     * model2Dp is the total width and model1Dp is the first slot's width, so the second slot gets
     * the remainder. For example, 120 and 320 give the first slot 120 dp and the second 200 dp,
     * each converted to pixels. Zero or negative input leaves both widths unchanged.
     */
    public void updateUiWidth(int model1Dp, int model2Dp) {
        if (model1Dp <= 0 || model2Dp <= 0) {
            return;
        }

        if (BbAdShowManager.getInstance().isShowLog()) {
            Logger.logInfo("SampleAd_BbAd_View",  "调整banner裂变view的容器大小");
        }
        model2Dp = model2Dp - model1Dp;
        int adcontainerConvertPX1 = DensityUtils.dp2px(model1Dp);
        int adcontainerConvertPX2 = DensityUtils.dp2px(model2Dp);

        if (null != bannerB1View) {
            ViewGroup.LayoutParams params = bannerB1View.getLayoutParams();
            params.width = adcontainerConvertPX1;
            bannerB1View.setLayoutParams(params);
        }
        if (null != bannerB2View) {
            ViewGroup.LayoutParams params = bannerB2View.getLayoutParams();
            params.width = adcontainerConvertPX2;
            bannerB2View.setLayoutParams(params);
        }
    }

    public BannerBView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Every constructor ends here, so inflation and view binding happen on each construction path.
     */
    public BannerBView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ViewGroup getBannerB1View() {
        return bannerB1View;
    }

    public ViewGroup getBannerB2View() {
        return bannerB2View;
    }
}
