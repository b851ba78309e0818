/*
 * Provides the load-more footer for a SmartRefreshLayout list. It inflates its own layout, binds
 * the arrow, progress, hint image and title views into fields inherited from ClassicsAbstract, and
 * reads ClassicsFooter XML attributes for finish duration, spinner style, colors and texts. The
 * refresh layout then drives it through onStateChanged, onStartAnimator and onFinish, which swap
 * the title text and arrow rotation. setNoMoreData flips a shared noMoreData flag that makes those
 * three callbacks stand aside and shows a hint image instead, optionally resizing the footer to a
 * fixed-size card. resetState clears the flag and restores the views.
 */
package com.ralbetec.jalnoren.android.videoplay.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralbetec.android.util.ScreenUtils;
import com.ralbetec.jalnoren.android.videoplay.R;

import com.scwang.smart.drawable.ProgressDrawable;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import app.utils.DimenUtils;

public class VideoPlayListFooterView extends ClassicsAbstract<ClassicsFooter>
        implements RefreshFooter {

    /**
     * Fallback texts used when the XML gives none. They are public and mutable, so a value
     * assigned here affects only footers constructed afterwards, and setting one to null makes
     * those footers use the string resource instead.
     */
    public static String defaultPullingText = "上拉加载更多";
    public static String defaultReleaseText = "释放立即加载";
    public static String defaultLoadingText = "正在加载...";
    public static String defaultRefreshingText = "正在刷新...";
    public static String defaultFinishText = "加载完成";
    public static String defaultFailedText = "加载失败";
    public static String defaultNothingText = "全部加载完成";

    /**
     * Image shown in hintView when setNoMoreData(true) runs; changing it later does not update a
     * hint already on screen.
     */
    @DrawableRes
    private int noMoreDataSrc = R.drawable.replaceable_drawable_common_no_data_footer;
    /**
     * Shorter screen side in pixels, used as the width of the full-screen no-more-data footer.
     */
    private int screenSize;
    protected String pullingText;
    protected String releaseText;
    protected String loadingText;
    protected String refreshingText;
    protected String finishText;
    protected String failedText;
    protected String nothingText;
    /**
     * While true, state changes, finish text and the start animation are all ignored, so the
     * nothing text and hint image stay in place.
     */
    protected boolean noMoreData = false;
    /**
     * Only read in setNoMoreData; when true, the footer is resized and given a background on
     * entering the no-more-data state.
     */
    protected boolean useFullScreenNoMoreData = false;
    private ImageView hintView;

    public VideoPlayListFooterView(Context context) {
        super(context, null, 0);
        initView(context, null, 0);
    }

    public VideoPlayListFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context, attrs, 0);
    }

    public VideoPlayListFooterView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Taking the smaller side keeps the width right in either orientation, for example
        // 1080x2340 gives 1080.
        screenSize = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());

        // The layout is attached directly to this view. The ids looked up below must exist in it,
        // because later code uses these fields without null checks.
        View.inflate(context, R.layout.video_view_video_player_list_footer, this);
        mArrowView = findViewById(R.id.srl_classics_arrow);
        mProgressView = findViewById(R.id.srl_classics_progress);
        hintView = findViewById(R.id.srl_iv_hint);
        mTitleText = findViewById(R.id.srl_classics_title);

        // Attributes come from the ClassicsFooter styleable, so this footer accepts the same XML
        // attributes as the library's classic footer; the array is recycled below after the last
        // read.
        TypedArray ta = context
                .obtainStyledAttributes(attrs, R.styleable.ClassicsFooter);

        mFinishDuration = ta.getInt(R.styleable.ClassicsFooter_srlFinishDuration, mFinishDuration);

        // The attribute holds an ordinal into SpinnerStyle.values and defaults to the current
        // style's ordinal; a value outside that array's range throws
        // ArrayIndexOutOfBoundsException.
        mSpinnerStyle = SpinnerStyle.values[ta
                .getInt(R.styleable.ClassicsFooter_srlClassicsSpinnerStyle,
                        mSpinnerStyle.ordinal)];

        // An XML progress drawable wins; otherwise a white ProgressDrawable is created only if the
        // inflated layout did not already supply one.
        if (ta.hasValue(R.styleable.ClassicsFooter_srlDrawableProgress)) {
            mProgressView.setImageDrawable(
                    ta.getDrawable(R.styleable.ClassicsFooter_srlDrawableProgress));
        } else if (mProgressView.getDrawable() == null) {
            mProgressDrawable = new ProgressDrawable();
            mProgressDrawable.setColor(ContextCompat.getColor(context, R.color.common_white));
            mProgressView.setImageDrawable(mProgressDrawable);
        }

        // The size is applied in raw pixels as resolved by the TypedArray, and only when the
        // attribute is present, so otherwise the layout's own text size stays.
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextSizeTitle)) {
            mTitleText
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(
                            R.styleable.ClassicsFooter_srlTextSizeTitle,
                            DimenUtils.dpToPx(16.0F)));
        }

        // Colors are applied only when the attribute is set, so the 0 default passed to getColor
        // is never used as a color.
        if (ta.hasValue(R.styleable.ClassicsFooter_srlPrimaryColor)) {
            super.setPrimaryColor(ta.getColor(R.styleable.ClassicsFooter_srlPrimaryColor, 0));
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlAccentColor)) {
            super.setAccentColor(ta.getColor(R.styleable.ClassicsFooter_srlAccentColor, 0));
        }

        // Each text resolves in the same order: the XML attribute first, then the static default
        // if it is non-null, then the library string resource.
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextPulling)) {
            pullingText = ta.getString(R.styleable.ClassicsFooter_srlTextPulling);
        } else {
            if (defaultPullingText != null) {
                pullingText = defaultPullingText;
            } else {
                pullingText = context.getString(R.string.srl_footer_pulling);
            }
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextRelease)) {
            releaseText = ta.getString(R.styleable.ClassicsFooter_srlTextRelease);
        } else {
            if (defaultReleaseText != null) {
                releaseText = defaultReleaseText;
            } else {
                releaseText = context.getString(R.string.srl_footer_release);
            }
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextLoading)) {
            loadingText = ta.getString(R.styleable.ClassicsFooter_srlTextLoading);
        } else {
            if (defaultLoadingText != null) {
                loadingText = defaultLoadingText;
            } else {
                loadingText = context.getString(R.string.srl_footer_loading);
            }
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextRefreshing)) {
            refreshingText = ta.getString(R.styleable.ClassicsFooter_srlTextRefreshing);
        } else {
            if (defaultRefreshingText != null) {
                refreshingText = defaultRefreshingText;
            } else {
                refreshingText = context.getString(R.string.srl_footer_refreshing);
            }
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextFinish)) {
            finishText = ta.getString(R.styleable.ClassicsFooter_srlTextFinish);
        } else {
            if (defaultFinishText != null) {
                finishText = defaultFinishText;
            } else {
                finishText = context.getString(R.string.srl_footer_finish);
            }
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextFailed)) {
            failedText = ta.getString(R.styleable.ClassicsFooter_srlTextFailed);
        } else {
            if (defaultFailedText != null) {
                failedText = defaultFailedText;
            } else {
                failedText = context.getString(R.string.srl_footer_failed);
            }
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextNothing)) {
            nothingText = ta.getString(R.styleable.ClassicsFooter_srlTextNothing);
        } else {
            if (defaultNothingText != null) {
                nothingText = defaultNothingText;
            } else {
                nothingText = context.getString(R.string.srl_footer_nothing);
            }
        }

        // Must follow the last attribute read, since the TypedArray is not usable once recycled.
        ta.recycle();

        mProgressView.animate().setInterpolator(null);
        // In the layout editor the footer previews its loading look, with loading text and the
        // arrow hidden; at runtime it starts in the pulling look with the progress view hidden.
        mTitleText
                .setText(isInEditMode() ? loadingText : pullingText);

        if (isInEditMode()) {
            mArrowView.setVisibility(GONE);
        } else {
            mProgressView.setVisibility(GONE);
        }

        // The hint image becomes visible only through setNoMoreData(true).
        hintView.setVisibility(View.GONE);
    }


    @NonNull
    public ImageView getArrowView() {
        return mArrowView;
    }

    /**
     * 获取进度视图
     */
    @NonNull
    public ImageView getProgressView() {
        return mProgressView;
    }

    /**
     * 获取标题文本视图
     */
    @NonNull
    public TextView getTitleText() {
        return mTitleText;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
            @NonNull RefreshState newState) {
            // In the no-more-data state every transition is ignored, so the nothing text and
            // hidden arrow set by setNoMoreData are not overwritten.
            if (!noMoreData) {
                switch (newState) {
                // None re-shows the arrow and title, which loading or refreshing may have hidden,
                // then falls into the pull-up branch.
                case None:
                    mArrowView.setVisibility(VISIBLE);
                    mTitleText.setVisibility(VISIBLE);
                    // falls through to show the pulling state
                case PullUpToLoad:
                    mTitleText
                            .setText(pullingText);
                    // Pulling turns the arrow to 180 degrees and ReleaseToLoad turns it back to 0,
                    // so it animates between the two as the drag crosses the release threshold.
                    mArrowView.animate().rotation(180);
                    break;
                case Loading:
                case LoadReleased:
                    mArrowView.setVisibility(GONE);
                    mTitleText
                            .setText(loadingText);
                    break;
                case ReleaseToLoad:
                    mTitleText
                            .setText(releaseText);
                    mArrowView.animate().rotation(0);
                    break;
                case Refreshing:
                    mTitleText
                            .setText(refreshingText);
                    mArrowView.setVisibility(GONE);
                    break;
                default:
                    break;
                }
            }
    }

    @Override
    public boolean setNoMoreData(boolean noMore) {
        // Repeated calls with the same value do nothing, so the views are rebuilt only on an
        // actual change.
        if (noMoreData != noMore) {
            noMoreData = noMore;
            if (noMore) {
                if (useFullScreenNoMoreData) {
                    SmartRefreshLayout.LayoutParams layoutParams =
                            new SmartRefreshLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                    // The MATCH_PARENT values passed to the constructor are overwritten at once:
                    // the width becomes the shorter screen side and the height the 80dp dimension.
                    layoutParams.width = screenSize;
                    layoutParams.height = (int) getResources()
                            .getDimension(R.dimen.common_dp_80);
                    setLayoutParams(layoutParams);
                    setBackgroundResource(R.drawable.replaceable_drawable_common_no_data_footer);
                }
                mTitleText
                        .setText(nothingText);
                mArrowView.setVisibility(GONE);
                // Both the arrow and the progress view are hidden, so only the title and hint
                // image remain visible.
                mProgressView.setVisibility(GONE);
                hintView.setImageResource(noMoreDataSrc);
                hintView.setVisibility(VISIBLE);
            } else {
                mTitleText
                        .setText(pullingText);
                mArrowView.setVisibility(VISIBLE);
                hintView.setVisibility(GONE);
            }
        }
        // Returns true for both values, including when nothing changed.
        return true;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // With no more data, the base finish is skipped so the nothing text stays, and 0 is
        // returned as the delay before the layout closes.
        if (!noMoreData) {
            mTitleText.setText(success ? finishText : failedText);
            return super.onFinish(refreshLayout, success);
        }
        return 0;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Skipping the base call keeps the progress animation from starting under the no-more-data
        // hint.
        if (!noMoreData) {
            super.onStartAnimator(refreshLayout, height, maxDragHeight);
        }
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        // Colors pushed by the refresh layout are applied only in FixedBehind style; in every
        // other style the call is ignored and the footer keeps its own colors.
        if (mSpinnerStyle == SpinnerStyle.FixedBehind) {
            super.setPrimaryColors(colors);
        }
    }

    /**
     * Takes effect the next time setNoMoreData switches to true.
     */
    public void setNoMoreDataSrc(@DrawableRes int drawableRes) {
        this.noMoreDataSrc = drawableRes;
    }


    /**
     * Clears the flag directly instead of going through setNoMoreData(false), so the title text is not changed
     * here.
     */
    public void resetState() {
        noMoreData = false;
        // Writes the base class padding fields to 10dp each; the layout params set for the
        // full-screen case are left as they are.
        mPaddingTop = DimenUtils.dpToPx(10.0F);
        mPaddingBottom = DimenUtils.dpToPx(10.0F);
        hintView.setVisibility(GONE);
        mTitleText.setVisibility(VISIBLE);
        mArrowView.setVisibility(VISIBLE);
        // Restores the base background color in place of the no-more-data background drawable.
        setBackgroundColor(mBackgroundColor);
    }
}
