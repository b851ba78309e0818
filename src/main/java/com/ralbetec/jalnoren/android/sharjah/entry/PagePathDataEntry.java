/*
 * A value object for one end of a page path: four code fields, a shallow clone and a joined text
 * form used to compare ends.
 */
package com.ralbetec.jalnoren.android.sharjah.entry;

/**
 * 页面路径的一端：事业部、业务、区域和导航code
 */
public class PagePathDataEntry implements Cloneable {
    private String sectionCode;
    private String pageCode;
    private String areaCode;
    private String navCode;

    public String getSectionCode() {
        return sectionCode;
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getNavCode() {
        return navCode;
    }

    public void setNavCode(String navCode) {
        this.navCode = navCode;
    }

    @Override
    public Object clone() {
        try {
            // Object.clone copies the four String references, which is enough because strings are
            // immutable; the catch can't run because the class implements Cloneable.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 四个code依次相连，用于比较两端是否同一位置
     */
    @Override
    public String toString() {
        // Unset fields appear as the text null; for example only pageCode set to p1 gives
        // null|p1|null|null.
        return sectionCode + "|" + pageCode + "|" + areaCode + "|" + navCode;
    }
}
