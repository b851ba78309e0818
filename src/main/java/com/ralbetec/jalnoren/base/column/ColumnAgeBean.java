/*
 * Plain getter and setter model extending BaseModel, with four int values, a group name and a
 * nested PageConfig holding two page ID strings. No accessor validates or defaults anything, so
 * the ints read 0 and the references read null until set.
 */
package com.ralbetec.jalnoren.base.column;

import com.ralbetec.android.mvp.BaseModel;

public class ColumnAgeBean extends BaseModel {

    private int ageLevel;
    private int ageGroupID;
    private int ageEnd;
    private int ageStart;
    private String ageGroupName;
    /**
     * Null until set; callers must check it before reading either page ID.
     */
    private PageConfig pageConfig;

    public int getAgeLevel() {
        return ageLevel;
    }

    public void setAgeLevel(int ageLevel) {
        this.ageLevel = ageLevel;
    }

    public int getAgeGroupID() {
        return ageGroupID;
    }

    public void setAgeGroupID(int ageGroupID) {
        this.ageGroupID = ageGroupID;
    }

    public int getAgeEnd() {
        return ageEnd;
    }

    public void setAgeEnd(int ageEnd) {
        this.ageEnd = ageEnd;
    }

    public int getAgeStart() {
        return ageStart;
    }

    public void setAgeStart(int ageStart) {
        this.ageStart = ageStart;
    }

    public String getAgeGroupName() {
        return ageGroupName;
    }

    public void setAgeGroupName(String ageGroupName) {
        this.ageGroupName = ageGroupName;
    }

    public PageConfig getPageConfig() {
        return pageConfig;
    }

    public void setPageConfig(PageConfig pageConfig) {
        this.pageConfig = pageConfig;
    }

    /**
     * Static nested model, so its instances need no enclosing ColumnAgeBean. Both IDs stay null
     * until set, and nothing checks that they differ.
     */
    public static class PageConfig extends BaseModel {
        private String pageID_Media;
        private String pageID_Audio;

        public String getPageID_Media() {
            return pageID_Media;
        }

        public void setPageID_Media(String pageID_Media) {
            this.pageID_Media = pageID_Media;
        }

        public String getPageID_Audio() {
            return pageID_Audio;
        }

        public void setPageID_Audio(String pageID_Audio) {
            this.pageID_Audio = pageID_Audio;
        }
    }
}
