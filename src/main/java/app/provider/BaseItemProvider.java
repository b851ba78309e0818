/*
 * Base for the card renderers of the page engine, layered on provider.BaseItemProvider. Binding
 * runs convert, then bindItem, then bindData, which subclasses override; the view type flows the
 * same way from getViewType. Sizes come from DimenUtils, images load through two lazily built
 * configs, and bindFocus installs a focus listener that writes the focused item into the shared
 * PageItemState before calling the subclass hooks and the caller's listener.
 */
package app.provider;

import android.view.View;
import android.widget.ImageView;

import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;

import app.grid.PageItemState;
import app.utils.DimenUtils;
import app.utils.ImageLoadUtils;
import app.utils.ResourceUtils;

/**
 * Renderer of one item type of the page engine's card grids: the layout, the view type, how an
 * item is bound, its sizes (in dp of the 1920-wide design), its image with placeholder, and the
 * focus handling that records the focused item in the page's PageItemState. Several names of a
 * call are the ones the page items of the app use.
 */
public abstract class BaseItemProvider<T extends DataBean<MainFieldDataBean>> extends provider.BaseItemProvider<T> {

    /**
     * Built on first use and kept, so placeholder and error ids are read once per provider.
     */
    private ImageLoadConfig imageLoadConfig;
    private ImageLoadConfig coverLoadConfig;

    /**
     * Subclasses override this one; getItemType and getItemViewType both return the same value.
     */
    public int getViewType() {
        return 0;
    }

    @Override
    public int getItemType() {
        return getViewType();
    }

    @Override
    public int getItemViewType() {
        return getItemType();
    }

    /**
     * Adapter entry point; subclasses hook in at bindItem or bindData, which does nothing here.
     */
    @Override
    public void convert(BaseViewHolder helper, T item) {
        bindItem(helper, item);
    }

    public void bindItem(BaseViewHolder helper, T item) {
        bindData(helper, item);
    }

    public void bindData(BaseViewHolder helper, T item) {
    }

    protected int getInitialColumnCount() {
        return 1;
    }

    /**
     * Column count defaults to the initial count, 1 unless overridden.
     */
    protected int getColumnCount() {
        return getInitialColumnCount();
    }

    /**
     * Rounded to the nearest pixel by DimenUtils: 200 dp at density 1.5 gives 300.
     */
    protected int getScaledSize(float dp) {
        return DimenUtils.dp2px(dp);
    }

    protected int dp(float dp) {
        return DimenUtils.dp2px(dp);
    }

    protected int getDimenSize(int resId) {
        return DimenUtils.getDimen(resId);
    }

    /** The page's left and right padding. */
    protected int getHorizontalPadding() {
        return DimenUtils.getDimen(R.dimen.common_recycle_padding);
    }

    /**
     * Defaults to the horizontal padding dimen, not a measured size.
     */
    protected int getItemSize() {
        return getHorizontalPadding();
    }

    protected int getPlaceholderResId() {
        return 0;
    }

    /**
     * Falls back to the placeholder, so one override sets both images.
     */
    protected int getErrorResId() {
        return getPlaceholderResId();
    }

    /** Rounded image with the item's placeholder and error image. */
    protected ImageLoadConfig getImageLoadConfig() {
        if (imageLoadConfig == null) {
            imageLoadConfig = new ImageLoadConfig.Builder()
                    .setPlaceHolderResId(getPlaceholderResId())
                    .setErrorResId(getErrorResId())
                    .setRoundedCorners(true)
                    .setRoundingRadius(ResourceUtils.getRoundCornerSize())
                    .build();
        }
        return imageLoadConfig;
    }

    /** As {@link #getImageLoadConfig}, for animated (GIF) covers. */
    protected ImageLoadConfig getCoverLoadConfig() {
        if (coverLoadConfig == null) {
            coverLoadConfig = new ImageLoadConfig.Builder()
                    .setPlaceHolderResId(getPlaceholderResId())
                    .setErrorResId(getErrorResId())
                    .setRoundedCorners(true)
                    .setRoundingRadius(ResourceUtils.getRoundCornerSize())
                    .setAsGif(true)
                    .build();
        }
        return coverLoadConfig;
    }

    protected void loadImage(ImageView imageView, String url) {
        // Both configs are built before the call, so the first load fixes their resource ids.
        ImageLoadUtils.loadImage(imageView, url, getImageLoadConfig(), getCoverLoadConfig());
    }

    /** Sets the state's flags for the focused item (its place in the row); nothing by default. */
    protected void applyItemState(PageItemState itemState, T item) {
    }

    /**
     * Runs before applyItemState on each focus gain; nothing by default.
     */
    protected void updateEdgeState(PageItemState itemState, T item) {
    }

    /**
     * On focus, the page state records the item, its position and view, and the item's row-edge
     * flags; the listener then gets every focus change.
     */
    protected void bindFocus(final BaseViewHolder holder, View focusView, final T item, final PageItemState itemState,
                             final View.OnFocusChangeListener listener) {
        // With no view no listener is set, and any earlier listener on it stays.
        if (focusView == null) {
            return;
        }
        // Replaces any earlier listener, so a recycled view reports only the item of its latest
        // bind.
        focusView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus updates the state; losing focus leaves the last focused item
                // recorded.
                if (hasFocus && itemState != null) {
                    itemState.setDataBean(item);
                    // Without a holder the item is still recorded, but position and view keep
                    // their earlier values.
                    if (holder != null) {
                        itemState.setPosition(holder.getLayoutPosition());
                        itemState.setItemView(holder.itemView);
                    }
                    updateEdgeState(itemState, item);
                    applyItemState(itemState, item);
                }
                // Called on both gain and loss, after the state has been updated.
                if (listener != null) {
                    listener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    /**
     * Same behaviour under another name, as is bindFocusItem below.
     */
    protected void bindFocusListener(BaseViewHolder holder, View focusView, T item, PageItemState itemState,
                                     View.OnFocusChangeListener listener) {
        bindFocus(holder, focusView, item, itemState, listener);
    }

    protected void bindFocusItem(BaseViewHolder holder, View focusView, T item, PageItemState itemState,
                                 View.OnFocusChangeListener listener) {
        bindFocus(holder, focusView, item, itemState, listener);
    }
}
