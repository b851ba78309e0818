/*
 * Models one table-screen configuration entry: its id, title text and title image, a background
 * picture, timing fields and counters, an audio URL, and a list of buttons. Each button is a
 * ButtonListBean carrying a title, an action code, display and sort fields, and six generic
 * arguments. Both classes are passive beans with a getter and setter per field; their only
 * behaviour is the buttons' natural ordering by sortIndex and the two toString methods. Both
 * extend BaseModel and implement Serializable, so a config and its ArrayList of buttons can be
 * serialized as one object graph.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.tablescreen.utils;

import androidx.annotation.NonNull;

import com.ralbetec.android.mvp.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class TableScreenConfigBean extends BaseModel implements Serializable{

    private String tableID;
    private String tableTitle;
    private String tableTitleImg;
    private int verID;
    private int tableScreenType;
    private String tableBgPic;
    private int showTimes;
    /**
     * startTime and endTime are never compared in this class, so a range with endTime before
     * startTime is stored exactly as given.
     */
    private long startTime;
    private long endTime;
    private int dayShowTimes;
    private int logicType;
    private String audioUrl;
    /**
     * Stays null until setButtonList is called or the field is filled from input; getButtonList
     * hands back this same list, so changes made through it change this bean.
     */
    private ArrayList<ButtonListBean> buttonList;

    public String getAudioUrl() {
        return audioUrl;
    }

    public ArrayList<ButtonListBean> getButtonList() {
        return buttonList;
    }

    public int getDayShowTimes() {
        return dayShowTimes;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getLogicType() {
        return logicType;
    }

    public int getShowTimes() {
        return showTimes;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTableBgPic() {
        return tableBgPic;
    }

    public String getTableID() {
        return tableID;
    }

    public int getTableScreenType() {
        return tableScreenType;
    }

    public String getTableTitle() {
        return tableTitle;
    }

    public String getTableTitleImg() {
        return tableTitleImg;
    }

    public int getVerID() {
        return verID;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setButtonList(ArrayList<ButtonListBean> buttonList) {
        this.buttonList = buttonList;
    }

    public void setDayShowTimes(int dayShowTimes) {
        this.dayShowTimes = dayShowTimes;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLogicType(int logicType) {
        this.logicType = logicType;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTableBgPic(String tableBgPic) {
        this.tableBgPic = tableBgPic;
    }

    public void setTableID(String tableID) {
        this.tableID = tableID;
    }

    public void setTableScreenType(int tableScreenType) {
        this.tableScreenType = tableScreenType;
    }

    public void setTableTitle(String tableTitle) {
        this.tableTitle = tableTitle;
    }

    public void setTableTitleImg(String tableTitleImg) {
        this.tableTitleImg = tableTitleImg;
    }

    public void setVerID(int verID) {
        this.verID = verID;
    }

    @Override
    public String toString() {
        // Lists every field except tableTitleImg; buttonList prints through each element's
        // ButtonListBean.toString, or as null when unset.
        return "TableScreenConfigBean{" +
                "tableID='" + tableID + '\'' +
                ", tableTitle='" + tableTitle + '\'' +
                ", tableScreenType=" + tableScreenType +
                ", tableBgPic='" + tableBgPic + '\'' +
                ", verID=" + verID +
                ", showTimes=" + showTimes +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", dayShowTimes=" + dayShowTimes +
                ", logicType=" + logicType +
                ", buttonList=" + buttonList +
                ", audioUrl=" + audioUrl +
                '}';
    }

    /**
     * Static nested, so a button holds no reference to an enclosing TableScreenConfigBean and can
     * be created or serialized on its own. Comparable lets Collections.sort or a sorted collection
     * order buttons by sortIndex.
     */
    public static class ButtonListBean extends BaseModel implements Comparable<ButtonListBean>, Serializable{

        private String buttonTitle;
        private String actionCode;
        /**
         * isShow is an int, not a boolean, and no value of it is checked in this class.
         */
        private int isShow;
        /**
         * Drives compareTo; buttons with equal sortIndex compare as 0, so a stable sort such as
         * Collections.sort keeps them in their existing list order.
         */
        private int sortIndex;
        private String arg1;
        private String arg2;
        private String arg3;
        private String arg4;
        /**
         * arg1 to arg4 are strings and arg5 and arg6 are ints; this class only stores them and
         * does not interpret any of them.
         */
        private int arg5;
        private int arg6;
        private String actionDes;

        public String getActionCode() {
            return actionCode;
        }

        public String getActionDes() {
            return actionDes;
        }

        public String getArg1() {
            return arg1;
        }

        public String getArg2() {
            return arg2;
        }

        public String getArg3() {
            return arg3;
        }

        public String getArg4() {
            return arg4;
        }

        public int getArg5() {
            return arg5;
        }

        public int getArg6() {
            return arg6;
        }

        public String getButtonTitle() {
            return buttonTitle;
        }

        public int getIsShow() {
            return isShow;
        }

        public int getSortIndex() {
            return sortIndex;
        }

        public void setActionCode(String actionCode) {
            this.actionCode = actionCode;
        }

        public void setActionDes(String actionDes) {
            this.actionDes = actionDes;
        }

        public void setArg1(String arg1) {
            this.arg1 = arg1;
        }

        public void setArg2(String arg2) {
            this.arg2 = arg2;
        }

        public void setArg3(String arg3) {
            this.arg3 = arg3;
        }

        public void setArg4(String arg4) {
            this.arg4 = arg4;
        }

        public void setArg5(int arg5) {
            this.arg5 = arg5;
        }

        public void setArg6(int arg6) {
            this.arg6 = arg6;
        }

        public void setButtonTitle(String buttonTitle) {
            this.buttonTitle = buttonTitle;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public void setSortIndex(int sortIndex) {
            this.sortIndex = sortIndex;
        }

        @Override
        public int compareTo(@NonNull ButtonListBean buttonListBean) {
            // Returns the difference of the two sortIndex values: a negative result sorts this
            // button first, zero is a tie, a positive result sorts it later. For example,
            // sortIndex 2 against 5 gives -3, so ascending order puts the 2 first.
            return getSortIndex() - buttonListBean.getSortIndex();
        }

        @Override
        public String toString() {
            return "ButtonListBean{" +
                    "actionCode='" + actionCode + '\'' +
                    ", actionDes='" + actionDes + '\'' +
                    ", buttonTitle='" + buttonTitle + '\'' +
                    ", isShow=" + isShow +
                    ", sortIndex=" + sortIndex +
                    ", arg1='" + arg1 + '\'' +
                    ", arg2='" + arg2 + '\'' +
                    ", arg3='" + arg3 + '\'' +
                    ", arg4='" + arg4 + '\'' +
                    ", arg5=" + arg5 +
                    ", arg6=" + arg6 +
                    '}';
        }
    }

}
