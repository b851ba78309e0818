/*
 * Builds key-value argument maps for analytics events about page items and sends them through
 * SharjahAssistHelper.customReport, logging each send. The public report methods start a fresh
 * HashMap, add Module, Source, Page and Position entries, then let fillEventFields add per-type
 * entries keyed on the item's data code. reportEvent is the single exit point: it maps the event
 * code and sends the map. Module codes and page event codes are mapped to fixed display labels,
 * and codes with no mapping are handled differently by each mapper.
 */
package app.analysis;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.log2.Logger;
import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.protocollibrary.pojo.TurnToInfo;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;

import java.util.HashMap;
import java.util.Map;

public class PageEventReporter {

    /**
     * Joins the prefix, the mapped module code (or the mapped data code when the module code is
     * empty) and "-" plus the area name when one is set. For example, prefix "Home", module code
     * "Banner_2a4" and area "A" give "Homebanner2+4-A". data must not be null.
     */
    public static String buildModuleName(String prefix, DataBean<MainFieldDataBean> data) {
        StringBuilder moduleName = new StringBuilder();

        if (!TextUtils.isEmpty(prefix)) {
            moduleName.append(prefix);
        }

        if (!TextUtils.isEmpty(data.getModuleCode())) {
            moduleName.append(mapModuleCode(data.getModuleCode()));
        } else {
            moduleName.append(mapModuleCode(data.getDataCode()));
        }

        if (!TextUtils.isEmpty(data.getCurrentAreaName())) {
            moduleName.append("-")
                    .append(data.getCurrentAreaName());
        }

        return moduleName.toString();
    }

    /**
     * Four known page codes are replaced by click labels; any other code, including an unknown
     * one, is returned unchanged.
     */
    private static String mapPageEventCode(@NonNull String pageEventCode) {
        if ("好看页".equals(pageEventCode)) {
            return "页面点击";
        } else if ("专题页".equals(pageEventCode)) {
            return "专题页点击";
        } else if ("列表页".equals(pageEventCode)) {
            return "列表页点击";
        } else if ("首页栏目页".equals(pageEventCode)) {
            return "二级页面点击";
        }
        return pageEventCode;
    }

    /**
     * getRefDataCode must not be null, since a switch on a null String throws
     * NullPointerException. Only "Media_Album" sets Operation, and Name is set only when the title
     * is non-empty.
     */
    private static void fillRefInfo(Map<String, String> args, @NonNull DataBean<MainFieldDataBean> data) {
        switch (data.getRefDataCode()) {
            case "Media_Album":
                args.put("Operation", "点击视频合集");

                break;
        }
        if (!TextUtils.isEmpty(data.getTitle())) {
            args.put("Name", data.getTitle());
        }
    }

    /**
     * The early return is needed because a switch on a null data code would throw. Several
     * branches may put null values, which HashMap accepts.
     */
    public static void fillEventFields(Map<String, String> args, DataBean<MainFieldDataBean> data) {
        if (data.getDataCode() == null) {
            return;
        }
        switch (data.getDataCode()) {
            case "RouteInfo":
                args.put("Operation", "点击路由地址");
                if (!TextUtils.isEmpty(data.getTitle())) {
                    args.put("Name", data.getTitle());
                }
                break;
            case "Media_Album":
                // A replace type of 1 selects the recently-followed label, and any other value or
                // missing field data selects the album label.
                if (data.getFieldData() != null
                        && data.getFieldData().getReplaceType() == 1) {
                    args.put("Operation", "点击最近在追");
                } else {
                    args.put("Operation", "点击视频专辑");
                }
                // Name and MediaAlbumName both use the album name and fall back to the title when
                // the album name is empty.
                args.put("Name",
                        TextUtils.isEmpty(data.getAlbumName())
                                ? data.getTitle()
                                : data.getAlbumName()
                );
                args.put("MediaAlbumName",
                        TextUtils.isEmpty(data.getAlbumName())
                                ? data.getTitle()
                                : data.getAlbumName()
                );
                args.put("MediaAlbumID",
                        data.getId()
                );
                break;
            case "MediaInfo":
                // Here replace type 2, not 1, selects the continue-playing label.
                if (data.getFieldData() != null
                        && data.getFieldData().getReplaceType() == 2) {
                    args.put("Operation", "点击继续播放");
                } else {
                    args.put("Operation", "点击视频单曲");
                }
                args.put("MediaAlbumName", data.getAlbumName());
                args.put("MediaAlbumID", String.valueOf(data.getAlbumId()));
                args.put("MediaID", data.getId());

                args.put("MediaName", data.getTitle());

                args.put("Name", data.getTitle());
                break;
            case "Album_Media_Ref":
                args.put("Operation", "点击视频单曲");
                if (data.getFieldData() != null) {
                    args.put("MediaAlbumName",
                            data.getFieldData().getAlbumName());
                    args.put("MediaID", String.valueOf(data.getFieldData().getMediaID()));
                }
                // For this type the album ID comes from the referenced ID, not from the item's own
                // ID.
                args.put("MediaAlbumID", data.getRefID());
                args.put("MediaName", data.getTitle());

                args.put("Name", data.getTitle());
                break;
            case "UrlInfo":
                fillLinkInfo(args, data);
                break;
            case "CollectInfo":
                fillRefInfo(args, data);
                break;
            default:
                break;
        }
    }

