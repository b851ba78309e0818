/*
 * Holds one menu item's fields and derives its role from them. The three is*Page checks and
 * getPageID parse protocol parameters out of id through ProtocolUtils.getProtocolParam, gated by
 * dataCode where needed. getDataValueBean turns the dataValue JSON string into a DataValue on each
 * call without throwing. The boxed layoutColumn and sortIndex read as 0 when unset, while isOnly
 * and the two loaded flags are plain mutable state changed only through their setters.
 */
package com.ralbetec.jalnoren.base.column;

import com.ralbetec.android.mvp.BaseModel;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.base.bean.DataValue;

import java.io.Serializable;

import app.log2.Logger;

import app.utils.ProtocolUtils;

/**
 * <p>
 * 描述：菜单栏的每一项实体
 * <p>
 **/
public class ColumnBean extends BaseModel implements Serializable {

    public static final String TAG = "ColumnBean";

    private String activelIco;
    private String id;
    private String columnID;
    private String columnName;
    private String dataValue;
    private int showType;
    /**
     * Boxed so an unset value stays null. The getter maps null to 0, and the int setter always
     * stores a non-null value.
     */
    private Integer layoutColumn;
    private Integer sortIndex;
    private String dataCode;
    private String normalIco;
    private ColumnStyleBean style;
    private boolean isOnly = false;
    private boolean isNormalLoaded = false;
    private boolean isActiveLoaded = false;

    /**
     * Parses on every call with no cache. Any exception is logged at debug level and replaced by a
     * new empty DataValue, so malformed JSON never propagates to the caller.
     */
    public DataValue getDataValueBean() {
        try {
            return GsonUtils.fromJson(dataValue, DataValue.class);
        } catch (Exception e) {
            Logger.logDebug(TAG, "DataValue Json 转化失败");
            return new DataValue();
        }
    }

    /**
     * True only when dataCode is exactly RouteInfo and the action parameter of id is AudioColumn;
     * calling equals on the literals keeps a null dataCode or a missing parameter false. For
     * dataCode RouteInfo with action PageInfo, only isPageInfo is true.
     */
    public boolean isAudioColumn() {
        return "RouteInfo".equals(dataCode) && "AudioColumn".equals(ProtocolUtils.getProtocolParam(id, "action"));
    }

    public boolean isPageInfo() {
        return "RouteInfo".equals(dataCode) && "PageInfo".equals(ProtocolUtils.getProtocolParam(id, "action"));
    }

    public boolean isRecommendPage() {
        // The action value compared is the literal RecommondPage, matched exactly and
        // case-sensitively.
        return "RouteInfo".equals(dataCode) && "RecommondPage".equals(ProtocolUtils.getProtocolParam(id, "action"));
    }

    public String getActivelIco() {
        return activelIco;
    }

    public String getColumnID() {
        return columnID;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getDataCode() {
        return dataCode;
    }

    public String getDataValue() {
        return dataValue;
    }

    public String getId() {
        return id;
    }

    /**
     * Unboxes an Integer, returning 0 if layoutColumn was never set.
     */
    public int getLayoutColumn() {
        return layoutColumn == null ? 0 : layoutColumn;
    }

    public String getNormalIco() {
        return normalIco;
    }

    public String getPageID() {
        // Reads the PageID parameter from id, not from columnID.
        return ProtocolUtils.getProtocolParam(id, "PageID");
    }

    public int getShowType() {
        return showType;
    }

    /**
     * Unboxes an Integer, returning 0 if sortIndex was never set.
     */
    public int getSortIndex() {
        return sortIndex == null ? 0 : sortIndex;
    }

    public ColumnStyleBean getStyle() {
        return style;
    }

    public boolean isActiveLoaded() {
        return isActiveLoaded;
    }

    public boolean isNormalLoaded() {
        return isNormalLoaded;
    }

    public boolean isOnly() {
        return isOnly;
    }

    public void setActiveLoaded(boolean activeLoaded) {
        isActiveLoaded = activeLoaded;
    }

    public void setActivelIco(String activelIco) {
        this.activelIco = activelIco;
    }

    public void setColumnID(String columnID) {
        this.columnID = columnID;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLayoutColumn(int layoutColumn) {
        this.layoutColumn = layoutColumn;
    }

    public void setNormalIco(String normalIco) {
        this.normalIco = normalIco;
    }

    public void setNormalLoaded(boolean normalLoaded) {
        isNormalLoaded = normalLoaded;
    }

    public void setOnly(boolean only) {
        isOnly = only;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setStyle(ColumnStyleBean style) {
        this.style = style;
    }
}
