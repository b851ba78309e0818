/*
 * Renders vertical album posters as a section adapter. The base SectionRecyclerAdapter calls
 * onSectionChanged for each item, which configures a VideoFocusStatusView, sizes its image and
 * wires focus and click handling. Focus changes move the area's grid selection and scroll that
 * grid, found through the base class's per-area holdersByArea and gridsByArea maps. The overrides
 * supply span count 14, one column per row, four columns, 45dp spacing, the poster view as root
 * view and the layout id.
 */
package app.torlevia.items;

import android.view.View;

import app.grid.PageItemState;
import app.home.section.SectionRecyclerAdapter;
import app.pagelayout.ViewSizeUtils;
import app.area2.AreaHeaderHelper;
import app.utils.DimenUtils;
import app.utils.ImageLoadUtils;

import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.widget.VideoFocusStatusView;

import page.render.MainFieldBinder;

public class VerticalAlbumRowItem extends SectionRecyclerAdapter {
    private PageItemState itemState;

    /**
     * The load callback and the presenter both come from the shared PageItemState. The presenter
     * becomes itemFactory, which getItemFactory returns.
     */
    public VerticalAlbumRowItem(PageItemState ps) {
        super(ps.getLoadCallback());
        itemState = ps;
        this.itemFactory = ps.getPresenter();
    }

    @Override
    protected void onSectionChanged(BaseViewHolder holder, DataBean<MainFieldDataBean> item) {
        // The base section handling runs before this class configures the poster for the item.
        super.onSectionChanged(holder, item);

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
        // Header position, title visibility and subtitle are set only when field data exists.
        if (item.getFieldData() != null) {
            videoFocusStatusView.setOuterTitle(AreaHeaderHelper.getHeaderPosition(item.getFieldData().getContentHeaderPosition()));
            videoFocusStatusView.setTitleVisible(AreaHeaderHelper.isHeaderShow(item.getFieldData().getContentHeaderShow()));
            videoFocusStatusView.setSubTitle(item.getFieldData().getCustomSubTitle());
        }
        // initView runs after all setters and before the image view is sized below.
        videoFocusStatusView.initView();

        // The base padding is passed for both width and height. The margin input is
        // getItemSpacing() * 2, which is 45dp twice, or 90dp.
        ViewSizeUtils.setSpanWidth(videoFocusStatusView.getImageView(),
                padding, padding, getItemSpacing() * 2, getColumnCount(),
                1.3225F, -1);
        // Focus is bound through the holder stored for this item's area in holdersByArea, while
        // the listener goes on this holder's poster view.
        bindFocusListener(holdersByArea.get(item.getAreaId()), videoFocusStatusView, item, itemState, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // There is no hasFocus check, so both gaining and losing focus select and scroll
                // the area grid to this holder's live layout position.
                if (gridsByArea != null && gridsByArea.get(item.getAreaId()) != null) {
                    gridsByArea.get(item.getAreaId()).setSelectedPosition(holder.getLayoutPosition());
                    gridsByArea.get(item.getAreaId()).smoothScrollToPosition(holder.getLayoutPosition());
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
        // The root view is the poster view, the same view that takes clicks and focus in
        // onSectionChanged.
        return R.id.videoFocusStatusView;
    }

    @Override
    protected boolean shouldShowTitle() {
        return true;
    }

       @Override
       protected int getSpanCount() {
           // Span count 14, the same number this adapter returns as its view type.
           return 14;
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
    protected int getItemSpacing() {
        // This 45dp spacing is doubled when passed as the margin to setSpanWidth.
        return DimenUtils.dp(45F);
    }

    @Override
    protected int getItemLimit() {
        return R.layout.common_page_engine_item_media_album_vertical_image;
    }

    @Override
    public int getViewType() {
        return 14;
    }
    @Override
    protected int getPlaceholderResId() {
        return R.drawable.replaceable_drawable_common_video_default;
    }

    @Override
    protected MainFieldBinder getItemFactory() {
        // Returns the presenter taken from PageItemState in the constructor.
        return itemFactory;
    }
}
