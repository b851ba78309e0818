/*
 * Supplies fixed page-record codes for the shared dialog: empty area and nav codes, and constant
 * page and section codes.
 */
package com.ralbetec.jalnoren.core.widget.dialog;

import com.ralbetec.android.analysis.interfaces.IPageRecordDot;

public class CommonDialogAnalysis implements IPageRecordDot {
    @Override
    public String areaCode() {
        return "";
    }

    @Override
    public String navCode() {
        return "";
    }

    @Override
    public String pageCode() {
        return "通用弹窗";
    }

    @Override
    public String sectionCode() {
        return "插屏";
    }
}
