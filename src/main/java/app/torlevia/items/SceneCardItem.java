/*
 * Binds a scene tile, six per row, with an image and an optional title. bindItem sizes the
 * cvFocusableVideo card through setSpanWidth, loads the picture and shows the title only when the
 * header flag allows it. Focus on root_view then scales the card, shows its focused background,
 * restyles the title and records the item view.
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
import app.pagelayout.ViewSizeUtils;
import app.provider.BaseItemProvider;
import app.utils.DimenUtils;

public class SceneCardItem extends BaseItemProvider<DataBean<MainFieldDataBean>> {

    /**
     * Computed once from 82 scaled units and passed to setSpanWidth as the gap between tiles.
     */
    private final int itemSize;
    private PageItemState callback;

    public SceneCardItem(PageItemState callback) {
        this.callback = callback;
        itemSize = getScaledSize(82);
    }

    @Override
    public int getItemType() {
        return 10;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_page_engine_item_scene;
    }

    @Override
    public void bindItem(BaseViewHolder helper, DataBean<MainFieldDataBean> data) {
        ImageView imageView = helper.getView(R.id.iv_scene);
        View focusableView = helper.getView(R.id.cvFocusableVideo);
        // 使用 ViewSizeUtils.setSpanWidth 动态调整布局尺寸
        ViewSizeUtils.setSpanWidth(
                focusableView,
                getHorizontalPadding(),  // 水平方向内边距
                getHorizontalPadding(),  // 水平方向内边距
                itemSize,  // 项目间隙
                6,  // 每行情景数量
                1.0859729f,  // 宽高比
                -1
        );

        // 加载图片
        loadImage(imageView, data.getPicUrl());

        // 设置文本（如果有标题的话可以在这里设置）
        if (data.getFieldData() != null) {
            // Without field data the title stays hidden, even if the bean has one.
            helper.setText(R.id.tvScene, data.getTitle());
            helper.setVisible(R.id.tvScene, AreaUtils.isHeaderShow(data.getFieldData().getContentHeaderShow()));
        } else {
            helper.setVisible(R.id.tvScene, false);
        }

        // Focus and click both sit on root_view, while the scaling applies to the inner card.
        bindFocus(helper, helper.getView(R.id.root_view), data, callback, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                DimenUtils.setFocusScale(focusableView, hasFocus);
                DimenUtils.setFocusBackground(helper.getView(R.id.sceneFocusedBg), hasFocus, true);
                if (hasFocus && callback != null) {
                    callback.setItemView(helper.itemView);
                }
                DimenUtils.setTextFocus((TextView) helper.getView(R.id.tvScene), hasFocus);
            }
        });

        helper.addOnClickListener(R.id.root_view);
    }

    @Override
    protected int getInitialColumnCount() {
        // Must match the 6 hard-coded in the setSpanWidth call, which does not read this method.
        return 6;
    }

    @Override
    protected int getPlaceholderResId() {
        // Shown in the scene image until its picture loads.
        return R.drawable.replaceable_drawable_video_img_scene_default;
    }
}
