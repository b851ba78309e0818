/*
 * Video cover card for focus-driven navigation, configured by chained setters and then built by
 * initView. initView inflates an outer-title or inner-title layout, loads the cover, and applies
 * title, subtitle, serial label, corner flag and rounded border backgrounds. Setters only store
 * values, so they take effect at the next initView, which clears and rebuilds all children. Focus
 * changes do the rest: onFocusChanged scales the tag and label, re-constrains the inner-title
 * layout, updates the border and adds or removes a play animation.
 */
package com.ralbetec.jalnoren.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.opensource.svgaplayer.SVGAImageView;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;

import java.util.Objects;

import app.badge.CornerFlagFactory;
import app.log2.Logger;
import app.utils.DimenUtils;
import app.utils.ImageLoadUtils;
import app.utils.ResourceUtils;

/**
 * 描述：焦点态的视频封面
 *
 */
public class VideoFocusStatusView extends ConstraintLayout {

    /**
     * Set by initView through inflate with attachToRoot true, which returns the parent passed in,
     * so this holds this view itself.
     */
    private ConstraintLayout rootLayout;
    /**
     * This and the other nullable views stay null until initView finds them in the inflated
     * layout.
     */
    @Nullable
    private ImageView videoImage;
    @Nullable
    private TextView titleView;
    @Nullable
    private TextView subTitleView;
    @Nullable
    private TextView serialView;
    @Nullable
    private ImageView tagImage;
    @Nullable
    private View serialShader;
    @Nullable
    private View outerFocusedBg;
    @Nullable
    private View innerFocusedBg;
    @Nullable
    private CardView cardView;
    @Nullable
    private SVGAImageView focusedPlayView;

    /**
     * Combined with titleVisible in isOuterStyle to pick the layout and the focus behaviour.
     */
    private boolean outerTitle = false;
    private String category;
    private String title;
    private String subTitle;
    private String serialText;

    /**
     * Taken from the place_holder_res_id attribute with a default drawable, and used as both the
     * placeholder and the error image.
     */
    private int placeHolderResId;
    /**
     * In dp, converted with dp2px wherever a radius is applied.
     */
    private int cornerRadius = ResourceUtils.getRoundCornerSize();

    private String imageUrl;
    /**
     * Resource passed to the corner flag on tagImage; also part of equals and hashCode.
     */
    private int imageResId;
    /**
     * Set only by setSerial; together with a non-empty serialText it decides whether the label is
     * shown.
     */
    private boolean serial = false;
    private boolean titleVisible = false;

    /**
     * Set by setPlayable; only when true does gaining focus add the play animation.
     */
    private boolean playable = false;

    /**
     * Built lazily by the getters and rebuilt by setters that call initLoadConfigs.
     */
    private ImageLoadConfig imageLoadConfig;
    private ImageLoadConfig imageLoadGifConfig;

    public VideoFocusStatusView(@NonNull Context context) {
        this(context, null);
    }

