/*
 * A Serializable data holder for one button of the distance dialog. It carries the label text, a
 * sort index, an action code with description, three string arguments and a visibility flag.
 * DistanceDialogFragment reads the label and the action code, and passes the whole bean to
 * DistanceDialogManager when the button is tapped.
 */
package com.ralbetec.jalnoren.core.service.appconfig.distancedialog;

import java.io.Serializable;

/**
 * Description: 距离弹窗的按钮实体类
 */

public class DistanceDialogButtonBean implements Serializable {
    /**
     * DistanceDialogFragment sets this as the text of whichever on-screen button the entry is
     * bound to.
     */
    private String ButtonContent;
    /**
     * DistanceDialogFragment binds buttons by their position in the list, not by this value.
     */
    private int SortIndex;
    private String ActionDes;
    /**
     * DistanceDialogFragment compares this with "CloseDialog" to choose the grey cancel style over
     * the white-text enter style.
     */
    private String ActionCode;
    private String Arg1;
    private String Arg2;
    private String Arg3;
    /**
     * The accessors are named isVisible and setVisible rather than following the field name;
     * DistanceDialogFragment does not read this flag.
     */
    private boolean IsVisible;

    public String getButtonContent() {
        return ButtonContent;
    }

    public void setButtonContent(String buttonContent) {
        ButtonContent = buttonContent;
    }

    public int getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(int sortIndex) {
        SortIndex = sortIndex;
    }

    public String getActionDes() {
        return ActionDes;
    }

    public void setActionDes(String actionDes) {
        ActionDes = actionDes;
    }

    public String getActionCode() {
        return ActionCode;
    }

    public void setActionCode(String actionCode) {
        ActionCode = actionCode;
    }

    public String getArg1() {
        return Arg1;
    }

    public void setArg1(String arg1) {
        Arg1 = arg1;
    }

    public String getArg2() {
        return Arg2;
    }

    public void setArg2(String arg2) {
        Arg2 = arg2;
    }

    public boolean isVisible() {
        return IsVisible;
    }

    public void setVisible(boolean visible) {
        IsVisible = visible;
    }

    public String getArg3() {
        return Arg3;
    }

    public void setArg3(String arg3) {
        Arg3 = arg3;
    }
}
