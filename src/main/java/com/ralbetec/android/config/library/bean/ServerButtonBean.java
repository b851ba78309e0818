/*
 * Describes one server-configured button: its action code and description, a show flag kept as an
 * int, a title, two free string arguments and a sort index. It is Serializable and orders itself
 * by sortIndex alone, so a list of buttons can be sorted by that index.
 */
package com.ralbetec.android.config.library.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class ServerButtonBean implements Serializable, Comparable<ServerButtonBean> {

    private String actionCode;
    private String actionDes;
    private int isShow;
    private int sortIndex;
    private String buttonTitle;
    private String arg1;
    private String arg2;

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public String getActionDes() {
        return actionDes;
    }

    public void setActionDes(String actionDes) {
        this.actionDes = actionDes;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }


    @Override
    public int compareTo(@NonNull ServerButtonBean serverConfigBean) {
        // Returns the difference of the two indexes, so lower indexes sort first: 3 against 7
        // gives -4, placing the button with 3 ahead; equal indexes give 0.
        return this.getSortIndex() - serverConfigBean.getSortIndex();
    }
}
