/*
 * Turns one area's data beans into entries appended to the context's target list. fillAreaData
 * reads the area bean, page name and source position from the AreaContext. It then works out from
 * the layout spec how many items to show, and stops without adding anything when fewer items than
 * columns remain. Each shown item gets an item type, an area id, processing and style. Full-row
 * areas then wrap all items in one header bean, while other areas add a header followed by the
 * items themselves.
 */
package app.area;

import com.ralbetec.android.engine.bean.AreaDataBean;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.engine.bean.StyleBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainStyleFieldDataBean;

import java.util.ArrayList;
import java.util.List;

import app.pagelayout.DataBeanProcessor;
import app.pagelayout.ItemStyleHelper;
import app.pagelayout.LayoutSpecParser;
import app.pagelayout.PageAreaHeader;

import app.utils.IntParser;

import pagearea.AreaContext;

public class AreaDataProcessor {

    /**
     * 填充区域数据
     */
    public static void fillAreaData(AreaContext context, int singleItemType, int fullRowItemType, int limitCount) {

        AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean> areaDataBean = context.getAreaData();
        String pageName = context.getPageName();
        StyleBean<MainStyleFieldDataBean> styleDataBean = areaDataBean.getStyle();
        List<DataBean<MainFieldDataBean>> areaDataList = areaDataBean.getData();
        List targetList = context.getTargetList();
        List<DataBean<MainFieldDataBean>> aggregationList = new ArrayList<>();

        String sourcePage = context.getSourcePage();
        int sourcePos = context.getSourcePos();

        int columnCount = LayoutSpecParser.getColumnCount(styleDataBean.getLayout());

        // Without a limit every item in the area counts; when limited, the layout spec trims the
        // count using columnCount and limitCount.
        int dataSize = areaDataList.size();
        if (context.isLimited()) {
            // 计算出可见的数据个数
           dataSize = LayoutSpecParser.calcVisibleCount(styleDataBean.getLayout(), areaDataList.size(), columnCount, limitCount);
        }


        boolean isFullRowArea = LayoutSpecParser.isFullRowLayout(styleDataBean.getLayout());


        // 数量不够时，不显示
        if (dataSize < columnCount) {
            // For example, 2 visible items in a 3-column layout leave this area out and the target
            // list untouched.
            return;
        }
        // Only the first dataSize beans are touched; beans past that index keep their old item
        // type and are not added.
        for(int i = 0; i < dataSize; i++){
            DataBean<MainFieldDataBean> itemDataBean = areaDataList.get(i);
            // A missing field bean is replaced so every added bean carries a non-null field bean.
            if(itemDataBean.getFieldData() == null) {
                itemDataBean.setFieldData(new MainFieldDataBean());
            }

            // 规则1. 判断展示的数据，若是通长一行的区域类型，则先聚合，然后增加一个区域头部
            int itemType = singleItemType;
            if (isFullRowArea) {
                itemType = fullRowItemType;
            }

            itemDataBean.setItemType(itemType);
            itemDataBean.setAreaId(areaDataBean.getAreaID());
            DataBeanProcessor.INSTANCE.process(itemDataBean);

            // 专辑关联数据：用关联id作为专辑id
            String code = itemDataBean.getDataCode();
            // Only beans with this data code get an album id, parsed from the ref id by
            // IntParser.parseIntOrZero.
            if ("Album_Media_Ref".equals(code)){
                itemDataBean.setAlbumId(IntParser.parseIntOrZero(itemDataBean.getRefID()));
            }

            ItemStyleHelper.applyStyle(sourcePage, itemDataBean, areaDataBean);
            aggregationList.add(itemDataBean);
        }

        if (isFullRowArea) {
            // 规则2. 聚合一组的数据
            DataBean<MainFieldDataBean> headerDataBean = PageAreaHeader.createHeader(targetList, areaDataBean, pageName, sourcePos, sourcePage);
            // The header gets a fresh field bean and the full-row item type; the shown items reach
            // the target list only through its aggregation list.
            headerDataBean.setFieldData(new MainFieldDataBean());
            headerDataBean.setItemType(fullRowItemType);
            headerDataBean.setAreaId(areaDataBean.getAreaID());
            headerDataBean.setAggregationList(aggregationList);
            ItemStyleHelper.applyStyle(sourcePage, headerDataBean, areaDataBean);
            targetList.add(headerDataBean);
        } else {
            // 规则3. 添加区域头，并全部添加到layout中
            PageAreaHeader.addHeader(targetList, areaDataBean, pageName, sourcePos, sourcePage);
            // The items follow whatever addHeader placed in the target list.
            targetList.addAll(aggregationList);
        }
    }
}
