/*
 * Describes an alert dialog as plain data: a title and content string, two int bounds named
 * CvRegionStart and CvRegionEnd, and a list of ButtonBean entries, each carrying its own
 * SortIndex. Accessors store and return values directly, without checking that the start bound is
 * at most the end bound. This class does not sort the list, so any ordering by SortIndex happens
 * in the reader.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import java.io.Serializable;
import java.util.List;

public class AlertConfigBean implements Serializable {

    private String UpdateTitle;
    private String UpdateContent;
    private int CvRegionStart;
    private int CvRegionEnd;
    private List<ButtonBean> ButtonList;

    public String getUpdateTitle() {
        return UpdateTitle;
    }

    public void setUpdateTitle(String updateTitle) {
        UpdateTitle = updateTitle;
    }

    public String getUpdateContent() {
        return UpdateContent;
    }

    public void setUpdateContent(String updateContent) {
        UpdateContent = updateContent;
    }

    public int getCvRegionStart() {
        return CvRegionStart;
    }

    public void setCvRegionStart(int cvRegionStart) {
        CvRegionStart = cvRegionStart;
    }

    public int getCvRegionEnd() {
        return CvRegionEnd;
    }

    public void setCvRegionEnd(int cvRegionEnd) {
        CvRegionEnd = cvRegionEnd;
    }

    public List<ButtonBean> getButtonList() {
        return ButtonList;
    }

    public void setButtonList(List<ButtonBean> buttonList) {
        ButtonList = buttonList;
    }
}
