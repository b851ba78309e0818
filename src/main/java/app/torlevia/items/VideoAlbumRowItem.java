/*
 * Binds one video card of a sectioned row. Each bind fills the VideoFocusStatusView from the item,
 * sizes its image for four columns, sets margins from the position and the area's item count, and
 * installs a focus listener through bindFocusListener together with the shared PageItemState. On
 * focus gain that listener makes the area's grid in gridsByArea select and scroll to the card. The
 * PageItemState passed in also supplies the load callback and the item binder.
 */
package app.torlevia.items;

import android.view.View;

import app.grid.PageItemState;
import app.home.section.SectionRecyclerAdapter;
import app.pagelayout.ViewSizeUtils;
import app.area2.AreaHeaderHelper;

import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.widget.VideoFocusStatusView;

import page.render.MainFieldBinder;

public class VideoAlbumRowItem extends SectionRecyclerAdapter {
    public PageItemState itemState;


    /**
     * ps must not be null: its load callback goes to the superclass constructor and its presenter
     * is stored as itemFactory, which getItemFactory returns.
     */
    public VideoAlbumRowItem(PageItemState ps) {
        super(ps.getLoadCallback());
        itemState = ps;
        this.itemFactory = ps.getPresenter();
    }

    @Override
    protected int getItemHeight() {
        // Returned as a raw 350, not passed through dp().
        return 350;
    }
    /**
     * Unlike the other section adapters here, this does not call super.onSectionChanged first.
     */
    @Override
    protected void onSectionChanged(BaseViewHolder holder, DataBean<MainFieldDataBean> item) {
        // All three sizes are read again on each bind rather than cached.
        final int seamlessPadding = getDimenPx(R.dimen.common_recycle_padding);
        final int width = dp(200);
        final int imagePadding = getDimenPx(R.dimen.common_recycle_item_space);
        // The layout must hold this id; the setters, sizing, margins, focus and click all act on
        // this view.
        final VideoFocusStatusView videoFocusStatusView = holder.getView(R.id.videoFocusStatusView);
        // No corner radius, flag image or placeholder is set here, unlike the other
        // VideoFocusStatusView items.
        videoFocusStatusView.setSerial(item.getMarkTag())
                .setSerialText(item.getSerialInfo())
                .setPlayable(item.getDataCode())
                .setImageUrl(item.getPicUrl())
                .setCategory(item.getCurrentAreaName())
                .setTitle(item.getTitle());
        // Without field data the header setters are skipped, so a reused view keeps its earlier
        // outer title, visibility and subtitle.
        if (item.getFieldData() != null) {
            videoFocusStatusView.setOuterTitle(AreaHeaderHelper.getHeaderPosition(item.getFieldData().getContentHeaderPosition()));
            videoFocusStatusView.setTitleVisible(AreaHeaderHelper.isHeaderShow(item.getFieldData().getContentHeaderShow()));
            videoFocusStatusView.setSubTitle(item.getFieldData().getCustomSubTitle());
        }
        videoFocusStatusView.initView();
        // Four columns, ratio 0.623: the padding dimen, a 200dp width and the item-space dimen.
        ViewSizeUtils.setSpanWidth(videoFocusStatusView.getImageView(),
                seamlessPadding, width, imagePadding, 4, 0.623f, -1);
        // Margins depend on the layout position and the area's item count, so they are recomputed
        // on each bind as the item's place in the row changes.
        ViewSizeUtils.setItemMargins(holder.getView(R.id.videoFocusStatusView),
                getDimenPx(R.dimen.common_recycle_padding),
                getDimenPx(R.dimen.common_recycle_padding),
                getDimenPx(R.dimen.common_recycle_item_space),
                holder.getLayoutPosition(), getItemCount(item.getAreaId()));
        // The holder passed is the one stored for this area in holdersByArea, not this holder.
        bindFocusListener(holdersByArea.get(item.getAreaId()), videoFocusStatusView, item, itemState, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus moves the grid selection and scroll; losing focus does
                // nothing.
                if (gridsByArea != null && gridsByArea.get(item.getAreaId()) != null && hasFocus) {
                    // Position is read when focus arrives, not at bind time, so it follows moves
                    // made after binding.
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
        // A new SectionInfo is built on every call.
        return new SectionInfo("","",1);
    }

    @Override
    protected boolean shouldShowTitle() {
        return true;
    }

    @Override
    protected int getSpanCount() {
        // Span count and view type both return 3.
        return 3;
    }

    @Override
    protected int getColumnsPerRow() {
        // One column per row, while getSpanCount gives 3.
        return 1;
    }

    @Override
    protected int getItemLimit() {
        return R.layout.common_page_engine_item_video_album;
    }

    @Override
    public int getViewType() {
        return 3;
    }
    @Override
    protected int getPlaceholderResId() {
        return R.drawable.replaceable_drawable_common_video_default;
    }

    @Override
    protected MainFieldBinder getItemFactory() {
        // Returns the presenter taken from the PageItemState in the constructor.
        return itemFactory;
    }
}
