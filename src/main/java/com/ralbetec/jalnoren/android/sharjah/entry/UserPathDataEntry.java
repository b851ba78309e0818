/*
 * Pairs the source and target PagePathDataEntry of one page jump; both are kept by reference and
 * stay null until set, so check them before comparing their toString forms.
 */
package com.ralbetec.jalnoren.android.sharjah.entry;

/**
 * 一次页面跳转：来源与目标
 */
public class UserPathDataEntry {
    private PagePathDataEntry source;
    private PagePathDataEntry target;

    public PagePathDataEntry getSource() {
        return source;
    }

    public void setSource(PagePathDataEntry source) {
        this.source = source;
    }

    public PagePathDataEntry getTarget() {
        return target;
    }

    public void setTarget(PagePathDataEntry target) {
        this.target = target;
    }
}
