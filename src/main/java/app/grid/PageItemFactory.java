/*
 * Chooses the item renderer for one page-grid entry, using the item type of the entry's data bean.
 * Each known type gets a new provider built from the shared PageItemState, except the title type,
 * which takes no state. Null state, null data or an unmatched type all return null, so callers
 * must check for null before registering or using the result.
 */
package app.grid;

import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.pageitem.common.itemplay.ItemPlayerViewHolder;

import app.torlevia.items.ContentCategoryItem;
import app.torlevia.items.ContentCategoryRowItem;
import app.torlevia.items.ImmOtherVideoItem;
import app.torlevia.items.PromoteBannerItem;
import app.torlevia.items.ResumePlayBannerAltItem;
import app.torlevia.items.ResumePlayBannerItem;
import app.torlevia.items.SceneCardItem;
import app.torlevia.items.SceneGridItem;
import app.torlevia.items.TitleItem;
import app.torlevia.items.TwoColumnPromoItem;
import app.torlevia.items.VerticalAlbumItem;
import app.torlevia.items.VerticalAlbumMarginItem;
import app.torlevia.items.VerticalAlbumRowItem;
import app.torlevia.items.VerticalAlbumSizedItem;
import app.torlevia.items.VideoAlbumDimenItem;
import app.torlevia.items.VideoAlbumItem;
import app.torlevia.items.VideoAlbumRowItem;

import provider.BaseItemProvider;

public class PageItemFactory {
    public static BaseItemProvider<DataBean<MainFieldDataBean>> createRenderer(PageItemState state) {
        // Stays null unless a case below matches. Types 1, 2, 9 and 18 and any other value not
        // listed are not matched.
        BaseItemProvider<DataBean<MainFieldDataBean>> presenter = null;

        // Both checks run before getItemType(), so a state without data gives null instead of
        // throwing.
        if (state != null && state.getDataBean() != null) {
            switch (state.getDataBean().getItemType()) {
                case 3: {
                    presenter = new VideoAlbumRowItem(state);
                    break;
                }
                case 4: {
                    presenter = new VideoAlbumDimenItem(state);
                    break;
                }
                case 5: {
                    presenter = new VideoAlbumItem(state);
                    break;
                }
                // The title renderer is built without the state, so it gets no position, grid or
                // data from it.
                case 6: {
                    presenter = new TitleItem();
                    break;
                }
                case 7: {
                    presenter = new PromoteBannerItem(state);
                    break;
                }
                case 8: {
                    presenter = new TwoColumnPromoItem(state);
                    break;
                }
                case 12 : {
                    presenter = new ContentCategoryItem(state);
                    break;
                }
                case 13 : {
                    presenter = new ContentCategoryRowItem(state);
                    break;
                }
                case 14 : {
                    presenter = new VerticalAlbumRowItem(state);
                    break;
                }
                case 15 : {
                    presenter = new VerticalAlbumItem(state);
                    break;
                }
                case 16 : {
                    presenter = new ResumePlayBannerAltItem(state);
                    break;
                }
                case 17 : {
                    presenter = new ResumePlayBannerItem(state);
                    break;
                }
                // Cases are not in numeric order. A switch on an int matches by value, so moving
                // cases does not change the result.
                case 10: {
                    presenter = new SceneCardItem(state);
                    break;
                }
                case 11: {
                    presenter = new SceneGridItem(state);
                    break;
                }
                case 19 : {
                    presenter = new VerticalAlbumSizedItem(state);
                    break;
                }
                case 20: {
                    // Type 20 uses a player view holder from another package. It is built with the
                    // same state argument as the item classes.
                    presenter = new ItemPlayerViewHolder(state);
                    break;
                }
                case 21: {
                    presenter = new ImmOtherVideoItem(state);
                    break;
                }
                case 22: {
                    presenter = new VerticalAlbumMarginItem(state);
                    break;
                }
                default:
                    break;
            }
        }
        return presenter;
    }
}
