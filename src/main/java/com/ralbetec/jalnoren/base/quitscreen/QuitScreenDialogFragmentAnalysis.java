/*
 * Gives the quit dialog's analytics fixed page and section labels, with empty area and nav codes.
 */
package com.ralbetec.jalnoren.base.quitscreen;

import com.ralbetec.android.analysis.interfaces.IPageRecordDot;

public class QuitScreenDialogFragmentAnalysis implements IPageRecordDot {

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
        return "挽留弹窗";
    }

    @Override
    public String sectionCode() {
        return "插屏";
    }

}
