/*
 * Supplies the privacy dialog's page-tracking codes, with empty nav and area codes and fixed
 * section and page labels.
 */
package com.ralbetec.jalnoren.base.privacy;

import com.ralbetec.android.analysis.interfaces.IPageRecordDot;

public class PrivacyDialogFragmentAnalysis implements IPageRecordDot {
    @Override
    public String navCode() {
        return "";
    }

    @Override
    public String areaCode() {
        return "";
    }

    @Override
    public String sectionCode() {
        return "插屏";
    }

    @Override
    public String pageCode() {
        return "隐私弹窗";
    }
}
