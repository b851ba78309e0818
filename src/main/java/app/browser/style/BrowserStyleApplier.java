/*
 * Applies a BrowserCustomStyleBean to an already-inflated browser layout: the toolbar with its
 * title and its back, close and more buttons, the loading-error page, and the loading panel.
 * applyStyle is the entry point. It looks up each view in rootView by id and changes it only when
 * the matching bean value is set. Integer.MAX_VALUE marks colours, sizes and drawable ids as
 * unset, and an empty string marks texts as unset. resolveDrawable, getLoadingImageSize and
 * validateLoadingSvga are the helpers it calls along the way.
 */
package app.browser.style;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.ralbetec.android.browser.R;
import com.ralbetec.android.browser.interactive.BrowserCustomStyleBean;
import com.ralbetec.android.browser.view.magiciv.MagicImageView;
import com.ralbetec.android.util.DensityUtils;

/**
 * just for 样式设置
 */
public class BrowserStyleApplier {
    private Context context;
    private View rootView;
    /**
     * May be null; applyStyle then only sets the base toolbar height and returns.
     */
    private BrowserCustomStyleBean style;

    public BrowserStyleApplier(Context context, BrowserCustomStyleBean style,View rootView) {
        this.style = style;
        this.rootView = rootView;
        this.context = context;
    }

    /**
     * Returns the loading animation size as (height, width), in that order. For each value it uses
     * the bean's pixel value, or 150dp converted by DensityUtils.dp2px when that value is 0.
     */
    private Pair<Integer, Integer> getLoadingImageSize() {
        int height = style.getLoadingSvgaImgHeightPx() == 0 ? DensityUtils.dp2px(context, 150) : style.getLoadingSvgaImgHeightPx();
        int width = style.getLoadingSvgaImgWidthPx() == 0 ? DensityUtils.dp2px(context, 150) : style.getLoadingSvgaImgWidthPx();
        return new Pair<>(height, width);
    }

    /**
     * Integer.MAX_VALUE is the bean's marker for no drawable and yields null, so callers test for
     * null. Any other id is loaded with the context theme, and an id that is not a drawable
     * resource makes getDrawable throw.
     */
    private Drawable resolveDrawable(@DrawableRes int id) {
        if (id == Integer.MAX_VALUE) {
            return null;
        }
        return context.getResources().getDrawable(id, context.getTheme());
    }

