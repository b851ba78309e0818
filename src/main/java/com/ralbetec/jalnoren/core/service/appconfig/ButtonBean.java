/*
 * Describes one dialog button: its label text, an int SortIndex, an action code with a
 * description, and two string arguments. AlertConfigBean and GrayReleaseConfigBean both hold lists
 * of it. SortIndex is only stored here, so ordering buttons by it, and acting on ActionCode with
 * Arg1 and Arg2, are up to the code that reads the bean.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import java.io.Serializable;

public class ButtonBean implements Serializable {

    private String ButtonContent;
    private int SortIndex;
    private String ActionDes;
    private String ActionCode;
    private String Arg1;
    private String Arg2;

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
}
