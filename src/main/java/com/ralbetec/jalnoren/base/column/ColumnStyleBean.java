package com.ralbetec.jalnoren.base.column;

import com.ralbetec.android.mvp.BaseModel;

import java.io.Serializable;

/**
 * Mirrors ColumnBean's icon, data value, layout and show-type fields, and adds a title.
 * layoutColumn here is a primitive, so it reads 0 when unset, as ColumnBean's getter does.
 */
public class ColumnStyleBean extends BaseModel implements Serializable {

    private String activelIco;
    private String dataValue;
    private int layoutColumn;
    private String normalIco;
    private int showType;
    private String title;

    public String getActivelIco() {
        return activelIco;
    }

    public void setActivelIco(String activelIco) {
        this.activelIco = activelIco;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    public int getLayoutColumn() {
        return layoutColumn;
    }

    public void setLayoutColumn(int layoutColumn) {
        this.layoutColumn = layoutColumn;
    }

    public String getNormalIco() {
        return normalIco;
    }

    public void setNormalIco(String normalIco) {
        this.normalIco = normalIco;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
