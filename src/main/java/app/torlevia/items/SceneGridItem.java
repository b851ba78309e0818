/*
 * Renders scene tiles in a sectioned list; SectionRecyclerAdapter keeps the grids and holders per
 * area id. The constructor takes the load callback, the MainFieldBinder presenter and the title
 * from the PageItemState. onSectionChanged sizes each tile for seven columns, loads its image and
 * sets title visibility. On focus it scales the tile, selects and scrolls to it in its area's
 * grid, and records the item view.
 */
package app.torlevia.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;

import app.area2.AreaUtils;
import app.grid.PageItemState;
import app.home.section.SectionRecyclerAdapter;
import app.pagelayout.ViewSizeUtils;
import app.utils.DimenUtils;
import page.render.MainFieldBinder;

public class SceneGridItem extends SectionRecyclerAdapter {
    private final int itemWidth;
    private PageItemState callback;

    public SceneGridItem(PageItemState callback
    ) {
        // The callback must be non-null: it is dereferenced here, before the later null check in
        // the focus listener.
        super(callback.getLoadCallback());
        this.callback = callback;
        this.itemFactory = callback.getPresenter();
        this.sourceKey = callback.getTitle();
        // A 78dp gap between tiles, the same value that getItemSpacing returns.
        itemWidth = DimenUtils.dpToPx(78f);
    }

    @Override
    protected void onSectionChanged(BaseViewHolder helper, DataBean<MainFieldDataBean> data) {
        super.onSectionChanged(helper, data);
        ImageView imageView = helper.getView(R.id.iv_scene);
        View focusableView = helper.getView(R.id.cvFocusableVideo);
        // Same aspect ratio as SceneCardItem, but with seven columns, a dp-based gap and a
        // negative second padding of 113dp.
        ViewSizeUtils.setSpanWidth(focusableView,
                getHorizontalPadding(),
                -DimenUtils.dpToPx(113f),
                itemWidth,
                7,
                1.0859729f,
                -1);
        // 加载图片
        loadImage(imageView, data.getPicUrl());

        // 设置文本（如果有标题的话可以在这里设置）
        if (data.getFieldData() != null) {
            helper.setText(R.id.tvScene, data.getTitle());
            helper.setVisible(R.id.tvScene, AreaUtils.isHeaderShow(data.getFieldData().getContentHeaderShow()));
        } else {
            helper.setVisible(R.id.tvScene, false);
        }
        // Focus is bound with the holder stored for this area rather than with helper.
        bindFocus(holdersByArea.get(data.getAreaId()), helper.getView(R.id.root_view), data, callback, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                DimenUtils.setFocusScale(focusableView, hasFocus);
                DimenUtils.setFocusBackground(helper.getView(R.id.sceneFocusedBg), hasFocus, true);
                if (hasFocus) {
                    // Skipped when the area has no grid; the tile still scales and records its
                    // item view.
                    if(gridsByArea != null && gridsByArea.get(data.getAreaId()) != null){
                        // Moves the area grid's selection to the focused tile's layout position,
                        // then scrolls the grid to it.
                        gridsByArea.get(data.getAreaId()).setSelectedPosition(helper.getLayoutPosition());

                        gridsByArea.get(data.getAreaId()).smoothScrollToPosition(helper.getLayoutPosition());
                    }
                    if (callback != null) {
                        callback.setItemView(helper.itemView);
                    }
                }
                DimenUtils.setTextFocus((TextView) helper.getView(R.id.tvScene), hasFocus);
            }
        });

        helper.addOnClickListener(R.id.root_view);
    }

    @Override
    protected int getSpanCount() {
        return 11;
    }

    @Override
    protected SectionInfo getOwnerPage() {
        return new SectionInfo("", "", -1);
    }

    @Override
    protected int getColumnsPerRow() {
        return 1;
    }

    @Override
    public int getItemType() {
        return 11;
    }

    @Override
    protected int getInitialColumnCount() {
        return 6;
    }

    @Override
    protected int getItemSpacing() {
        // Matches itemWidth, so change both together.
        return DimenUtils.dpToPx(78f);
    }

    @Override
    protected MainFieldBinder getItemFactory() {
        return itemFactory;
    }

    @Override
    protected int getItemLimit() {
        return R.layout.common_page_engine_item_scene;
    }

    @Override
    protected boolean shouldShowTitle() {
        return true;
    }

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.replaceable_drawable_video_img_scene_default;
    }

    @Override
    public void bindItem(BaseViewHolder helper, DataBean<MainFieldDataBean> data) {
        super.bindItem(helper, data);
    }
}
