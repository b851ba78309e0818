/*
 * Builds and binds the title row that heads each page area. fillHeader copies an area's StyleBean
 * header settings into a DataBean with item type 6 and position -1. It returns false when the
 * style is missing or headerShow is 0. addHeader appends that row to the list only when fillHeader
 * succeeds. createHeader also records the previous list item's type, and when no header applies it
 * returns a bean holding only the area name. bindHeader later shows one of three layouts chosen by
 * headStyle and loads the icon with Glide.
 */
package app.pagelayout;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.engine.bean.AreaDataBean;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.engine.bean.StyleBean;
import com.ralbetec.android.util.DensityUtils;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainStyleFieldDataBean;

import java.util.List;

import app.utils.IntParser;

/**
 * 区域标题 栏
 */
public class PageAreaHeader {

    /**
     * 区域标题
     */
    public static void addHeader(@NonNull List<DataBean<MainFieldDataBean>> stackData,
                                 @NonNull AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean> area,
                                 String pageId, int areaSerial, String pageType) {
        DataBean<MainFieldDataBean> header = new DataBean<>();
        if (stackData != null && stackData.size() >= 1) {
            if(header.getFieldData() == null) {
                header.setFieldData(new MainFieldDataBean());
            }
        }
        // stackData changes only by an append, and only when fillHeader returns true.
        boolean hasHeader = fillHeader(header, area, pageId, areaSerial, pageType);
        if(hasHeader){
            stackData.add(header);
        }
    }

    /**
     * 创建区域标题
     */
    public static DataBean<MainFieldDataBean> createHeader(@NonNull List<DataBean<MainFieldDataBean>> stackData,
                                                           @NonNull AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean> area,
                                                           String pageId, int areaSerial, String pageType) {
        DataBean<MainFieldDataBean> header = new DataBean<>();
        // 记录上一项的类型
        if (stackData != null && stackData.size() >= 1) {
            if(header.getFieldData() == null) {
                header.setFieldData(new MainFieldDataBean());
            }
            // The last list element counts as the previous item; for an empty list, lastItemType
            // is never set.
            DataBean<MainFieldDataBean> pre = stackData.get(stackData.size() - 1);
            if (pre != null) {
                header.getFieldData().setLastItemType(pre.getItemType());
            }
        }
        if (fillHeader(header, area, pageId, areaSerial, pageType)) {
            return header;
        }
        // When no header applies, a fresh bean replaces the partly filled one, so lastItemType is
        // dropped and only the area name is carried. Callers therefore always receive a non-null
        // bean.
        header = new DataBean<>();
        header.setCurrentAreaName(area.getAreaName());
        return header;
    }

    /**
     * 填充标题数据
     */
    public static boolean fillHeader(@NonNull DataBean<MainFieldDataBean> header,
                                     @NonNull AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean> area,
                                     String pageId, int areaSerial, String pageType) {
        // These runtime null checks back up the @NonNull annotations, which do not stop a null
        // from being passed.
        if(header == null || area == null){
            return false;
        }
        StyleBean<MainStyleFieldDataBean> areaStyle = area.getStyle();
        //添加标题头：样式为：不显示标题时不显示标题头;
        if (areaStyle == null || areaStyle.getHeaderShow() == 0) {
            return false;
        }

        if(header.getFieldData() == null) {
            header.setFieldData(new MainFieldDataBean());
        }

        // When styleFieldData is null, isShowTitle, isShowMark and bgColor keep whatever the bean
        // already held.
        MainStyleFieldDataBean styleFieldData = areaStyle.getFieldData();
        if(styleFieldData != null){
            header.getFieldData().setIsShowTitle(IntParser.parseIntOrZero(styleFieldData.getIsShowTitle()));
            header.getFieldData().setIsShowMark(IntParser.parseIntOrZero(styleFieldData.getIsShowMark()));
            header.getFieldData().setBgColor(styleFieldData.getBgColor());
        }

        header.getFieldData().setAreaPos(areaSerial);
        // Titles are focusable only when pageType equals this literal exactly.
        final boolean titleFocusable = "好看页".equals(pageType);
        header.getFieldData().setTitleFocusable(titleFocusable);

        header.setTitle(areaStyle.getHeaderTitle());
        header.setPicUrl(areaStyle.getHeaderIco());
        // Only a headerMore value of exactly 1 turns on the more link.
        header.setMore(1 == areaStyle.getHeaderMore());
        header.setHeaderMoreTag(areaStyle.getHeaderMoreTag());
        header.setHeaderMoreID(areaStyle.getHeaderMoreID());
        // headStyle keeps the raw headerShow value. bindHeader reads it as 1 for text, 2 for
        // image, and anything else as image with text.
        header.setHeadStyle(areaStyle.getHeaderShow());
        header.setPageId(pageId);
        header.setAreaId(area.getAreaID());
        // Every header gets the same fixed values: position -1 and item type 6.
        header.setPosition(-1);
        header.setItemType(6);
        header.setModuleCode(area.getModuleCode());
        header.setCurrentAreaName(area.getAreaName());
        return true;
    }

