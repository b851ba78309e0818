/*
 * Base provider for one horizontally scrolling page section: subclasses supply limits, spacing and
 * a binder, while bindItem does the shared work. For each bean it fills defaults from the owning
 * SectionInfo, caches the bean's aggregation list keyed by area id, may skip rendering when the
 * item source repeats, then binds title, background image and a CommonHorizontalViewHolder kept in
 * the item view's tag. The per-area maps are shared with getItemCount and applyMargins, which
 * reads the cached list to find an area's last item; release clears them and sets them to null.
 */
package app.home.section;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.viewholder.CommonHorizontalViewHolder;

import adapter.item.MultiItemMarker;

import app.log2.Logger;
import app.pagelayout.PageAreaHeader;
import app.utils.DimenUtils;

import itemprovider.BaseAreaProvider;
import itemprovider.ChildItemConfig;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import page.render.MainFieldBinder;

public abstract class SectionRecyclerAdapter extends BaseAreaProvider<DataBean<MainFieldDataBean>> {
    /**
     * Items of each area, keyed by area id; refilled on every bind of that area and read by
     * getItemCount and applyMargins.
     */
    protected Map<String, List<DataBean<MainFieldDataBean>>> dataByArea = new HashMap<>();
    /**
     * Last row holder bound for each area.
     */
    protected Map<String, BaseViewHolder> holdersByArea = new HashMap<>();
    /**
     * Grid view of each area, stored while the title and background are bound.
     */
    protected Map<String, VerticalGridView> gridsByArea = new HashMap<>();
    protected MainFieldBinder itemFactory;
    protected String sourceKey = "";
    /**
     * Outer margin for the first and last child of an area; inner sides use half the item spacing
     * instead.
     */
    protected int padding = DimenUtils.getDimen(R.dimen.common_recycle_padding);


    public SectionRecyclerAdapter(MultiItemMarker<DataBean<MainFieldDataBean>> marker) {
        super(marker);
    }

    protected abstract SectionInfo getOwnerPage();

    protected abstract int getColumnsPerRow();

    protected abstract int getItemLimit();

    protected abstract int getSpanCount();

    /**
     * Passed to the view holder as its horizontal scroll space time.
     */
    protected int getItemHeight() {
        return 120;
    }

    protected abstract boolean shouldShowTitle();

    /**
     * When false, a loaded background makes the list align to the image bottom with a 41dp margin;
     * when true, the image aligns to the list bottom instead.
     */
    protected boolean isBackgroundBelow() {
        return false;
    }

    /**
     * Full gap between neighbouring children; applyMargins gives half of it to each side.
     */
    protected int getItemSpacing() {
        return DimenUtils.dp2px(45.0F);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_item_common_recyclerview;
    }

    @Override
    protected int getInitialColumnCount() {
        return 1;
    }

    protected int getRootViewId() {
        return R.id.root_view;
    }

    /**
     * Zero when the area is unknown or its list is empty, otherwise that list's size.
     */
    @Override
    protected int getItemCount(String alignKey) {
        return dataByArea.containsKey(alignKey) && !CollectionUtils.isEmpty(dataByArea.get(alignKey)) ?
                dataByArea.get(alignKey).size() : 0;
    }

