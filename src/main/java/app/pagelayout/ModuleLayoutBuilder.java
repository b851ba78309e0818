/*
 * Turns a page's areas into one flat list of display items. fillAreas walks the areas, gives each
 * non-null area a running index and sends it through ItemStyleHelper.build to dispatchModule,
 * which picks a filler by the area's module code. The fillers append a header from PageAreaHeader
 * plus styled items to the context's data list. Depending on the layout, the items go in one by
 * one or are wrapped as the aggregation list of a single header item. Within a filler, each item
 * is processed by DataBeanProcessor before its fields are read, and after all areas every list
 * entry is processed once more.
 */
package app.pagelayout;

import com.ralbetec.android.engine.bean.AreaDataBean;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.engine.bean.StyleBean;
import com.ralbetec.android.engine.utils.ConfigManager;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.jalnoren.base.bean.RecordViewBean;
import com.ralbetec.jalnoren.base.bean.VideoAlbumWatchTimeBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainStyleFieldDataBean;

import app.area.AreaDataProcessor;
import app.log2.Logger;
import pagearea.AreaContext;
import app.playrecord.AlbumWatchTimeDbHelper;
import app.utils.IntParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ModuleLayoutBuilder {

    /**
     * Areas with no data or fewer than four items add nothing; otherwise the shared filler runs
     * with these fixed arguments.
     */
    private static void buildVerticalImageArea(AreaContext ctx) {
        if (ctx.getArea().getData() == null || ctx.getArea().getData().size() < 4) return;
        AreaDataProcessor.fillAreaData(ctx, 15, 14, 15);
    }

    /**
     * Appends a header and up to maxItems items tagged with itemType. It then may rewrite the
     * fourth entry from the end of the shared list with watch-history data: the most-watched topic
     * first, and otherwise the latest play record.
     */
    private static void fillBannerArea(AreaContext ctx, int itemType, int maxItems) {
        List<DataBean<MainFieldDataBean>> dataList = ctx.getDataList();
        AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean> areaDataBean = ctx.getArea();
        List<DataBean<MainFieldDataBean>> data = areaDataBean.getData();
        StyleBean<MainStyleFieldDataBean> style = areaDataBean.getStyle();
        String pageType = ctx.getPageType();
        int areaPosition = ctx.getIndex();
        String pageName = ctx.getPageName();

        // A missing style or empty data adds nothing, not even the header.
        if (style == null || CollectionUtils.isEmpty(data)) {
            return;
        }

        PageAreaHeader.addHeader(dataList, areaDataBean, pageType, areaPosition, pageName);

        HashSet<String> bannerAlbumIdSet = new HashSet<>(data.size());
        int index = 0;
        // The loop stops at maxItems or the end of data, e.g. Banner_2a4 takes at most 6 items;
        // maxItems 0 takes none.
        while (index < data.size() && index != maxItems) {
            DataBean<MainFieldDataBean> dataBean = data.get(index);
            // Field data must exist before process and before getLocalDataModel is read below.
            if (dataBean.getFieldData() == null)
                dataBean.setFieldData(new MainFieldDataBean());
            // Incrementing before setPosition makes positions 1-based.
            index++;
            dataBean.setPosition(index);
            dataBean.setItemType(itemType);
            dataBean.setAreaId(areaDataBean.getAreaID());
            DataBeanProcessor.INSTANCE.process(dataBean);
            // The album ids of the appended items are kept as strings, so the most-watched topic
            // can be matched by id below.
            if (dataBean.getFieldData().getLocalDataModel() != null && dataBean.getFieldData().getLocalDataModel().getAlbum() != null) {
                bannerAlbumIdSet.add(String.valueOf(dataBean.getFieldData().getLocalDataModel().getAlbum().getId()));
            }

            dataBean.setModuleCode(areaDataBean.getModuleCode());

            ItemStyleHelper.applyStyle(pageName, dataBean, areaDataBean);

            dataList.add(dataBean);
        }

        VideoAlbumWatchTimeBean videoAlbumWatchTimeBean = AlbumWatchTimeDbHelper.getInstance().findMostWatchedTopic();
        // The topic replaces a slot only when its id is not already among the banner's albums and
        // the list has more than four entries; a match is only logged and falls through to the
        // play-record step.
        if (videoAlbumWatchTimeBean != null) {
            boolean containsLastAlbum = bannerAlbumIdSet.contains(String.valueOf(videoAlbumWatchTimeBean.getTopicId()));
            if (containsLastAlbum) {
                Logger.logVerbose("VideoAlbumWatchTimeDbHelper->" + "替换开始 最近在追（被去重）: " + videoAlbumWatchTimeBean);
            }
            if (!containsLastAlbum && dataList.size() > 4) {
                // The index counts from the end of the whole shared list, so with seven banner
                // items appended it is the fourth banner item, and with six it is the third.
                DataBean<MainFieldDataBean> dataBean = dataList.get(dataList.size() - 4);
                dataBean.setId(String.valueOf(videoAlbumWatchTimeBean.getTopicId()));
                dataBean.setTitle(videoAlbumWatchTimeBean.getAlbumName());
                dataBean.setAlbumName(videoAlbumWatchTimeBean.getAlbumName());
                dataBean.setPicUrl(videoAlbumWatchTimeBean.getAlbumCoverUrl());
                dataBean.getFieldData().setInitPlayLang(videoAlbumWatchTimeBean.getLang());
                dataBean.setDataCode("Media_Album");
                // replaceType 1 marks a topic replacement, and 2 below marks a play-record
                // replacement; the content header is cleared in both cases.
                dataBean.getFieldData().setReplaceType(1);
                dataBean.getFieldData().setContentHeaderShow(0);
                dataBean.getFieldData().setContentHeaderPosition(0);
                // The bean is processed again after its fields are rewritten, and the mark tag is
                // set before ConfigManager.processBean runs.
                DataBeanProcessor.INSTANCE.process(dataBean);
                ConfigManager dataProcessor = new ConfigManager();
                dataBean.setMarkTag("无");
                dataProcessor.processBean(dataBean);
                Logger.logVerbose("VideoAlbumWatchTimeDbHelper->" + "有最近在追，发生替换 " +  videoAlbumWatchTimeBean);
                // Returning here skips the play-record replacement, so at most one slot is
                // rewritten per call.
                return;
            }
        }

        // Reached when there is no topic, when the topic is already shown, or when the list has at
        // most four entries; unlike the check above, this needs only four or more entries.
        RecordViewBean latestRecord = AlbumWatchTimeDbHelper.getInstance().findLatestRecord();
        if (latestRecord != null && dataList.size() >= 4) {
            DataBean<MainFieldDataBean> dataBean = dataList.get(dataList.size() - 4);

            dataBean.setTitle(latestRecord.getItemName());
            dataBean.setAlbumName(latestRecord.getAlbumName());
            // Integer.parseInt needs a decimal album id; any other text throws
            // NumberFormatException out of this method.
            dataBean.setAlbumId(Integer.parseInt(latestRecord.getAlbumID()));
            dataBean.setPicUrl(latestRecord.getAlbumCoverUrl());
            dataBean.getFieldData().setInitPlayLang(latestRecord.getLang());
            dataBean.setId(latestRecord.getItemID());
            dataBean.setItemId(IntParser.parseIntOrZero(latestRecord.getItemID()));
            dataBean.setRefID(latestRecord.getAlbumID());
            dataBean.setRefDataCode("Media_Album");
            // The slot now describes the played item, and the album is kept as the reference
            // through refID and refDataCode.
            dataBean.setDataCode("MediaInfo");
            dataBean.getFieldData().setReplaceType(2);
            dataBean.getFieldData().setContentHeaderShow(0);
            dataBean.getFieldData().setContentHeaderPosition(0);
            DataBeanProcessor.INSTANCE.process(dataBean);
            ConfigManager dataProcessor = new ConfigManager();
            dataBean.setMarkTag("无");
            dataProcessor.processBean(dataBean);
            Logger.logVerbose("VideoAlbumWatchTimeDbHelper->" + "有继续播放，发生替换 " +  latestRecord);
        } else {
            Logger.logVerbose("VideoAlbumWatchTimeDbHelper->" + "没有继续播放，没有发生替换 ");
        }
    }

    /**
     * Needs at least four items and adds no header. It takes the first five items at most; the
     * first becomes type 20 and the rest type 21.
     */
    private static void fillRecommendImmersive(AreaContext ctx) {
        List<DataBean<MainFieldDataBean>> dataList = ctx.getDataList();
        AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean> areaDataBean = ctx.getArea();
        ctx.getPageType();
        StyleBean<MainStyleFieldDataBean> style = areaDataBean.getStyle();
        List<DataBean<MainFieldDataBean>> data = areaDataBean.getData();

        if (CollectionUtils.isEmpty(data) || data.size() < 4) {
            return;
        }
        int index = 0;
        while (index < 5 && index < data.size()) {
            DataBean<MainFieldDataBean> dataBean = data.get(index);
            if (index == 0) {
                dataBean.setItemType(20);
            } else {
                dataBean.setItemType(21);
            }
            dataBean.setAreaId(areaDataBean.getAreaID());
            // Pre-increment makes positions 1-based, so the later comparison with data.size()
            // tests for the final item.
            dataBean.setPosition(++index);
            DataBeanProcessor.INSTANCE.process(dataBean);
            // For album-reference items, the album id is parsed from refID after processing.
            if ("Album_Media_Ref".equals(dataBean.getDataCode())) {
                dataBean.setAlbumId(IntParser.parseIntOrZero(dataBean.getRefID()));
            }
            // Because the loop stops at index 5, the last item is marked as "more" only when the
            // area holds at most five items.
            if (index == data.size()) {
                dataBean.setMore(true);
            }
            if (style.getFieldData() != null) {
                dataBean.getFieldData().setBgImg(style.getFieldData().getBgImg());
            }
            ItemStyleHelper.applyStyle(ctx.getPageName(), dataBean, areaDataBean);
            dataList.add(dataBean);
        }
    }

    /**
     * Shows album items in a column layout. The column count comes from the layout, and a limited
     * context trims the count to whole rows, e.g. "2*3" with 8 items gives 3 columns, 6 items and
     * type 4. Three or four columns append a header then the items flat; any other count wraps
     * them in one header item.
     */
    private static void fillMediaAlbumArea(AreaContext ctx) {
        List<DataBean<MainFieldDataBean>> dataList = ctx.getDataList();
        List<DataBean<MainFieldDataBean>> aggregationData = new ArrayList<>();
        AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean> areaDataBean = ctx.getArea();
        String pageType = ctx.getPageType();
        String pageName = ctx.getPageName();
        StyleBean<MainStyleFieldDataBean> style = areaDataBean.getStyle();
        List<DataBean<MainFieldDataBean>> data = areaDataBean.getData();
        if (style == null || CollectionUtils.isEmpty(data)) {
            return;
        }
        int columnSize = LayoutSpecParser.getColumnCount(style.getLayout());
        int count = data.size();
        if (ctx.isLimited()) {
            //根据布局计算出展示的个数
            count = LayoutSpecParser.calcVisibleCount(style.getLayout(), data.size(), columnSize, 0);
        }
        int itemType;
        // 3 columns give type 4 and 4 columns give type 5; every other value, including 0 from a
        // layout without a separator, gives type 3.
        if (columnSize == 3) {
            itemType = 4;
        } else if (columnSize == 4) {
            itemType = 5;
        } else {
            itemType = 3;
        }
        // Nothing, not even the header, is added when fewer items than one row would show.
        if (count < columnSize) {
            return;
        }
        // calcVisibleCount never returns more than the data size, so data.get stays in range.
        for (int j = 0; j < count; j++) {
            DataBean<MainFieldDataBean> dataBean = data.get(j);
            dataBean.setItemType(itemType);
            dataBean.setAreaId(areaDataBean.getAreaID());
            DataBeanProcessor.INSTANCE.process(dataBean);
            ItemStyleHelper.applyStyle(pageName, dataBean, areaDataBean);
            if ("Album_Media_Ref".equals(dataBean.getDataCode())) {
                dataBean.setAlbumId(IntParser.parseIntOrZero(dataBean.getRefID()));
            }
            aggregationData.add(dataBean);
        }

        if (columnSize == 3 || columnSize == 4) {
            PageAreaHeader.addHeader(dataList, areaDataBean, pageType, ctx.getIndex(), pageName);
            dataList.addAll(aggregationData);
        } else {
            // The header bean returned by createHeader is filled in and appended here, carrying
            // the items as its aggregation list instead of adding them one by one.
            DataBean<MainFieldDataBean> dataBean = PageAreaHeader.createHeader(dataList, areaDataBean, pageType, ctx.getIndex(), pageName);
            if (dataBean.getFieldData() == null)
                dataBean.setFieldData(new MainFieldDataBean());
            dataBean.setItemType(itemType);
            dataBean.setAreaId(areaDataBean.getAreaID());
            dataBean.setAggregationList(aggregationData);
            ItemStyleHelper.applyStyle(pageName, dataBean, areaDataBean);
            dataList.add(dataBean);
        }

    }

    /**
     * Needs a style and at least three items. Exactly three get type 22 and are appended flat
     * after a header. Four or more get type 19 and are wrapped in one header item. Every item is
     * used, and the last is marked as more.
     */
    private static void fillAlbumRefArea(AreaContext ctx) {
        List<DataBean<MainFieldDataBean>> dataList = ctx.getDataList();
        List<DataBean<MainFieldDataBean>> aggregationAlbumRefData = new ArrayList<>();
        AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean> areaDataBean = ctx.getArea();
        String pageType = ctx.getPageType();
        int index = ctx.getIndex();
        String pageName = ctx.getPageName();
        StyleBean<MainStyleFieldDataBean> style = areaDataBean.getStyle();
        List<DataBean<MainFieldDataBean>> data = areaDataBean.getData();

        if (style == null || (CollectionUtils.isEmpty(data) || data.size() < 3)) {
            return;
        }
        int resultItemType;
        if (data.size() == 3) {
            resultItemType = 22;
        } else {
            resultItemType = 19;
        }
        int i = 0;
        while (i < data.size()) {
            DataBean<MainFieldDataBean> dataBean = data.get(i);
            dataBean.setItemType(resultItemType);
            dataBean.setAreaId(areaDataBean.getAreaID());
            // Positions are 1-based; after the last pre-increment i equals data.size(), which
            // marks the final item below.
            dataBean.setPosition(++i);
            DataBeanProcessor.INSTANCE.process(dataBean);
            ItemStyleHelper.applyStyle(pageName, dataBean, areaDataBean);
            if ("Album_Media_Ref".equals(dataBean.getDataCode())) {
                dataBean.setAlbumId(IntParser.parseIntOrZero(dataBean.getRefID()));
            }
            if (i == data.size()) {
                dataBean.setMore(true);
            }
            aggregationAlbumRefData.add(dataBean);
        }

        if (data.size() == 3) {
            PageAreaHeader.addHeader(dataList, areaDataBean, pageType, index, pageName);
            dataList.addAll(aggregationAlbumRefData);
        } else {
            DataBean<MainFieldDataBean> dataBean = PageAreaHeader.createHeader(dataList, areaDataBean, pageType, index, pageName);
            dataBean.setAreaId(areaDataBean.getAreaID());
            // The header's field data is replaced with a new one before applyStyle fills it, so
            // anything createHeader put there is discarded.
            dataBean.setFieldData(new MainFieldDataBean());
            dataBean.setItemType(resultItemType);
            dataBean.setAggregationList(aggregationAlbumRefData);
            ItemStyleHelper.applyStyle(pageName, dataBean, areaDataBean);
            dataList.add(dataBean);
        }
    }

    /**
     * Areas with no data or fewer than six items add nothing; otherwise the shared filler runs
     * with these fixed arguments.
     */
    private static void fillMediaCategory(AreaContext ctx) {
        if (ctx.getArea().getData() == null || ctx.getArea().getData().size() < 6) return;
        AreaDataProcessor.fillAreaData(ctx, 12, 13, 15);
    }

    /**
     * Handles only one- or two-column layouts, giving types 7 and 8. Any other column count,
     * including 0, returns without adding anything, e.g. limited "3*2" with 5 items appends a
     * header and 4 items of type 8.
     */
    private static void fillPromoteArea(AreaContext ctx) {
        List<DataBean<MainFieldDataBean>> dataList = ctx.getDataList();
        AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean> areaDataBean = ctx.getArea();
        String pageType = ctx.getPageType();
        String pageName = ctx.getPageName();
        StyleBean<MainStyleFieldDataBean> style = areaDataBean.getStyle();
        List<DataBean<MainFieldDataBean>> data = areaDataBean.getData();

        if (style == null || data == null) {
            return;
        }
        if (data.size() < 1) {
            return;
        }
        int columnSize = LayoutSpecParser.getColumnCount(style.getLayout());
        int count = data.size();
        if (ctx.isLimited()) {
            count = LayoutSpecParser.calcVisibleCount(style.getLayout(), data.size(), columnSize, 0);
        }
        int itemType;
        if (columnSize == 1) {
            itemType = 7;
        } else if (columnSize == 2) {
            itemType = 8;
        } else {
            return;
        }
        if (count < columnSize) {
            return;
        }
        // The header is added only after the layout and count checks pass, so a rejected area
        // leaves no empty header.
        PageAreaHeader.addHeader(dataList, areaDataBean, pageType, ctx.getIndex(), pageName);

        for (int j = 0; j < count; j++) {
            DataBean<MainFieldDataBean> dataBean = data.get(j);
            dataBean.setItemType(itemType);
            dataBean.setAreaId(areaDataBean.getAreaID());
            DataBeanProcessor.INSTANCE.process(dataBean);
            if ("Album_Media_Ref".equals(dataBean.getDataCode())) {
                dataBean.setAlbumId(IntParser.parseIntOrZero(dataBean.getRefID()));
            }
            ItemStyleHelper.applyStyle(pageName, dataBean, areaDataBean);
            dataList.add(dataBean);
        }
    }

    /**
     * Picks the filler by module code; unknown codes add nothing, and a null code throws
     * NullPointerException from the string switch.
     */
    public static void dispatchModule(AreaContext ctx) {
        String moduleCode = ctx.getArea().getModuleCode();
        switch (moduleCode) {
            case "Media_Category":
                fillMediaCategory(ctx);
                break;
            case "Recommend_Immersive":
                fillRecommendImmersive(ctx);
                break;
            case "Media_Album_VerticalImage":
                buildVerticalImageArea(ctx);
                break;
            case "Banner_2a4":
                // Banner_2a4 takes at most 6 items of type 17, and Banner_3a4 below takes at most
                // 7 of type 16.
                fillBannerArea(ctx, 17, 6);
                break;
            case "Banner_3a4":
                fillBannerArea(ctx, 16, 7);
                break;
            case "Promote":
                //推广
                fillPromoteArea(ctx);
                break;
            case "Scene":
                fillSceneArea(ctx);
                break;
            case "Media_Album":
                fillMediaAlbumArea(ctx);
                break;
            case "Media_Album_VerticalImage_1aN":
                fillAlbumRefArea(ctx);
                break;
            case "Header":
                fillHeaderArea(ctx);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a scene grid. Every item records the column count, its 1-based position and whether
     * it is the last shown item. Six columns give type 10 and a flat list after a header; any
     * other count gives type 11 items wrapped in one header item.
     */
    public static void fillSceneArea(AreaContext ctx) {

        List<DataBean<MainFieldDataBean>> dataList = ctx.getDataList();
        AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean> areaDataBean = ctx.getArea();
        StyleBean<MainStyleFieldDataBean> style = areaDataBean.getStyle();
        List<DataBean<MainFieldDataBean>> data = areaDataBean.getData();
        String pageType = ctx.getPageType();
        int areaPosition = ctx.getIndex();
        String pageName = ctx.getPageName();

        if (style == null) {
            return;
        }
        if (data == null) {
            return;
        }

        int columnSize = LayoutSpecParser.getColumnCount(style.getLayout());
        int maxCount = data.size();
        int count = maxCount;
        if (ctx.isLimited()) {
            // The count is computed with a fixed 6 columns rather than the layout's own, e.g.
            // layout "2*3" with 10 items gives 2*6 = 12 > 10, so 10 - 10 % 6 = 6 items.
            count = LayoutSpecParser.calcVisibleCount(style.getLayout(), data.size(), 6, 0);
        }

        List<DataBean<MainFieldDataBean>> aggregationData = new ArrayList<>();
        // With a column count of 0 and no items this passes, producing a wrapped header with an
        // empty aggregation list.
        if (count < columnSize) {
            return;
        }
        for (int j = 0; j < count; j++) {
            DataBean<MainFieldDataBean> dataBean = data.get(j);
            if (dataBean.getFieldData() == null) {
                dataBean.setFieldData(new MainFieldDataBean());
            }
            dataBean.getFieldData().setColumnSize(columnSize);
            // Only the item at j == count - 1 is flagged, e.g. with 6 items only the sixth.
            dataBean.getFieldData().setModuleLast(j == count - 1);
            dataBean.setPosition(j + 1);
            dataBean.setAreaId(areaDataBean.getAreaID());
            if (columnSize == 6) {
                dataBean.setItemType(10);
            } else {
                dataBean.setItemType(11);
            }

            DataBeanProcessor.INSTANCE.process(dataBean);
            ItemStyleHelper.applyStyle(pageName, dataBean, areaDataBean);
            aggregationData.add(dataBean);
        }
        if (columnSize == 6) {
            PageAreaHeader.addHeader(dataList, areaDataBean, pageType, areaPosition, pageName);
            dataList.addAll(aggregationData);
        } else {
            DataBean<MainFieldDataBean> dataBean = PageAreaHeader.createHeader(dataList, areaDataBean, pageType, areaPosition, pageName);
            dataBean.setFieldData(new MainFieldDataBean());
            dataBean.setAreaId(areaDataBean.getAreaID());
            dataBean.setItemType(11);
            dataBean.setAggregationList(aggregationData);
            dataBean.setModuleCode(areaDataBean.getModuleCode());

            ItemStyleHelper.applyStyle(pageName, dataBean, areaDataBean);
            dataList.add(dataBean);
        }
    }

    /**
     * Adds a single type 18 item whose picture is the style's header icon; none of the area's data
     * items are used. applyStyle runs first and creates the new bean's field data.
     */
    private static void fillHeaderArea(AreaContext ctx) {
        AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean> areaDataBean = ctx.getArea();
        List<DataBean<MainFieldDataBean>> dataList = ctx.getDataList();
        StyleBean<MainStyleFieldDataBean> style = areaDataBean.getStyle();
        String pageName = ctx.getPageName();
        String headerIco = style.getHeaderIco();
        DataBean<MainFieldDataBean> dataBean = new DataBean<>();
        ItemStyleHelper.applyStyle(pageName, dataBean, areaDataBean);
        dataBean.setItemType(18);
        dataBean.setPicUrl(headerIco);
        dataList.add(dataBean);
    }

    /**
     * Fills the context's list area by area and returns the next unused area index. Null areas are
     * skipped without using an index, e.g. starting at 3 with areas [a, null, b] returns 5.
     */
    public static int fillAreas(AreaContext ctx, List<AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean>> areas, int areaIndex) {
        List<DataBean<MainFieldDataBean>> dataList = ctx.getDataList();
        // A missing list is created and stored on the context before any area is built.
        if (dataList == null) {
            dataList = new ArrayList<>();
            ctx.setDataList(dataList);
        }
        for (int i = 0; i < areas.size(); i++) {
            AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean> areaDataBean = areas.get(i);
            if (areaDataBean != null) {
                ItemStyleHelper.build(ctx.forArea(areaDataBean).withIndex(areaIndex));
                areaIndex++;
            }
        }
        // Every entry in the list is processed again, including headers, items already processed
        // by the fillers, and entries that were in the list before this call.
        for (DataBean<MainFieldDataBean> dataBean : dataList) {
            DataBeanProcessor.INSTANCE.process(dataBean);
        }
        return areaIndex;
    }
}
