/*
 * Adds a bgColor string to PageFieldData, stored and returned unchanged; @Keep preserves the class
 * and its field name through shrinking.
 */
package com.ralbetec.jalnoren.base.torlevia.bean;

import androidx.annotation.Keep;

import com.ralbetec.android.engine.bean.PageFieldData;

@Keep
public class MainPageFieldData extends PageFieldData {

    private String bgColor;

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
}
