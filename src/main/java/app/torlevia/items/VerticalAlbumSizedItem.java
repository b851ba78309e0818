/*
 * A section adapter for vertical album posters whose width depends on how many items the area
 * holds. When an area has exactly three items, the first is sized over two columns and the rest
 * over four; any other count uses fixed width ratios. The base SectionRecyclerAdapter calls
 * onSectionChanged for each item and keeps per-area data, holders and grids in maps keyed by area
 * id. Focus changes select and scroll the area's grid, and the overrides give span count 19, four
 * columns and the poster view as root.
 */
package app.torlevia.items;

import android.view.View;

import app.grid.PageItemState;
import app.home.section.SectionRecyclerAdapter;
import app.pagelayout.ViewSizeUtils;
import app.area2.AreaHeaderHelper;
import app.utils.ImageLoadUtils;

import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.widget.VideoFocusStatusView;

import page.render.MainFieldBinder;

public class VerticalAlbumSizedItem extends SectionRecyclerAdapter {
    private PageItemState itemState;

    public VerticalAlbumSizedItem(PageItemState ps) {
        // The load callback and the presenter come from the shared PageItemState, and the
        // presenter is kept as itemFactory.
        super(ps.getLoadCallback());
        itemState = ps;
        this.itemFactory = ps.getPresenter();
    }

    @Override
    protected void onSectionChanged(BaseViewHolder holder, DataBean<MainFieldDataBean> item) {
        super.onSectionChanged(holder, item);

        // The layout position is read once at bind time. It decides whether the item gets the
        // first-item sizing and is later used as the scroll target on focus.
        int adapterPosition = holder.getLayoutPosition();
        final VideoFocusStatusView videoFocusStatusView = holder.getView(R.id.videoFocusStatusView);
        videoFocusStatusView.setSerial(item.getMarkTag())
                .setSerialText(item.getSerialInfo())
                .setPlayable(item.getDataCode())
                .setImageUrl(item.getPicUrl())
                .setCornerRadius(32)
                .setImageResId(item.getFlag())
                .setCategory(item.getCurrentAreaName())
                .setTitle(item.getTitle())
                .setPlaceHolderResId(ImageLoadUtils.getPlaceholderForRom(R.drawable.replaceable_drawable_common_video_vertical_default));
        // The header settings are applied only when field data exists for the item.
        if (item.getFieldData() != null) {
            videoFocusStatusView.setOuterTitle(AreaHeaderHelper.getHeaderPosition(item.getFieldData().getContentHeaderPosition()));
            videoFocusStatusView.setTitleVisible(AreaHeaderHelper.isHeaderShow(item.getFieldData().getContentHeaderShow()));
            videoFocusStatusView.setSubTitle(item.getFieldData().getCustomSubTitle());
        }
        videoFocusStatusView.initView();
        // 区域内只有3个条目时第一个占两列，否则按比例设置宽度
        if(dataByArea.get(item.getAreaId()).size()==3){
            if(adapterPosition==0){
                // Spacing is passed once here, where VerticalAlbumRowItem passes it doubled. This
                // class does not override getItemSpacing.
                ViewSizeUtils.setSpanWidth(videoFocusStatusView.getImageView(),
                        padding, padding, getItemSpacing(), 2, 0.62322277F, -1);
            }else{
                ViewSizeUtils.setSpanWidth(videoFocusStatusView.getImageView(),
                        padding, padding, getItemSpacing(), 4, 1.315F, -1);
            }
        }else{
            if(adapterPosition==0){
                // The fixed ratios are passed through unchanged to ViewSizeUtils.setWidthByRatio,
                // with position 0 using a different pair from every other position.
                ViewSizeUtils.setWidthByRatio(videoFocusStatusView.getImageView(),
                        0.39583334F, 0.6263158F);
            }else{
                ViewSizeUtils.setWidthByRatio(videoFocusStatusView.getImageView(),
                        0.1875F, 1.3222222F);
            }
        }
        // Focus is bound through the holder stored for this area in holdersByArea, with the
        // listener on this holder's poster view.
        bindFocusListener(holdersByArea.get(item.getAreaId()), videoFocusStatusView, item, itemState, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The selection uses the holder's layout position at focus time, while the scroll
                // goes to adapterPosition as it was captured at bind. Both calls are skipped when
                // the grid map or this area's grid is missing.
                if (gridsByArea != null && gridsByArea.get(item.getAreaId()) != null) {
                    gridsByArea.get(item.getAreaId()).setSelectedPosition(holder.getLayoutPosition());
                    gridsByArea.get(item.getAreaId()).smoothScrollToPosition(adapterPosition);
                }
            }
        });


        // 注册点击事件
        holder.addOnClickListener(R.id.videoFocusStatusView);
    }

    @Override
    protected SectionInfo getOwnerPage() {
        return new SectionInfo("","",1);
    }
    @Override
    protected int getRootViewId() {
        // The root view is the poster view that receives clicks and focus above.
        return R.id.videoFocusStatusView;
    }

    @Override
    protected boolean shouldShowTitle() {
        return true;
    }

    @Override
    protected int getSpanCount() {
        // Span count 19, the same number this adapter returns as its view type.
        return 19;
    }

    @Override
    protected int getColumnsPerRow() {
        return 1;
    }

    @Override
    protected int getColumnCount() {
        return 4;
    }

    @Override
    protected int getItemLimit() {
        return R.layout.common_page_engine_item_media_album_vertical_image_1a;
    }

    @Override
    public int getViewType() {
        return 19;
    }

    @Override
    protected boolean shouldSkipSameData() {
        return false;
    }

    @Override
    protected MainFieldBinder getItemFactory() {
        // Returns the presenter stored from PageItemState in the constructor.
        return itemFactory;
    }
}
