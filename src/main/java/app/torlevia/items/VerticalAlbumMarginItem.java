/*
 * Binds vertical album posters in a row where the item's position decides the layout. Position 1
 * is sized over two columns and every other position over four; applyMargins then gives positions
 * 1 and 3 a wider outer margin. Each poster is a VideoFocusStatusView configured through chained
 * setters and initView before sizing. When a poster gains focus, the holder's itemView is stored
 * in the shared PageItemState, so code reading that state sees the focused tile.
 */
package app.torlevia.items;

import android.view.View;
import android.view.ViewGroup;

import app.grid.PageItemState;
import app.provider.BaseItemProvider;
import app.pagelayout.ViewSizeUtils;
import app.utils.DimenUtils;
import app.utils.ImageLoadUtils;
import app.area2.AreaHeaderHelper;

import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.widget.VideoFocusStatusView;

public class VerticalAlbumMarginItem extends BaseItemProvider<DataBean<MainFieldDataBean>> {
    private PageItemState itemState;

    public VerticalAlbumMarginItem(PageItemState itemState) {
        this.itemState = itemState;
    }

    /**
     * 第一个marginLeft 92dp,
     * 第三个marginRight 92dp,
     * 其余左右各22.5dp
     */
    private static void applyMargins(BaseViewHolder holder,int position){
        // The existing layout params are cast to MarginLayoutParams and changed in place, so they
        // must be margin params or the cast throws. Position 2 and any position other than 1 or 3
        // take the 22.5dp branch.
        final ViewGroup container = holder.getView(R.id.videoFocusStatusView);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)container.getLayoutParams();
        if(position == 1){
            params.setMargins(DimenUtils.dp(92F), 0, DimenUtils.dp(22.5F), 0);
        }else if(position == 3 ){
            params.setMargins(DimenUtils.dp(22.5F), 0, DimenUtils.dp(92F), 0);
        }else{
            params.setMargins(DimenUtils.dp(22.5F), 0, DimenUtils.dp(22.5F), 0);
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, DataBean<MainFieldDataBean> item) {
        // Width and height are both 92dp and the margin is 45dp, used by both sizing branches
        // below.
        int width = dp(92);
        int height = dp(92);
        int margin = dp(45);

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
        if (item.getFieldData() != null) {
            videoFocusStatusView.setOuterTitle(AreaHeaderHelper.getHeaderPosition(item.getFieldData().getContentHeaderPosition()));
            videoFocusStatusView.setTitleVisible(AreaHeaderHelper.isHeaderShow(item.getFieldData().getContentHeaderShow()));
            videoFocusStatusView.setSubTitle(item.getFieldData().getCustomSubTitle());
        }
        videoFocusStatusView.initView();
        // Position 1 is sized over 2 columns with one ratio, and every other position over 4
        // columns with another. getColumnCount, which returns 3, is not used in either branch.
        if(item.getPosition()==1){
            ViewSizeUtils.setSpanWidth(videoFocusStatusView.getImageView(),
                    width, height, margin, 2, 0.62322277F, -1);
        }else{
            ViewSizeUtils.setSpanWidth(videoFocusStatusView.getImageView(),
                    width, height, margin, 4, 1.315F, -1);
        }
        // Margins are set after sizing on every bind, so a recycled holder that moves to another
        // position gets the margins for its new position.
        applyMargins(holder,item.getPosition());

        bindFocusListener(holder, videoFocusStatusView, item, itemState, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 更新当前焦点的ItemView
                if (hasFocus && itemState != null) {
                    itemState.setItemView(holder.itemView);
                }
            }
        });

        // The click is registered on the poster view, the same view passed to bindFocusListener.
        holder.addOnClickListener(R.id.videoFocusStatusView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_page_engine_item_media_album_vertical_image_1a;
    }

    @Override
    public int getViewType() {
        return 22;
    }

    @Override
    protected int getColumnCount() {
        // Returns 3, although bindItem sizes posters over 2 or 4 columns.
        return 3;
    }
}
