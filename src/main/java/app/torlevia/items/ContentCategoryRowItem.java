/*
 * Renders content-category tiles as a section adapter. The base SectionRecyclerAdapter calls
 * onSectionChanged for each item, which sizes the card, loads the picture and installs focus
 * handling. On focus changes the area's grid selection moves and the grid scrolls to the focused
 * holder, looked up through the base class's holdersByArea and gridsByArea maps keyed by area id.
 * Span, column, spacing, layout and placeholder values come from the overrides below.
 */
package app.torlevia.items;

import android.view.View;
import android.widget.ImageView;

import app.grid.PageItemState;
import app.home.section.SectionRecyclerAdapter;
import app.pagelayout.ViewSizeUtils;
import app.utils.DimenUtils;

import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;

import page.render.MainFieldBinder;

public class ContentCategoryRowItem extends SectionRecyclerAdapter {
    private PageItemState itemState;
    private final int margin;

    /**
     * The load callback and the presenter both come from the shared PageItemState. The presenter
     * is stored as itemFactory, which getItemFactory returns.
     */
    public ContentCategoryRowItem(PageItemState itemState) {
        super(itemState.getLoadCallback());
        this.itemState = itemState;
        this.itemFactory = itemState.getPresenter();
        margin = DimenUtils.dp(30F);
    }

    @Override
    protected void onSectionChanged(BaseViewHolder holder, DataBean<MainFieldDataBean> item) {
        super.onSectionChanged(holder, item);

        final ImageView imageView = holder.getView(R.id.ivMediaContentCategory);
        // The inputs are the base padding field, a negated 77dp value and the 30dp margin, spread
        // over 7 columns rather than getColumnCount's 6.
        ViewSizeUtils.setSpanWidth(holder.getView(R.id.cvFocusableVideo),
                padding, -DimenUtils.dp(77F), margin,
                7, 0.45112783F, -1);
        loadImage(imageView, item.getPicUrl());

        // The first argument is the holder registered for this item's area in holdersByArea, while
        // the focus listener itself goes on this holder's itemView.
        bindFocusListener(holdersByArea.get(item.getAreaId()), holder.itemView, item, itemState, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                DimenUtils.applyFocusScale(v, hasFocus);
                DimenUtils.applyFocusBackground(holder.getView(R.id.sceneFocusedBg), hasFocus, true);

                // When the grid map or this area's grid is absent, the selection and scroll are
                // skipped. Both calls read the holder's layout position at focus time, not at bind
                // time.
                if (gridsByArea != null && gridsByArea.get(item.getAreaId()) != null) {
                    gridsByArea.get(item.getAreaId()).setSelectedPosition(holder.getLayoutPosition());
                    gridsByArea.get(item.getAreaId()).smoothScrollToPosition(holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    protected SectionInfo getOwnerPage() {
        return new SectionInfo("","",1);
    }

    @Override
    protected int getSpanCount() {
        return 13;
    }

    @Override
    protected int getColumnsPerRow() {
        return 1;
    }

    @Override
    protected int getColumnCount() {
        return 6;
    }

    @Override
    protected int getItemSpacing() {
        // The 30dp spacing is returned on each call rather than being taken from the margin field,
        // though both hold the same dp value.
        return DimenUtils.dp(30F);
    }

    @Override
    protected int getItemLimit() {
        return R.layout.common_page_engine_item_media_content_category;
    }

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.replaceable_drawable_content_category_default;
    }
    @Override
    public int getViewType() {
        return 13;
    }

    @Override
    protected boolean shouldShowTitle() {
        return true;
    }

    @Override
    protected MainFieldBinder getItemFactory() {
        return itemFactory;
    }
}