    /**
     * Opens the bean's asset by name and closes the stream at once. It returns that name when the
     * open succeeds and null when any exception is thrown, so applyStyle can choose between the
     * animation and the static image.
     */
    public String validateLoadingSvga() {
        try {
            context.getAssets().open(style.getLoadingSvgaImgAssetSrcName()).close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return style.getLoadingSvgaImgAssetSrcName();
    }

    public void applyStyle() {
        RelativeLayout rl_toolbar = rootView.findViewById(R.id.browser_toolbar_layout);
        ViewGroup.LayoutParams layoutParams = rl_toolbar.getLayoutParams();
        // The base toolbar height is the theme's actionBarSize plus the
        // replace_browser_toolbar_padding_top dimension. This runs before the null check so it
        // holds even without a style, and a bean toolbar height set below overrides it.
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        layoutParams.height = (int) (TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics())
                + context.getResources().getDimension(R.dimen.replace_browser_toolbar_padding_top));
        rl_toolbar.setLayoutParams(layoutParams);
        if (style == null) {
            return;
        }

        if (style.getToolbarBgColor() != Integer.MAX_VALUE)
            rl_toolbar.setBackgroundColor(style.getToolbarBgColor());
        // A background drawable, when set, replaces the background colour applied just above.
        Drawable drawable = resolveDrawable(style.getToolbarBgDrawable());
        if (drawable != null) {
            rl_toolbar.setBackground(drawable);
        }
        if (style.getToolbarHeight() != Integer.MAX_VALUE) {
            ViewGroup.LayoutParams params = rl_toolbar.getLayoutParams();
            params.height = style.getToolbarHeight();
            rl_toolbar.setLayoutParams(params);
        }
        TextView toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        // Gravity has no unset marker and is always applied.
        toolbarTitle.setGravity(style.getTitleGravity());
        // Size values are dimension resource ids resolved to pixels here, not raw sizes.
        if (style.getToolbarTitleSize() != Integer.MAX_VALUE)
            toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(style.getToolbarTitleSize()));
        if (style.isBoldtoolbarTitle()) {
            toolbarTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        ImageView backImgView = rootView.findViewById(R.id.toolbar_back_imgview);
        TextView backTextView = rootView.findViewById(R.id.toolbar_back_textview);
        String backText = style.getBackText();
        // Back text and back drawable each switch which of the two back views is visible. When
        // both are set, the drawable block runs last, so the image wins.
        if (!TextUtils.isEmpty(backText)) {
            backTextView.setText(backText);
            if (style.getBackTextSize() != Integer.MAX_VALUE) {
                backTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(style.getBackTextSize()));
            }
            backImgView.setVisibility(View.GONE);
            backTextView.setVisibility(View.VISIBLE);
        }
        Drawable backDrawable = resolveDrawable(style.getBackImgDrawable());
        if (backDrawable != null) {
            if (style.getBackImgBtnScaleType() != null) {
                backImgView.setScaleType(style.getBackImgBtnScaleType());
            }
            backImgView.setImageDrawable(backDrawable);
            backImgView.setVisibility(View.VISIBLE);
            backTextView.setVisibility(View.GONE);
        }
        // Hiding back uses INVISIBLE for both back and close so they keep their layout space. When
        // back is shown, a hidden close uses GONE. The start margin is applied only when the back
        // container's params are RelativeLayout params.
        if (!style.isShowBackBtn()) {
            rootView.findViewById(R.id.toolbar_back).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.toolbar_close).setVisibility(View.INVISIBLE);
        } else {
            rootView.findViewById(R.id.toolbar_close).setVisibility(style.isShowCloseBtn() ? View.VISIBLE : View.GONE);
            if (style.getBackImgBtnMarginStart() > 0) {
                View back = rootView.findViewById(R.id.toolbar_back);
                ViewGroup.LayoutParams lp = back.getLayoutParams();
                if (lp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) lp).setMarginStart(style.getBackImgBtnMarginStart());
                    back.setLayoutParams(lp);
                }
            }
        }

        ImageView moreImgView = rootView.findViewById(R.id.toolbar_more_imgview);
        TextView moreTextView = rootView.findViewById(R.id.toolbar_more_textview);
        String moreText = style.getMoreText();
        // Same text-then-image precedence as the back button.
        if (!TextUtils.isEmpty(moreText)) {
            moreTextView.setText(moreText);
            if (style.getMoreTextSize() != Integer.MAX_VALUE) {
                moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(style.getMoreTextSize()));
            }
            moreImgView.setVisibility(View.GONE);
            moreTextView.setVisibility(View.VISIBLE);
        }
        Drawable moreDrawable = resolveDrawable(style.getMoreImgDrawable());
        if (moreDrawable != null) {
            moreImgView.setImageDrawable(moreDrawable);
            moreImgView.setVisibility(View.VISIBLE);
            moreTextView.setVisibility(View.GONE);
        }

        TextView toolbarTitleColor = rootView.findViewById(R.id.toolbar_title);
        // One title colour also tints the back and more text views, even when they are hidden.
        if (style.getToolbarTitleColor() != Integer.MAX_VALUE) {
            toolbarTitleColor.setTextColor(style.getToolbarTitleColor());
            backTextView.setTextColor(style.getToolbarTitleColor());
            moreTextView.setTextColor(style.getToolbarTitleColor());
        }

        RelativeLayout errorPageView = rootView.findViewById(R.id.browser_loading_error_layout);
        ImageView errorBackIcon = rootView.findViewById(R.id.error_back_imgview);
        ImageView errorIcon = rootView.findViewById(R.id.browser_loading_error_img);
        TextView errorText = rootView.findViewById(R.id.browser_loading_error_text);
        // The error page's back icon reuses the toolbar back drawable and scale type so both
        // screens match.
        if (backDrawable != null) {
            if (style.getBackImgBtnScaleType() != null) {
                errorBackIcon.setScaleType(style.getBackImgBtnScaleType());
            }
            errorBackIcon.setImageDrawable(backDrawable);
        }
        Drawable errorImg = resolveDrawable(style.getLoadingErrorImgDrawable());
        if (errorImg != null) {
            errorIcon.setBackground(errorImg);
        }
        String errorTextContent = style.getLoadingErrorText();
        if (!TextUtils.isEmpty(errorTextContent)) {
            errorText.setText(errorTextContent);
        }
        // Text size and colour apply even when no custom text is given, restyling the layout's
        // default text.
        if (style.getLoadingErrorTextSize() != Integer.MAX_VALUE) {
            errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(style.getLoadingErrorTextSize()));
        }
        int errorTextColor = style.getLoadingErrorTextColor();
        if (errorTextColor != Integer.MAX_VALUE) {
            errorText.setTextColor(errorTextColor);
        }
        int errorBgColor = style.getLoadingErrorBgColor();
        if (errorBgColor != Integer.MAX_VALUE) {
            errorPageView.setBackgroundColor(errorBgColor);
        }

        RelativeLayout toolbarMore = rootView.findViewById(R.id.toolbar_more);
        if (!style.isShowMoreMenuBtn()) {
            toolbarMore.setVisibility(View.INVISIBLE);
        }

        LinearLayout loadingContentView = rootView.findViewById(R.id.browser_loading_layout);
        MagicImageView loadingSvgaView = rootView.findViewById(R.id.browser_loading_img);
        TextView loadingTextView = rootView.findViewById(R.id.browser_loading_text);
        // A loadable SVGA asset wins: the view is sized from getLoadingImageSize and loads it.
        // Otherwise the view wraps its content and shows the static loading drawable, if any, as
        // its background.
        String svgaFileName = validateLoadingSvga();
        ViewGroup.LayoutParams svgaLP = loadingSvgaView.getLayoutParams();
        if (!TextUtils.isEmpty(svgaFileName)) {
            Pair<Integer, Integer> imgSize = getLoadingImageSize();
            svgaLP.height = imgSize.first;
            svgaLP.width = imgSize.second;
            loadingSvgaView.load(svgaFileName);
        } else {
            svgaLP.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            svgaLP.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            Drawable loadingImg = resolveDrawable(style.getLoadingImgDrawable());
            if (loadingImg != null) {
                loadingSvgaView.setBackground(loadingImg);
            }
        }
        String loadingText = style.getLoadingText();
        if (!TextUtils.isEmpty(loadingText)) {
            loadingTextView.setText(loadingText);
        }
        if (style.getLoadingTextSize() != Integer.MAX_VALUE) {
            loadingTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(style.getLoadingTextSize()));
        }
        int loadingTextColor = style.getLoadingTextColor();
        if (loadingTextColor != Integer.MAX_VALUE) {
            loadingTextView.setTextColor(loadingTextColor);
        }
        int loadingBgColor = style.getLoadingBgColor();
        if (loadingBgColor != Integer.MAX_VALUE) {
            loadingContentView.setBackgroundColor(loadingBgColor);
        }

		ImageView closeImgView = rootView.findViewById(R.id.toolbar_close_imgview);
        int closeImgRes = style.getCloseImgRes();
		// A missing close image falls back to the default close mipmap.
		if(closeImgRes == Integer.MAX_VALUE){
			closeImgRes = R.mipmap.browser_default_close_icon;
		}
		closeImgView.setImageResource(closeImgRes);
        Drawable d = null;
        // d only decides the title margins below; a failed lookup is ignored and leaves d null.
        try {
            d = rootView.getContext().getDrawable(closeImgRes);
        }catch(Exception e){
        }
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) toolbarTitleColor.getLayoutParams();
		// Equal side margins keep the title centred between the side buttons: 70dp each side when
		// the close drawable resolves, 54dp otherwise. The title then fills the remaining width,
		// with its padding cleared.
		lp.rightMargin = lp.leftMargin = DensityUtils.dp2px(rootView.getContext(), d!= null ? 70:54);
		lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		toolbarTitleColor.setPadding(0,0,0,0);
		toolbarTitleColor.setLayoutParams(lp);
    }

    public BrowserCustomStyleBean getStyle() {
        return style;
    }
}
