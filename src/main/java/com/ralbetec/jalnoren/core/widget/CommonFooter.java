/*
 * Load-more footer for SmartRefreshLayout. On construction it inflates a layout and stores the
 * title, arrow and progress views in inherited fields. It then reads styled attributes for sizes,
 * drawables, colors and texts; each text falls back first to a static default and then to a string
 * resource. The state callback a swaps the title text and the arrow's visibility and rotation. b
 * switches a no-more-data mode that shows the nothing text and, optionally, a hint image. The
 * noMoreData flag, which only b changes, blocks a, h and i while it is set.
 */
package com.ralbetec.jalnoren.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.business1.compoent.classbase.R;
import com.ralbetec.android.util.ScreenUtils;

import s2.a_2;
import app.transition.c;
import app.transition.f_2;

public class CommonFooter extends ClassicsAbstract<CommonFooter> implements c {
    /**
     * These public static defaults are read when each footer is constructed. Changing one affects
     * only footers built afterwards, and setting one to null makes initView use the string
     * resource instead.
     */
    public static String DEFAULT_PULLING_TEXT = "上拉加载更多";
    public static String DEFAULT_RELEASE_TEXT = "释放立即加载";
    public static String DEFAULT_LOADING_TEXT = "正在加载...";
    public static String DEFAULT_REFRESHING_TEXT = "正在刷新...";
    public static String DEFAULT_FINISH_TEXT = "加载完成";
    public static String DEFAULT_FAILED_TEXT = "加载失败";
    /**
     * Resolved once, when the class is first loaded, from the application context returned by
     * ModuleManager; the value does not change after that.
     */
    public static String DEFAULT_NOTHING_TEXT = ModuleManager.getAppContext().getString(R.string.common_base_footer_no_more_data);

    /*通用属性*/
    protected String pullingText;
    protected String releaseText;
    protected String loadingText;
    protected String refreshingText;
    protected String finishText;
    protected String failedText;
    protected String nothingText;

    /*通用属性*/
    protected boolean noMoreData = false;
    private ImageView footImageView;
    protected boolean showFooterImage = false;//是否显示无数据情况下的背景
    /**
     * The smaller screen side, used as the footer width in no-data mode so the same width fits
     * portrait and landscape; a 1080x2340 screen gives 1080.
     */
    private int minScreenSize;//适应横屏模式


    /**
     * Every constructor passes its arguments to the superclass and then runs initView with the
     * same ones, so attributes are parsed once per instance.
     */
    public CommonFooter(Context context) {
        super(context, null, 0);
        initView(context, null, 0);
    }