    /**
     * For item type 7, Position is always written, even when it is 0 or negative. For other types,
     * a view position above 0 wins, then a plain position above 0, else no Position key. For
     * example, view position 0 and position 3 give "3".
     */
    public static void fillPosition(Map<String, String> args, @NonNull DataBean<MainFieldDataBean> data) {
        if (data == null) {
            return;
        }
        if (data.getItemType() != 7) {
            if (data.getFieldData() != null && data.getFieldData().getViewPosition() > 0) {
                args.put("Position",
                        String.valueOf(data.getFieldData().getViewPosition())
                );
            } else if (data.getPosition() > 0) {
                args.put("Position", String.valueOf(data.getPosition()));
            }
        } else {
            args.put("Position", String.valueOf(data.getPosition()));
        }
    }

    /**
     * The item ID is the lookup key for the link info. When no info is found, nothing is added. A
     * null client would throw in the switch. Only "target" sets Operation.
     */
    private static void fillLinkInfo(Map<String, String> args, @NonNull DataBean<MainFieldDataBean> data) {
        String cid = data.getId();
        TurnToInfo turnToInfo = TurnToInfo.loadInfo(cid);
        if (turnToInfo != null) {
            switch (turnToInfo.client) {
                case "target":
                    args.put("Operation", "点击链接");
                    break;
            }
            if (!TextUtils.isEmpty(data.getTitle())) {
                args.put("Name", data.getTitle());
            }
        }
    }

    /**
     * Every report path ends here, so any code mapping or logging change applies to all events.
     */
    private static void reportEvent(String eventCode, Map<String, String> args) {
        String finalEventCode = mapPageEventCode(eventCode);
        SharjahAssistHelper.customReport(finalEventCode, args);

        Logger.logInfo("PageSharjahHelper", "eventCode:" + finalEventCode + " args:" + args.toString());
    }

    /**
     * Name is removed only after fillEventFields, because that call is what puts Name; removing it
     * earlier would have no effect.
     */
    public static void reportBeanEvent(@NonNull String eventCode, String modulePrefix, DataBean<MainFieldDataBean> data, boolean useModuleName, String page, String source) {
        Map<String, String> args = new HashMap<>();
        String module = buildModuleName(modulePrefix, data);
        if (!TextUtils.isEmpty(module)) {
            args.put("Module", module);
        }

        if (!TextUtils.isEmpty(source)) {
            args.put("Source", source);
        }

        if (!TextUtils.isEmpty(page)) {
            args.put("Page", page);
        }

        fillPosition(args, data);

        fillEventFields(args, data);

        if (!useModuleName) {
            args.remove("Name");
        }

        reportEvent(eventCode, args);
    }

    /**
     * Unlike reportBeanEvent, this adds no Module entry and always keeps Name.
     */
    public static void reportPageEvent(@NonNull String eventCode, DataBean<MainFieldDataBean> data, String page, String source) {
        Map<String, String> args = new HashMap<>();

        if (!TextUtils.isEmpty(source)) {
            args.put("Source", source);
        }

        if (!TextUtils.isEmpty(page)) {
            args.put("Page", page);
        }

        fillPosition(args, data);

        fillEventFields(args, data);

        reportEvent(eventCode, args);
    }


    /**
     * Passes null page and source, so neither key is added, and keeps Name.
     */
    public static void reportBean(@NonNull String eventCode, String modulePrefix, DataBean<MainFieldDataBean> data) {
        reportBeanWithSource(eventCode, modulePrefix, data, null, null);
    }

    public static void reportBeanWithSource(@NonNull String eventCode, String modulePrefix, DataBean<MainFieldDataBean> data, String page, String source) {
        reportBeanEvent(eventCode, modulePrefix, data, true, page, source);
    }


    /**
     * Copying customArgs leaves the caller's map unchanged. Module and Operation are put after the
     * copy, so they override the same keys from customArgs, and Module is stored even when null.
     */
    public static void reportEventMap(@NonNull String eventCode, String module, String operation, Map<String, String> customArgs) {
        Map<String, String> args = new HashMap<>();
        if (customArgs != null) {
            args.putAll(customArgs);
        }

        args.put("Module", module);
        if (!TextUtils.isEmpty(operation)) {
            args.put("Operation", operation);
        }
        reportEvent(eventCode, args);
    }

    public static void reportSimple(@NonNull String eventCode, String module) {
        reportEventMap(eventCode, module, null, null);
    }

    /**
     * Source and Page are stored even when null, and the Module key is then set to null by
     * reportEventMap.
     */
    public static void reportPageSource(@NonNull String eventCode, String page, String operation, String source) {
        Map<String, String> args = new HashMap<>();

        args.put("Source", source);

        args.put("Page", page);

        reportEventMap(eventCode, null, operation, args);
    }

    /**
     * The page is sent as the event code, and the built text goes in as the Module value. For
     * example, tab "X" on first entry gives "默认进入XTAB".
     */
    public static void reportTabSwitch(@NonNull String page, String tabName, boolean isInit) {
        String operation;
        if (isInit) {
            operation = "默认进入" + tabName + "TAB";
        } else {
            operation = "切换到" + tabName + "TAB";
        }

        reportSimple(page, operation);
    }

    /**
     * Returns null both for null input and for any code not listed.
     */
    public static String mapModuleCode(String moduleCode) {
        if (moduleCode == null) {
            return null;
        }
        switch (moduleCode) {
            case "Media_Category":
                return "视频内容分类";
            case "Recommend_Immersive":
                return "沉浸式banner";
            case "Media_Album_VerticalImage_1aN":
                return "视频内容栏目（竖图）1+N";
            case "Scene":
                return "通用推荐场景";
            case "Media_Album_VerticalImage":
                return "视频内容栏目（竖图）";
            case "Banner_2a4":
                return "banner2+4";
            case "Banner_3a4":
                return "banner3+4";
            case "Promote":
                return "通用推广";
            case "Media_Album":
                return "视频内容栏目";
        }

        return null;
    }
}