    /**
     * Glide options created once in the static block and shared by every bindHeader call. The two
     * sets in use both show the default title drawable while loading and on error.
     */
    private static RequestOptions imgOptions;
    private static RequestOptions imgTextOptions;
    private static RequestOptions emptyOptions;
    private static RequestOptions fallbackOptions;

    static {
        imgOptions = new RequestOptions()
                .placeholder(R.drawable.common_page_engine_title_default)
                .error(R.drawable.common_page_engine_title_default);

        imgTextOptions = new RequestOptions()
                .placeholder(R.drawable.common_page_engine_title_default)
                .error(R.drawable.common_page_engine_title_default);

        emptyOptions = new RequestOptions();
        fallbackOptions = new RequestOptions();
    }

    public static void bindHeader(@NonNull BaseViewHolder holder, @NonNull DataBean<MainFieldDataBean> headerData, @NonNull Context context, HeaderStyle headerStyle) {
        DensityUtils.dp2px(ModuleManager.getAppContext(), 14.0F);
        DensityUtils.dp2px(ModuleManager.getAppContext(), 14.0F);
        // textColor holds a color resource id. A nonzero headerStyle.textColor replaces the
        // default and must also be a resource id, because it is passed to ContextCompat.getColor.
        int textColor = R.color.common_item_head_title_text_color;
        if(headerStyle != null){
            if(headerStyle.textColor!= 0) {
                textColor = headerStyle.textColor;
            }
        }
        // Exactly one container is visible for headStyle 1, 2 or 3. For any other value none is
        // visible, yet the else branch below still binds the image-with-text views.
        holder.setVisible(R.id.cl_title_text, headerData.getHeadStyle() == 1);
        holder.setVisible(R.id.cl_title_img, headerData.getHeadStyle() == 2);
        holder.setVisible(R.id.cl_title_img_text, headerData.getHeadStyle() == 3);

        if (headerData.getHeadStyle() == 1) {
            holder.setTextColor(R.id.tv_title_text, ContextCompat.getColor(context, textColor));
            holder.setText(R.id.tv_title_text, headerData.getTitle());
        } else if (headerData.getHeadStyle() == 2) {
            // The image-only style sets no text or color; it only loads picUrl into iv_title_img.
            Glide.with(context)
                    .load(headerData.getPicUrl())
                    .apply(imgOptions)
                    .into((ImageView) holder.getView(R.id.iv_title_img));
        } else {
            holder.setTextColor(R.id.tv_title_img_text, ContextCompat.getColor(context, textColor));
            holder.setText(R.id.tv_title_img_text, headerData.getTitle());
            Glide.with(context)
                    .load(headerData.getPicUrl())
                    .apply(imgTextOptions)
                    .into((ImageView) holder.getView(R.id.iv_title_img_text));
        }
    }

    /**
     * The caller-supplied header look. bindHeader reads only textColor from it, and a value of 0
     * keeps the default color.
     */
    public static class HeaderStyle{
        @DrawableRes
        public int iconRes;
        public int margin;
        public int maxLines;
        public int textColor;
        public boolean visible;

        public HeaderStyle(int iconRes, int margin, int textColor, boolean visible) {
            this.iconRes = iconRes;
            this.margin = margin;
            // maxLines is not a constructor parameter and always starts at -1.
            this.maxLines = -1;
            this.textColor = textColor;
            this.visible = visible;
        }

    }
}