    public CommonFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context, attrs, 0);
    }

    public CommonFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        minScreenSize = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
         //noinspection all
        LayoutInflater.from(context).inflate(R.layout.common_layout_srl_footer, this);
        ImageView arrowView = findViewById(R.id.srl_classics_arrow);
        ImageView progressView = findViewById(R.id.srl_classics_progress);
        ImageView footImageView = findViewById(R.id.srl_iv_hint);

        // The inherited fields d, e and f receive the title, arrow and progress views, and
        // getTitleText, getArrowView and getProgressView return these same fields.
        this.d = findViewById(R.id.srl_classics_title);
        this.e = arrowView;
        this.f = progressView;
        this.footImageView =footImageView;
        // Every attribute read below must happen before ta.recycle() further down.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.common_footer);

        RelativeLayout.LayoutParams lpArrow = (RelativeLayout.LayoutParams) this.e.getLayoutParams();
        RelativeLayout.LayoutParams lpProgress = (RelativeLayout.LayoutParams) this.f.getLayoutParams();
        // The arrow and the progress view share one right margin; when the attribute is absent,
        // the default is computed from 20.0F.
        lpArrow.rightMargin = lpProgress.rightMargin = ta.getDimensionPixelSize(R.styleable.common_footer_srlDrawableMarginRight, x2.b_2.c(20.0F));
        lpArrow.width = ta.getLayoutDimension(R.styleable.common_footer_srlDrawableArrowSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.common_footer_srlDrawableArrowSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(R.styleable.common_footer_srlDrawableProgressSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.common_footer_srlDrawableProgressSize, lpProgress.height);

        // srlDrawableSize is read after the specific arrow and progress sizes, so when present it
        // overrides both. Every read falls back to the value already in the params, so absent
        // attributes change nothing.
        lpArrow.width = ta.getLayoutDimension(R.styleable.common_footer_srlDrawableSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.common_footer_srlDrawableSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(R.styleable.common_footer_srlDrawableSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.common_footer_srlDrawableSize, lpProgress.height);
        // The finish-duration attribute falls back to the field's current value.
        this.m = ta.getInt(R.styleable.common_footer_srlFinishDuration, m);
        // The attribute's integer is used as an index into u2.c.i, so a value outside that array's
        // bounds throws when the footer is built.
        this.b_4 = u2.c.i[ta.getInt(R.styleable.common_footer_srlClassicsSpinnerStyle, b_4.a)];

        // An attribute drawable wins; otherwise a default drawable tinted 0xff666666 is created
        // only when the layout supplied none.
        if (ta.hasValue(R.styleable.common_footer_srlDrawableArrow)) {
            arrowView.setImageDrawable(ta.getDrawable(R.styleable.common_footer_srlDrawableArrow));
        } else if (arrowView.getDrawable() == null) {
            h = new a_2();
            h.a(0xff666666);
            arrowView.setImageDrawable(h);
        }
        if (ta.hasValue(R.styleable.common_footer_srlDrawableProgress)) {
            progressView.setImageDrawable(ta.getDrawable(R.styleable.common_footer_srlDrawableProgress));
        } else if (progressView.getDrawable() == null) {
            i = new r2.b_2();
            i.a(0xff666666);
            progressView.setImageDrawable(i);
        }
        if (ta.hasValue(R.styleable.common_footer_srlTextSizeTitle)) {
            // getDimensionPixelSize returns pixels, so the size is applied with COMPLEX_UNIT_PX to
            // avoid scaling it twice.
            d.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(R.styleable.common_footer_srlTextSizeTitle, x2.b_2.c(16.0F)));
        }

        // Colors are passed to the superclass only when the attribute is present, so unset
        // attributes leave the inherited colors.
        if (ta.hasValue(R.styleable.common_footer_srlPrimaryColor)) {
            super.t(ta.getColor(R.styleable.common_footer_srlPrimaryColor, 0));
        }
        if (ta.hasValue(R.styleable.common_footer_srlAccentColor)) {
            super.s(ta.getColor(R.styleable.common_footer_srlAccentColor, 0));
        }
        // Each text is resolved in three tiers: the XML attribute, then the static default, then
        // the string resource. With no srlTextPulling attribute and the default unchanged,
        // pullingText becomes DEFAULT_PULLING_TEXT; if that default is set to null,
        // R.string.srl_footer_pulling is used.
        if (ta.hasValue(R.styleable.common_footer_srlTextPulling)) {
            pullingText = ta.getString(R.styleable.common_footer_srlTextPulling);
        } else {
            if (DEFAULT_PULLING_TEXT != null){
                pullingText = DEFAULT_PULLING_TEXT;
            }else {
                pullingText = context.getString(R.string.srl_footer_pulling);
            }
        }
        if (ta.hasValue(R.styleable.common_footer_srlTextRelease)) {
            releaseText = ta.getString(R.styleable.common_footer_srlTextRelease);
        } else {
            if (DEFAULT_RELEASE_TEXT != null){
                releaseText = DEFAULT_RELEASE_TEXT;
            }else {
                releaseText = context.getString(R.string.srl_footer_release);
            }
        }
        if (ta.hasValue(R.styleable.common_footer_srlTextLoading)) {
            loadingText = ta.getString(R.styleable.common_footer_srlTextLoading);
        } else {
            if (DEFAULT_LOADING_TEXT != null){
                loadingText = DEFAULT_LOADING_TEXT;
            }else {
               loadingText = context.getString(R.string.srl_footer_loading);
            }
        }
        if (ta.hasValue(R.styleable.common_footer_srlTextRefreshing)) {
            refreshingText = ta.getString(R.styleable.common_footer_srlTextRefreshing);
        } else {
           if (DEFAULT_REFRESHING_TEXT != null){
               refreshingText = DEFAULT_REFRESHING_TEXT;
           }else {
               refreshingText = context.getString(R.string.srl_footer_refreshing);
           }
        }
        if (ta.hasValue(R.styleable.common_footer_srlTextFinish)) {
            finishText = ta.getString(R.styleable.common_footer_srlTextFinish);
        } else {
            if (DEFAULT_FINISH_TEXT != null){
                finishText = DEFAULT_FINISH_TEXT;
            }else {
                finishText = context.getString(R.string.srl_footer_finish);
            }
         }
        if (ta.hasValue(R.styleable.common_footer_srlTextFailed)) {
            failedText = ta.getString(R.styleable.common_footer_srlTextFailed);
        } else {
            if (DEFAULT_FAILED_TEXT != null){
                failedText = DEFAULT_FAILED_TEXT;
            }else {
                failedText = context.getString(R.string.srl_footer_failed);
            }
        }

        if (ta.hasValue(R.styleable.common_footer_srlTextNothing)) {
            nothingText = ta.getString(R.styleable.common_footer_srlTextNothing);
        } else {
            if (DEFAULT_NOTHING_TEXT != null){
                nothingText = DEFAULT_NOTHING_TEXT;
            }else {
                nothingText = context.getString(R.string.srl_footer_nothing);
            }
        }

        //通用属性
        if (ta.hasValue(R.styleable.common_footer_srlShowFooterImageView)) {
            showFooterImage = ta.getBoolean(R.styleable.common_footer_srlShowFooterImageView, false);
        }


        ta.recycle();
        progressView.animate().setInterpolator(null);
        // In the layout editor preview the footer shows the loading text with the progress view;
        // at runtime it starts with the pulling text and the arrow, with the progress view hidden.
        if (isInEditMode()) {
            d.setText(loadingText);
        } else {
            d.setText(pullingText);
        }
        if (isInEditMode()) {
            arrowView.setVisibility(GONE);
        } else {
            progressView.setVisibility(GONE);
        }
        // The hint image starts hidden; only b can show it.
        footImageView.setVisibility(GONE);
    }
    @Override
    public void a(@NonNull f_2 refreshLayout, @NonNull u2.b_2 oldState, @NonNull u2.b_2 newState) {
        View arrowView = this.e;
        // States are ignored in no-data mode so the nothing text and the hidden arrow stay put.
        // States with no case leave the views unchanged.
        if (!noMoreData) {
            switch (newState) {
                // None restores the arrow and title hidden by earlier states, then falls through
                // to PullUpToLoad to set the pulling text and point the arrow at 180 degrees.
                case None:
                    arrowView.setVisibility(VISIBLE);
                    d.setVisibility(VISIBLE);
                    // fall through
                case PullUpToLoad:
                    d.setText(pullingText);
                    arrowView.animate().rotation(180);
                    break;
                case Loading:
                case LoadReleased:
                    arrowView.setVisibility(GONE);
                    d.setText(loadingText);
                    break;
                case ReleaseToLoad:
                    d.setText(releaseText);
                    // Rotating to 0 flips the arrow away from the 180 degrees used while pulling,
                    // marking that release will load.
                    arrowView.animate().rotation(0);
                    break;
                case Refreshing:
                    d.setText(refreshingText);
                    arrowView.setVisibility(GONE);
                    break;
            }
        }
    }

    /**
     * 设定页面数据是否全部加载成功
     *
     * @param noMoreData 列表是否全部加载完毕
     * @return 是否操作成功
     */
    @Override
    public boolean b(boolean noMoreData) {
        // Only a real change does anything, so calling b(true) twice leaves the second call with
        // no effect; the method returns true either way.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            View arrowView = this.e;
            if (noMoreData) {
                //只有需要背景图时才设置
                if (showFooterImage) {
                    // Fresh SmartRefreshLayout params replace the footer's own, with the width
                    // taken from minScreenSize and the height from the common_footer_height
                    // dimension.
                    ViewGroup.MarginLayoutParams padding = new SmartRefreshLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    padding.width = minScreenSize;
                    padding.height = (int) getResources().getDimension(R.dimen.common_footer_height);
                    setLayoutParams(padding);

                    footImageView.setVisibility(VISIBLE);
                    footImageView.setImageResource(R.drawable.replaceable_drawable_common_no_data_footer);
                } else {
                    footImageView.setVisibility(GONE);
                }
                d.setText(nothingText);
                arrowView.setVisibility(GONE);
                // In no-data mode the title shows nothingText while both the arrow and the
                // progress view are hidden.
                f.setVisibility(GONE);
            } else {
                // Leaving no-data mode restores the pulling text and the arrow and hides the hint
                // image.
                d.setText(pullingText);
                arrowView.setVisibility(VISIBLE);
                footImageView.setVisibility(GONE);
            }
        }
        return true;
    }

    @Override
    public int h(@NonNull f_2 layout, boolean success) {
        // With data remaining, the title shows the finish or failed text according to success, and
        // the superclass result is returned; in no-data mode nothing changes and 0 is returned.
        if (!noMoreData) {
            d.setText(success ? finishText : failedText);
            return super.h(layout, success);
        }
        return 0;
    }

    @Override
    public void i(@NonNull f_2 refreshLayout, int footHeight, int extendHeight) {
        // Forwarded to the superclass only while more data can load.
        if (!noMoreData) {
            super.i(refreshLayout, footHeight, extendHeight);
        }
    }

    /**
     * Colors the hint image's background, which shows only in no-data mode when showFooterImage is
     * true.
     */
    public void setFootBackground(int color){
        if (footImageView != null){
            footImageView.setBackgroundColor(color);
        }
    }


    /**
     * The text persists only until the next state change or call to b replaces it.
     */
    public void setFootText(String str){
        if (d != null){
            d.setText(str);
        }
    }

    public void setFootTextColor(int color){
        if (d != null){
            d.setTextColor(color);
        }
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        // Colors are forwarded only when b_4 is u2.c.f; otherwise the call is ignored.
        if (b_4 == u2.c.f) {
            super.setPrimaryColors(colors);
        }
    }

    /**
     * Returns the arrow view captured in initView, the same one the state callback rotates and
     * hides.
     */
    public ImageView getArrowView() {
        return e;
    }

    public ImageView getProgressView() {
        return f;
    }

    public TextView getTitleText() {
        return d;
    }

}