    public VideoFocusStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoFocusStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoFocusStatusView);

        placeHolderResId = a.getResourceId(R.styleable.VideoFocusStatusView_place_holder_res_id,
                R.drawable.replaceable_drawable_common_video_default);
        a.getString(R.styleable.VideoFocusStatusView_view_dimens_ratio);

        // Must come after the attribute values are read, since a recycled array can no longer be
        // used.
        a.recycle();

        //避免焦点动画被切掉
        setClipToOutline(false);
        setClipToPadding(false);
        setClipChildren(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's width and height specs are ignored; both are rebuilt from this view's own
        // layout params.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Before this view has params, it measures as match_parent by wrap_content, which gives
        // unspecified specs on both axes.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a zero, unspecified parent spec, a fixed width such as 300 gives EXACTLY 300, while
        // match_parent or wrap_content give an unspecified width.
        widthMeasureSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int height = layoutParams.height;
        // Only a positive height is exact, so a height of 0 is measured by content like
        // wrap_content.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            // 没有固定高度时按内容自然测量
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        //调整内标题描边背景的图层偏移
        applyLayerInset();
        // applyLayerInset runs before this call, so it reads the height from the previous measure
        // pass, which is 0 the first time.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only acts when the inner border background is a layer list whose second layer is a shape.
     */
    private void applyLayerInset() {
        if (innerFocusedBg == null) {
            return;
        }
        if (innerFocusedBg.getBackground() instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) innerFocusedBg.getBackground();
            if (layerDrawable.getDrawable(1) instanceof GradientDrawable) {
                // The top inset leaves layer 1 covering only the bottom 80dp. With a measured
                // height of 400px and 80dp equal to 160px, the inset is 240px.
                layerDrawable.setLayerInset(1, 0, getMeasuredHeight() - DimenUtils.dp2px(80), 0, 0);
            }
            innerFocusedBg.setBackground(layerDrawable);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VideoFocusStatusView that = (VideoFocusStatusView) o;
        // Compares the content setters' values only; serialText, cornerRadius, placeHolderResId
        // and any view or focus state are not compared, and hashCode uses the same fields.
        return outerTitle == that.outerTitle
                && serial == that.serial
                && titleVisible == that.titleVisible
                && playable == that.playable
                && imageResId == that.imageResId
                && Objects.equals(imageUrl, that.imageUrl)
                && Objects.equals(title, that.title)
                && Objects.equals(category, that.category)
                && Objects.equals(subTitle, that.subTitle);
    }

    @Override
    public int hashCode() {
        return Objects.hash(outerTitle, serial, titleVisible, playable, imageResId, imageUrl, title, category, subTitle);
    }

    @Override
    public String toString() {
        return "VideoFocusStatusView{" +
                category + "——" +
                title +
                "'" + super.toString() +
                '}';
    }

    @NonNull
    protected ImageLoadConfig getImageLoadConfig() {
        if (imageLoadConfig == null) {
            initLoadConfigs();
        }
        return imageLoadConfig;
    }

    @NonNull
    protected ImageLoadConfig getImageLoadGifConfig() {
        if (imageLoadGifConfig == null) {
            initLoadConfigs();
        }
        return imageLoadGifConfig;
    }

    /**
     * Both configs depend only on placeHolderResId; the second one differs only in loading the
     * image as a GIF.
     */
    private void initLoadConfigs() {
        imageLoadConfig = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(placeHolderResId)
                .setErrorResId(placeHolderResId)
                .build();

        imageLoadGifConfig = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(placeHolderResId)
                .setErrorResId(placeHolderResId)
                .setAsGif(true)
                .build();
    }

    /**
     * 初始化视图
     */
    public void initView() {
        // removeAllViews lets repeated calls rebuild from scratch, and it also removes any play
        // animation that was added. The card, title, subtitle and serial views are used below
        // without null checks, so each layout must contain them.
        removeAllViews();
        //root layout
        rootLayout = (ConstraintLayout) LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        //设置焦点
        rootLayout.setFocusable(true);
        // Because the returned root is this view, these calls make the card itself focusable,
        // which is what lets onFocusChanged run.
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.setClickable(true);
        //避免焦点动画被切掉
        rootLayout.setClipChildren(false);
        rootLayout.setClipToPadding(false);
        //视频封面
        videoImage = rootLayout.findViewById(R.id.ivFocusableVideo);
        //视频封面容器
        cardView = rootLayout.findViewById(R.id.cvFocusableVideo);
        //标题
        titleView = rootLayout.findViewById(R.id.tvVideoTitle);
        //副标题
        subTitleView = rootLayout.findViewById(R.id.tvSubTitle);
        //标签
        serialView = rootLayout.findViewById(R.id.tvVideoSerial);
        //类型图标
        tagImage = rootLayout.findViewById(R.id.ivVideoTag);
        //标签阴影
        serialShader = rootLayout.findViewById(R.id.viewVideoSerialShader);
        //描边1
        outerFocusedBg = rootLayout.findViewById(R.id.viewTitleOuterFocusedBg);
        //描边2
        innerFocusedBg = rootLayout.findViewById(R.id.viewTitleInnerFocusedBg);

        //圆角
        cardView.setRadius(DimenUtils.dp2px(cornerRadius));

        //视频图片
        loadImage();

        //视频标题
        titleView.setText(title);
        // The title is hidden when titleVisible is false; isOuterStyle then treats the card as
        // outer style as well.
        titleView.setVisibility(titleVisible ? VISIBLE : GONE);

        // In inner style a subtitle shows only while the card has focus. In outer style it shows
        // whenever the title is visible and the subtitle is non-empty.
        final boolean subVisible = titleVisible && !TextUtils.isEmpty(subTitle) && (isOuterStyle() || hasFocus());
        //视频副标题
        subTitleView.setText(subTitle);
        subTitleView.setVisibility(subVisible ? VISIBLE : GONE);
        if (innerFocusedBg != null && !isOuterStyle()) {
            // Chooses the inner border variant by whether a subtitle exists. This must come before
            // applyCornerRadius, because setting the resource replaces the background whose radii
            // are set there.
            innerFocusedBg.setBackgroundResource(titleVisible && !TextUtils.isEmpty(subTitle) ? R.drawable.common_inner_title_focus_gain_bg_with_subtitle : R.drawable.common_inner_title_focus_gain_bg);
        }
        //描边背景
        applyCornerRadius(outerFocusedBg, false, true, false);
        // The outer border gets all four corners rounded; the inner one gets square top corners on
        // a single shape, or a fully rounded first layer and a bottom-only second layer. Both
        // calls pass false for logging.
        applyCornerRadius(innerFocusedBg, true, false, false);

        //标签文字
        serialView.setText(serialText);
        // The displayed text comes from setSerialText, while visibility also needs the flag from
        // setSerial. For example, setSerial with text containing 连载 and an empty setSerialText
        // still hides the label.
        serialView.setVisibility(serial && !TextUtils.isEmpty(serialText) ? VISIBLE : GONE);
        //标签右上角
        CornerFlagFactory.create().setFlagRes(imageResId).applyTo(tagImage);
    }

    private int getLayoutId() {
        // The choice is fixed when initView inflates, so style changes need another initView call.
        if (isOuterStyle()) {
            return R.layout.common_video_item_title_outer_focus_layout;
        }
        return R.layout.common_video_item_title_inner_focus_layout;
    }

    /**
     * 是否使用外标题
     */
    private boolean isOuterStyle() {
        // The inner layout is used only when the title is visible and outerTitle is false; a
        // hidden title always falls back to the outer layout.
        return outerTitle || !titleVisible;
    }

    public void releaseImages() {
        // Covers the cover image and the corner flag; the view fields are null if initView never
        // ran.
        ImageLoadUtils.clearImage(videoImage);
        ImageLoadUtils.clearImage(tagImage);
    }

    public View getImageView() {
        // Returns the card container around the cover image, not the ImageView, or null before
        // initView.
        return cardView;
    }

    public int getPlaceHolderResId() {
        return placeHolderResId;
    }

    public VideoFocusStatusView setCategory(String category) {
        this.category = category;
        return this;
    }

    public VideoFocusStatusView setTitle(String title) {
        this.title = title;
        return this;
    }

    public VideoFocusStatusView setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        // Rebuilds the image configs; the new radius reaches the card and borders only at the next
        // initView.
        initLoadConfigs();
        return this;
    }

    public VideoFocusStatusView setPlaceHolderResId(int placeHolderResId) {
        this.placeHolderResId = placeHolderResId;
        // Rebuilds the configs so the next image load uses the new placeholder and error image.
        initLoadConfigs();
        return this;
    }

    public VideoFocusStatusView setOuterTitle(boolean outerTitle) {
        this.outerTitle = outerTitle;
        return this;
    }

    /**
     * 标签含“连载”时显示标签文字
     */
    public VideoFocusStatusView setSerial(String serialText) {
        // Only sets the flag; the argument itself is not stored, and null clears the flag.
        serial = serialText != null && (serialText.contains("连载"));
        return this;
    }

    /**
     * 资源类型为 Album_Media_Ref 或 Media_Album 时可播放
     */
    public VideoFocusStatusView setPlayable(String resourceMediaType) {
        // A null type keeps the previous playable value, while any other type outside the two
        // listed ones resets it to false.
        if (resourceMediaType == null) {
            return this;
        }
        if (resourceMediaType.equals("Album_Media_Ref") || resourceMediaType.equals("Media_Album")) {
            playable = true;
        } else {
            playable = false;
        }
        return this;
    }

    public VideoFocusStatusView setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public VideoFocusStatusView setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public VideoFocusStatusView setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
        return this;
    }

    public VideoFocusStatusView setSerialText(String serialText) {
        this.serialText = serialText;
        return this;
    }

    public VideoFocusStatusView setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    @Override
    protected void onFocusChanged(boolean hasFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
        // Only focus gain is skipped while image requests are paused, so losing focus always
        // restores the unfocused state.
        if (hasFocus && Glide.with(ModuleManager.getAppContext()).isPaused()) {
            //图片请求暂停时不触发动画
            return;
        }
        //焦点缩放
        DimenUtils.scaleWithDuration(tagImage, 1.05f, 80, hasFocus);
        // The serial label is scaled without the explicit duration that the tag image uses.
        DimenUtils.scaleOnFocus(serialView, 1.1f, hasFocus);
        //内标题样式
        if (!isOuterStyle()) {
            // Only the inner style moves its title, subtitle and label on focus; the outer layout
            // keeps its constraints.
            applyFocusStyle(hasFocus);
        }
        DimenUtils.updateTitleFocus(titleView, hasFocus);
        //描边背景
        DimenUtils.updateFocusBorder(cardView,
                isOuterStyle() ? outerFocusedBg : innerFocusedBg,
                isOuterStyle() ? null : serialShader,
                hasFocus);
        //播放按钮
        updatePlayView(hasFocus);
    }

    /**
     * 内标题样式的焦点处理
     */
    private void applyFocusStyle(boolean focus) {
        //标题
        if (focus) {
            // Focused inner titles take the main color and go back to white when focus is lost.
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_main_color));
        } else {
            titleView.setTextColor(Color.WHITE);
        }
        //布局
        updateTitleLayout(focus);
        // Title layout runs first and reads the serial label's visibility to set its own bottom
        // padding.
        updateSubTitleLayout(focus);
        updateSerialLayout(focus);
    }

    private void updateSubTitleLayout(boolean focus) {
        // Reached only in inner style, where innerFocusedBg comes from the layout. Because
        // isOuterStyle is false here, the subtitle becomes visible only while the card has focus.
        ConstraintLayout.LayoutParams bgLayoutParams = (ConstraintLayout.LayoutParams) innerFocusedBg.getLayoutParams();
        final boolean subVisible = titleVisible && !TextUtils.isEmpty(subTitle) && (isOuterStyle() || focus);
        subTitleView.setText(subTitle);
        // The anchor is reset to the bottom guide on every call, which undoes the focused
        // anchoring when focus is lost.
        bgLayoutParams.bottomToBottom = R.id.glBottom;
        if (subVisible) {
            subTitleView.setVisibility(VISIBLE);
            if (focus) {
                // While focused with a visible subtitle, the border background stretches down to
                // the subtitle's bottom.
                bgLayoutParams.bottomToBottom = R.id.tvSubTitle;
            }
        } else {
            subTitleView.setVisibility(GONE);
        }
        innerFocusedBg.setLayoutParams(bgLayoutParams);
    }

    private void updateTitleLayout(boolean focus) {
        ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        if (focus) {
            // When focused, the title drops its top anchor and its left-of-label constraint, and
            // is pinned to the parent bottom and the card's right edge with 22dp sides and 16dp
            // bottom.
            titleLayoutParams.topToTop = ConstraintSet.UNSET;
            titleLayoutParams.rightToLeft = ConstraintSet.UNSET;
            titleLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
            titleLayoutParams.rightToRight = R.id.cvFocusableVideo;
            titleLayoutParams.topMargin = 0;
            titleLayoutParams.leftMargin = DimenUtils.dp2px(22);
            titleLayoutParams.rightMargin = DimenUtils.dp2px(22);
            titleLayoutParams.bottomMargin = DimenUtils.dp2px(16);
        } else {
            // When unfocused, the title ends at the serial label again, with a 30dp left margin
            // and bottom spacing taken from dimensions.
            titleLayoutParams.rightToLeft = R.id.tvVideoSerial;
            titleLayoutParams.rightToRight = ConstraintSet.UNSET;
            titleLayoutParams.topMargin = 0;
            titleLayoutParams.leftMargin = DimenUtils.dp2px(30);
            titleLayoutParams.rightMargin = DimenUtils.getDimen(R.dimen.common_album_no_margin_left);
            titleLayoutParams.bottomMargin = DimenUtils.getDimen(R.dimen.common_focus_status_item_title_margin_bottom);
        }

        titleView.setLayoutParams(titleLayoutParams);
        // An 8dp bottom pad applies only when unfocused and the label is visible; focus always
        // clears it.
        int pBottom = serialView != null && serialView.getVisibility() == View.VISIBLE && !focus ? DimenUtils.dp2px(8) : 0;
        titleView.setPadding(0, 0, 0, pBottom);
    }

    private void updateSerialLayout(boolean focus) {
        ConstraintLayout.LayoutParams serialLayoutParams = (ConstraintLayout.LayoutParams) serialView.getLayoutParams();
        // When focused, the label moves to the card's left edge, 86dp up; otherwise it goes back
        // to the right edge with a 24dp inset.
        if (focus) {
            serialLayoutParams.rightToRight = ConstraintSet.UNSET;
            serialLayoutParams.leftToLeft = R.id.cvFocusableVideo;
            serialLayoutParams.bottomMargin = DimenUtils.dp2px(86);
            serialLayoutParams.leftMargin = DimenUtils.getDimen(R.dimen.common_album_no_margin_left);
            serialLayoutParams.rightMargin = 0;
        } else {
            serialLayoutParams.rightToRight = R.id.cvFocusableVideo;
            serialLayoutParams.leftToLeft = ConstraintSet.UNSET;
            serialLayoutParams.bottomMargin = DimenUtils.getDimen(R.dimen.common_focus_status_item_title_margin_bottom);
            serialLayoutParams.rightMargin = DimenUtils.dp2px(24);
            serialLayoutParams.leftMargin = 0;
        }
        serialView.setLayoutParams(serialLayoutParams);
    }

    /**
     * 支持多次调用，避免多次添加播放按钮
     */
    private void updatePlayView(boolean focus) {
        // The view is inflated once and cached, so this is never null below.
        SVGAImageView svgaImageView = getViewFocusedPlayView();
        if (focus) {
            if (playable) {
                // Checking for an existing child keeps repeated focus gains from adding the button
                // twice.
                if (indexOfChild(svgaImageView) < 0) {
                    //无播放按钮的情况下，添加播放按钮
                    int playButtonSize = DimenUtils.getDimen(R.dimen.common_focused_player_size);
                    ConstraintLayout.LayoutParams question_params = new ConstraintLayout.LayoutParams(playButtonSize,
                            playButtonSize);
                    question_params.rightToRight = ConstraintSet.PARENT_ID;
                    question_params.bottomToBottom = ConstraintSet.PARENT_ID;
                    question_params.rightMargin = DimenUtils.dp2px(13);
                    if (isOuterStyle()) {
                        // Zero-height titles add nothing, for example when a title is gone or not
                        // yet measured. With a title of 40px, a subtitle of 30px and 1dp equal to
                        // 2px, the bottom margin is 22 + (40 + 48) + (30 + 8) = 148px, which keeps
                        // the button above the titles.
                        int titleMargin = titleView.getMeasuredHeight() == 0 ? 0 : (titleView.getMeasuredHeight() + DimenUtils.dp2px(24));
                        int subTitleMargin = subTitleView.getMeasuredHeight() == 0 ? 0 : (subTitleView.getMeasuredHeight() + DimenUtils.dp2px(4));
                        question_params.bottomMargin = DimenUtils.dp2px(11) + titleMargin + subTitleMargin;
                    } else {
                        // In inner style the titles sit over the cover, so the button stays 8dp
                        // from the bottom.
                        question_params.bottomMargin = DimenUtils.dp2px(8);
                    }
                    addView(svgaImageView, question_params);
                }
                //播放按钮动画
                svgaImageView.startAnimation();
            }
        } else {
            if (svgaImageView != null) {
                // The view is removed on focus loss, so each new focus adds it again with margins
                // taken from the current title heights.
                svgaImageView.clearAnimation();
                removeView(svgaImageView);
            }
        }
    }

    private void loadImage() {
        // Both configs are passed, so the loader can choose between the still and the GIF variant.
        ImageLoadUtils.loadImage(videoImage, imageUrl, getImageLoadConfig(), getImageLoadGifConfig());
    }

    private void applyCornerRadius(View view, boolean fixSrcTop, boolean onlyBottom, boolean log) {
        if (view == null) {
            return;
        }
        Drawable back = view.getBackground();

        // The stored dp radius converted to pixels; the card and the border shapes all use this
        // value.
        int cornerSize = DimenUtils.dp2px(cornerRadius) + 0;
        // With fixSrcTop set, a single-shape background gets square top corners and only the
        // bottom is rounded.
        int topCornerSize = fixSrcTop ? 0 : cornerSize;

        // Resetting the card radius on every call keeps the card corners matching the border
        // corners.
        cardView.setRadius(cornerSize);
        if (back instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) back;
            // Giving the first two layers ids 0 and 1 lets setDrawableByLayerId address them by
            // position.
            layerDrawable.setId(0, 0);
            layerDrawable.setId(1, 1);
            if (layerDrawable.getDrawable(0) instanceof GradientDrawable) {
                //两个图层背景的 id 分别为 0，1
                GradientDrawable drawable = (GradientDrawable) layerDrawable.getDrawable(0);
                // Mutating gives this view its own drawable state, so the radius change does not
                // reach other views using the same resource.
                drawable.mutate();
                drawable.setCornerRadius(cornerSize);

                layerDrawable.setDrawableByLayerId(0, drawable);
                if (log) {
                    Logger.logVerbose("4Test->获取layer第一层(4个圆角)>>>title: " + title + " ,cornerSize : " + cornerSize);
                }
            }
            if (layerDrawable.getDrawable(1) instanceof GradientDrawable) {
                //两个图层背景的 id 分别为 0，1
                GradientDrawable drawable = (GradientDrawable) layerDrawable.getDrawable(1);
                drawable = (GradientDrawable) drawable.mutate();
                // Radii run as x,y pairs from top-left clockwise, so the four zeros keep the top
                // corners square and only the bottom ones are rounded.
                drawable.setCornerRadii(new float[]{0, 0, 0, 0, cornerSize, cornerSize, cornerSize, cornerSize});
                layerDrawable.setDrawableByLayerId(1, drawable);
                if (log) {
                    Logger.logVerbose("4Test->获取layer第二层(只有下圆角)>>>title: " + title + " ,cornerSize : " + cornerSize);
                }
            }
            view.setBackground(layerDrawable);
        } else if (back instanceof GradientDrawable) {
            //只有一层的情况
            GradientDrawable drawable = (GradientDrawable) back;
            drawable.mutate();
            // For example, with fixSrcTop true and 8dp equal to 16px, this gives top corners of 0
            // and bottom corners of 16px.
            drawable.setCornerRadii(new float[]{
                    topCornerSize, topCornerSize, topCornerSize, topCornerSize,
                    cornerSize, cornerSize, cornerSize, cornerSize});
            view.setBackground(drawable);
            if (log) {
                Logger.logVerbose("4Test->外标题圆角（只有一层）>>>title: " + title + " ,topCornerSize : " + topCornerSize + ",cornerSize: " + cornerSize);
            }
        }
    }

    private SVGAImageView getViewFocusedPlayView() {
        if (focusedPlayView == null) {
            // Inflated without attaching, with this view given only as the parent for the layout;
            // updatePlayView adds it later with its own size and constraints.
            focusedPlayView = (SVGAImageView) LayoutInflater.from(getContext()).inflate(
                    R.layout.common_focus_status_view_player,
                    VideoFocusStatusView.this,
                    false);
        }
        return focusedPlayView;
    }
}