    /**
     * The maps are null afterwards, so nothing here can be bound or counted again.
     */
    @Override
    public void release() {
        super.release();

        if (gridsByArea != null) {
            gridsByArea.clear();
            gridsByArea = null;
        }

        if (holdersByArea != null) {
            holdersByArea.clear();
            holdersByArea = null;
        }

        if (dataByArea != null) {
            dataByArea.clear();
            dataByArea = null;
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, DataBean<MainFieldDataBean> bean) {
        // Must run first, because it sets the item source that the same-data check below reads.
        bean = prepareBean(bean);

        // 按区域缓存聚合数据
        String keyAreaId = bean.getAreaId();
        // A known area keeps its list object and has its contents replaced; a new area gets a copy
        // of the aggregation list.
        if (dataByArea.containsKey(keyAreaId)) {
            dataByArea.get(keyAreaId).clear();
            dataByArea.get(keyAreaId).addAll(bean.getAggregationList());
        } else {
            dataByArea.put(keyAreaId, new ArrayList<>(bean.getAggregationList()));
        }

        //if dataBean same to the last,skip render
        if (!TextUtils.isEmpty(bean.getFieldData().getItemSource()) && shouldSkipSameData()) {
            // The area cache above is updated before this check, so even a skipped bind changes
            // the area's items and count.
            boolean isSameData = SameDataChecker.getInstance().isSameData(bean.getFieldData().getItemSource());
            Logger.logDebug("ImageScentHolder", " isSameData = " + isSameData);
            // A repeated source returns before any view work, leaving the previous rendering on
            // screen.
            if (isSameData) {
                return;
            }
        }

        bindTitleAndBackground(holder, bean);

        CommonHorizontalViewHolder viewHolder;
        // The first bind of a view builds the holder and stores it as the tag; later binds of the
        // same recycled view reuse it, so page id, column counts and background flag are fixed at
        // that first bind.
        if (holder.itemView.getTag() == null) {
            viewHolder = new CommonHorizontalViewHolder(holder.itemView.getContext(), holder.itemView, bean
                    .getFieldData()
                    .getHoldBelongPage(), getPageId(), getColumnsPerRow(), getInitialColumnCount(), isBackgroundBelow());
            viewHolder.setListener(getItemFactory());
            holder.itemView.setTag(viewHolder);
        } else {
            viewHolder = (CommonHorizontalViewHolder) holder.itemView.getTag();
        }
        viewHolder.setHorizontalScrollSpaceTime(getItemHeight());

        holdersByArea.put(keyAreaId, holder);

        // Span count and item limit go to the holder, with onSectionChanged as the callback, so
        // margins are applied through applyMargins.
        viewHolder.bindData(bean, new ChildItemConfig<>(getSpanCount(), getItemLimit(), this::onSectionChanged));


        // Only a subclass overriding getScrollListener reaches this branch, since the base returns
        // null.
        if (getScrollListener(holder, bean) != null) {
            if (viewHolder.getRecyclerView() != null) {
                viewHolder.getRecyclerView().addOnScrollListener(getScrollListener(holder, bean));
            }
        }
    }

    /**
     * Callback handed to ChildItemConfig; by default it only sets margins.
     */
    protected void onSectionChanged(BaseViewHolder holder, DataBean<MainFieldDataBean> bean) {
        applyMargins(holder, bean);
    }

    protected void bindTitleAndBackground(BaseViewHolder viewHolder, DataBean<MainFieldDataBean> bean) {
        String keyAreaId = bean.getAreaId();
        gridsByArea.put(keyAreaId, viewHolder.getView(R.id.recycler_view));

        // The title shows only when the subclass allows titles and the field data asks for a
        // nested one.
        if (shouldShowTitle() && bean.getFieldData().isNeedNestTitle()) {
            boolean isTitleFocusable = bean.getFieldData() != null && bean.getFieldData().isTitleFocusable();
            //标题头
            PageAreaHeader.HeaderStyle style = new PageAreaHeader.HeaderStyle(-1, -1, R.color.common_item_head_title_text_color,
                    isTitleFocusable);
            PageAreaHeader.bindHeader(viewHolder, bean, ModuleManager.getAppContext(), style);

            viewHolder.setVisible(R.id.lay_title, true);

        } else {
            viewHolder.setVisible(R.id.lay_title, false);
        }

        LinearLayout linearLayout = viewHolder.getView(R.id.ll_rv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        // Alignment and margins are reset before the image loads, since a recycled view may still
        // carry the rule and margin set for an earlier background.
        layoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
        layoutParams.setMargins(0, 0, 0, 0);

        // Each bind marks the background view so that a load started for an earlier bind is ignored.
        ImageView bgView = viewHolder.getView(R.id.iv_bg);
        // A fresh token per bind, compared by identity in the callbacks, so a slow load started
        // for an earlier bind of this recycled view is dropped instead of overwriting the current
        // one.
        Object bgToken = new Object();
        bgView.setTag(R.id.iv_bg, bgToken);

        if (shouldShowTitle() && bean.getFieldData() != null && !TextUtils.isEmpty(bean.getFieldData().getBgImg())) {
            // The RGB_565 preference decodes at 2 bytes per pixel instead of 4, with no alpha
            // channel.
            Glide.with(ModuleManager.getAppContext())
                    .setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                    .load(bean
                            .getFieldData()
                            .getBgImg())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (bgView.getTag(R.id.iv_bg) != bgToken) {
                                return;
                            }
                            // A failed load hides the image and keeps the reset layout from above.
                            viewHolder.setVisible(R.id.iv_bg, false);
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            if (bgView.getTag(R.id.iv_bg) != bgToken) {
                                return;
                            }
                            ImageView ivBg = viewHolder.getView(R.id.iv_bg);
                            ivBg.setImageDrawable(resource);
                            ivBg.setVisibility(View.VISIBLE);

                            //设置底部对齐
                            if (!isBackgroundBelow()) {
                                // Puts the list's bottom 41dp above the image's bottom.
                                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_bg);
                                layoutParams.setMargins(0, 0, 0, DimenUtils.dp2px(41.0F));
                            } else {
                                ((RelativeLayout.LayoutParams) ((ImageView) viewHolder.getView(R.id.iv_bg)).getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ll_rv);
                            }
                        }
                    });
        } else {
            // With no title allowed or no background URL, the image is hidden and the reset layout
            // stays in effect.
            viewHolder.setVisible(R.id.iv_bg, false);
        }
    }

    /**
     * Null for an empty id; otherwise the cached list, or null for an unknown area.
     */
    private List<DataBean<MainFieldDataBean>> getAreaItems(String areaId) {
        return !TextUtils.isEmpty(areaId) ? dataByArea.get(areaId) : null;
    }

    private String getPageId() {
        return getOwnerPage() != null ? SectionInfo.getPage(getOwnerPage()) : "";
    }

    /**
     * Runs only when an owner page and an aggregation list exist: it creates field data if absent,
     * overwrites its item source with the page's, and copies the page's column change limit into
     * each child's field data. Otherwise the bean is returned unchanged.
     */
    private DataBean<MainFieldDataBean> prepareBean(DataBean<MainFieldDataBean> bean) {
        if (getOwnerPage() != null && bean.getAggregationList() != null) {
            if (bean.getFieldData() == null) {
                bean.setFieldData(new MainFieldDataBean());
            }

            //asset default itemSource over dataSource
            bean.getFieldData().setItemSource(getOwnerPage().itemSource);
            for (DataBean<MainFieldDataBean> it : bean.getAggregationList()) {
                it.getFieldData().setColumnChangeLimitSize(getOwnerPage().columnChangeLimitSize);
            }
        }
        return bean;
    }

    /**
     * Subclasses return false to render every bind even when the source repeats.
     */
    protected boolean shouldSkipSameData() {
        return true;
    }

    /**
     * Positions are 1-based: position 1 gets outer padding on the left, the position equal to the
     * area size gets it on the right, and others get half spacing on both sides. With 45dp at
     * density 2 (90 px), space is 45 px; in an area of 4, item 1 gets (padding, 45), item 4 gets
     * (45, padding), and items 2 and 3 get (45, 45). A single item matches the first branch, so
     * its right side gets space, not padding.
     */
    private void applyMargins(BaseViewHolder viewHolder, DataBean<MainFieldDataBean> bean) {
        if (viewHolder == null || viewHolder.getView(getRootViewId()) == null) {
            return;
        }
        ViewGroup.MarginLayoutParams param =
                (ViewGroup.MarginLayoutParams) viewHolder.getView(getRootViewId()).getLayoutParams();

        int space = (int) (getItemSpacing() / 2.0f);
        if (bean.getPosition() == 1) {
            param.setMargins(padding, 0, space, 0);
        } else if (CollectionUtils.isNotEmpty(getAreaItems(bean.getAreaId())) && bean.getPosition() == getAreaItems(bean
                                                                                                                           .getAreaId())
                .size()) {
            param.setMargins(space, 0, padding, 0);
        } else {
            param.setMargins(space, 0, space, 0);
        }
    }

    /**
     * Returning null means no scroll listener is attached.
     */
    protected RecyclerView.OnScrollListener getScrollListener(BaseViewHolder viewHolder,
                                                              DataBean<MainFieldDataBean> dataBean) {
        return null;
    }

    protected abstract MainFieldBinder getItemFactory();

    /**
     * Per-page settings a subclass supplies through getOwnerPage: prepareBean pushes itemSource
     * and columnChangeLimitSize onto beans, and belongPage becomes the page id.
     */
    public static class SectionInfo {
        public String itemSource;
        public int columnChangeLimitSize;
        private String belongPage;

        public SectionInfo(String itemSource, String belongPage, int columnChangeLimitSize) {
            this.itemSource = itemSource;
            this.columnChangeLimitSize = columnChangeLimitSize;
            this.belongPage = belongPage;
        }

        /**
         * Static accessor through which the adapter reads the private page name.
         */
        static String getPage(SectionInfo info) {
            return info.belongPage;
        }
    }
}
