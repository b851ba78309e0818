/*
 * Completes the items of a parsed page in place. fillPageData walks each area that has a module
 * code and hands it to fillAreaData. fillAreaData stamps every item with its area's identity, the
 * header "more" settings from the area style and a 1-based position. Each item then goes through
 * the shared flag processor and finally through fillByDataCode, which copies ids and names into
 * the fields that match the item's data code.
 */
package com.ralbetec.android.engine.utils;

import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.android.engine.bean.AreaDataBean;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.engine.bean.PageServerBean;
import com.ralbetec.android.engine.bean.StyleBean;

import engine.action.DataBeanProcessor;
import engine.action.FlagTagProcessor;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    /**
     * Created on first use by processBean and then reused for every later item, so all areas and
     * pages share one processor.
     */
    private DataBeanProcessor processor;


    /**
     * Description：填充基本数据
     */
    private void fillAreaData(String pageId, AreaDataBean areaDataBean) {
        List<DataBean> mList = areaDataBean.getData();
        // Counts items within this area only and is pre-incremented below, so positions start at
        // 1; an area with three items gives them 1, 2 and 3.
        int i = 0;
        for (DataBean dataBean : mList) {
            //区域的内容
            dataBean.setModuleCode(areaDataBean.getModuleCode());
            dataBean.setCurrentAreaName(areaDataBean.getAreaName());
            dataBean.setAreaId(areaDataBean.getAreaID());
            dataBean.setPageId(pageId);
            //“更多”相关
            StyleBean styleBean = areaDataBean.getStyle();
            // The style is optional; without it the more-related fields keep whatever the bean
            // already holds.
            if (styleBean != null) {
                // The column id is copied only when the tag is exactly "Column", while the raw tag
                // and id below are copied for every tag.
                if ("Column".equals(styleBean.getHeaderMoreTag())) {
                    dataBean.setColumnId(styleBean.getHeaderMoreID());
                }
                // Only a header-more value of 1 turns the flag on; 0 or any other number leaves it
                // false.
                dataBean.setMore(styleBean.getHeaderMore() == 1);
                dataBean.setHeaderMoreTag(styleBean.getHeaderMoreTag());
                dataBean.setHeaderMoreID(styleBean.getHeaderMoreID());
            }

            //所在位置
            dataBean.setPosition(++i);

            //角标
            processBean(dataBean);

            //其他
            fillByDataCode(dataBean,areaDataBean);
        }

    }

    /**
     * 方法 进行强转，失败时返回0
     */
    public static int parseIntSafely(String value) {
        // A null, empty or non-numeric value all raise NumberFormatException, so "42" gives 42
        // while "4x" or null gives 0, the same result as a real "0".
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // 捕获异常，返回默认值或记录日志
            Log.e("PageDataHelper", "强转 int 类型失败：" + value);
            return 0; // 返回默认值
        }
    }

    /**
     * 方法 处理移动端对于OppoAppKey的逻辑，会兼容两个字段都可以
     */
    private void fillOppoAppKey(DataBean dataBean) {
        // Without field data the app key is left as it is.
        if (dataBean.getFieldData() != null) {
            //优先从上架的包获取
            String extPackageName = dataBean.getFieldData().getExtPackageName();
            if (!TextUtils.isEmpty(extPackageName)) {
                try {
                    // The field is expected to hold a JSON object; text that is not one is printed
                    // and the code falls through to the package-name fallback.
                    JSONObject jsonObject = new JSONObject(extPackageName);
                    String oppoPackageName = jsonObject.optString("oppoPackageName");
                    if (!TextUtils.isEmpty(oppoPackageName)) {
                        dataBean.setOppoAppKey(oppoPackageName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //如果上架的包没有，则使用包名
            if (TextUtils.isEmpty(dataBean.getOppoAppKey())) {
                if (!TextUtils.isEmpty(dataBean.getFieldData().getPackageName())) {
                    dataBean.setOppoAppKey(dataBean.getFieldData().getPackageName());
                }
            }
        }
    }

    private void fillAudioAlbum(DataBean dataBean) {
        dataBean.setAlbumId(parseIntSafely(dataBean.getId()));
        dataBean.setAlbumName(dataBean.getTitle());
    }

    private void fillMediaAlbum(DataBean dataBean) {
        dataBean.setAlbumId(parseIntSafely(dataBean.getId()));
        dataBean.setAlbumName(dataBean.getTitle());
    }

    private void fillVerticalVideoAlbum(DataBean dataBean) {
        dataBean.setVerticalVideoAlbumId(parseIntSafely(dataBean.getId()));
        // Unlike the audio and media album cases, the name comes from the field data, so
        // getFieldData must not be null for this data code.
        dataBean.setVerticalVideoAlbumName(dataBean.getFieldData().getAlbumName());
        dataBean.setNo(-1);
    }

    private void fillMediaFigure(DataBean dataBean) {
        dataBean.setFigureId(parseIntSafely(dataBean.getId()));
        dataBean.setFigureAlbumName(dataBean.getTitle());
    }

    private void fillMediaInfo(DataBean dataBean) {
        // Here the id names the item and the ref id its album: id "7" with ref id "3" gives item 7
        // in album 3.
        dataBean.setAlbumId(parseIntSafely(dataBean.getRefID()));
        dataBean.setAlbumName(dataBean.getFieldData().getAlbumName());
        dataBean.setItemId(parseIntSafely(dataBean.getId()));
        dataBean.setNo(-1);
    }

    private void fillMediaInfoEnLang(DataBean dataBean) {
        fillMediaInfo(dataBean);
    }

    private void fillWordCard(DataBean dataBean) {
        dataBean.setItemId(parseIntSafely(dataBean.getId()));
        dataBean.setAlbumId(parseIntSafely(dataBean.getRefID()));
    }

    private void fillRouterInfo(DataBean dataBean) {
        dataBean.setRouterInfo(dataBean.getId());
    }

    private void fillUrlInfo(DataBean dataBean) {
        dataBean.setUrlInfo(dataBean.getId());
    }

    /**
     * 填充基本数据
     */
    public PageServerBean fillPageData(PageServerBean data) {
        // A null page gives null back.
        if (data == null) {
            return null;
        }
        List<AreaDataBean> dataBeans = data.getAreaData();
        for (AreaDataBean dataBean : dataBeans) {
            // Areas without a module code are passed over entirely, so their items get no
            // position, area fields, flags or data-code fields.
            if (TextUtils.isEmpty(dataBean.getModuleCode())) {
                continue;
            }
            fillAreaData(data.getPageID(), dataBean);
        }
        data.setAreaData(dataBeans);
        return data;
    }

    /**
     * 方法 根据不同的DataCode进行对应的协议动作填充
     */
    public void fillByDataCode(DataBean dataBean, AreaDataBean areaDataBean) {
        // A null data code makes the string switch throw NullPointerException; codes not listed
        // leave the bean unchanged.
        switch (dataBean.getDataCode()) {
            case "UrlInfo":
                fillUrlInfo(dataBean);
                break;
            case "RouteInfo":
                fillRouterInfo(dataBean);
                break;
            case "AppInfo":
                fillOppoAppKey(dataBean);
                break;
            case "Audio_Album":
                fillAudioAlbum(dataBean);
                break;
            case "Media_Album":
                fillMediaAlbum(dataBean);
                break;
            case "Media_Album_VerticalScreen":
                fillVerticalVideoAlbum(dataBean);
                break;
            case "Media_Figure":
                fillMediaFigure(dataBean);
                break;
            case "MediaInfo_EnLang":
                fillMediaInfoEnLang(dataBean);
                break;
            case "MediaInfo":
                fillMediaInfo(dataBean);
                break;
            case "WordCard":
                fillWordCard(dataBean);
                break;
        }
    }

    public void processBean(DataBean dataBean) {
        // Lazily creates the processor once; every item after the first reuses it.
        if (processor == null) {
            processor = new FlagTagProcessor();
        }
        processor.process(dataBean);
    }
}
