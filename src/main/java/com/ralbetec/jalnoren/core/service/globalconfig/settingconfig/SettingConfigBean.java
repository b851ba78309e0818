/*
 * Groups two nested settings objects, one for a bubble and one for a tip. Each has an int show
 * flag, a verID and a startVerID/endVerID pair, and the bubble also carries an icon string. No
 * method here compares versions or reads the flags; every member only stores and returns a value,
 * and either nested object is null until it is set.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.settingconfig;

import com.ralbetec.android.mvp.BaseModel;

public class SettingConfigBean extends BaseModel {

    private BubbleConfigBean bubbleConfig;
    private TipConfigBean tipConfig;

    public BubbleConfigBean getBubbleConfig() {
        return bubbleConfig;
    }

    public void setBubbleConfig(BubbleConfigBean bubbleConfig) {
        this.bubbleConfig = bubbleConfig;
    }

    public TipConfigBean getTipConfig() {
        return tipConfig;
    }

    public void setTipConfig(TipConfigBean tipConfig) {
        this.tipConfig = tipConfig;
    }

    /**
     * The show flag is an int rather than a boolean, so what counts as shown is decided by the
     * caller.
     */
    public static class BubbleConfigBean extends BaseModel{

        private int isShowBubble;
        /**
         * Nothing in this class relates verID to the start/end pair or checks that start is not
         * past end.
         */
        private int verID;
        private int startVerID;
        private int endVerID;
        private String bubbleIcon;

        public int getIsShowBubble() {
            return isShowBubble;
        }

        public void setIsShowBubble(int isShowBubble) {
            this.isShowBubble = isShowBubble;
        }

        public int getVerID() {
            return verID;
        }

        public void setVerID(int verID) {
            this.verID = verID;
        }

        public int getStartVerID() {
            return startVerID;
        }

        public void setStartVerID(int startVerID) {
            this.startVerID = startVerID;
        }

        public int getEndVerID() {
            return endVerID;
        }

        public void setEndVerID(int endVerID) {
            this.endVerID = endVerID;
        }

        public String getBubbleIcon() {
            return bubbleIcon;
        }

        public void setBubbleIcon(String bubbleIcon) {
            this.bubbleIcon = bubbleIcon;
        }
    }

    /**
     * Has the same fields as the bubble settings minus the icon, but it is a separate type with
     * only BaseModel in common, so code that treats both alike must handle each class.
     */
    public static class TipConfigBean extends BaseModel{

        private int isShowTip;
        private int verID;
        private int startVerID;
        private int endVerID;

        public int getIsShowTip() {
            return isShowTip;
        }

        public void setIsShowTip(int isShowTip) {
            this.isShowTip = isShowTip;
        }

        public int getVerID() {
            return verID;
        }

        public void setVerID(int verID) {
            this.verID = verID;
        }

        public int getStartVerID() {
            return startVerID;
        }

        public void setStartVerID(int startVerID) {
            this.startVerID = startVerID;
        }

        public int getEndVerID() {
            return endVerID;
        }

        public void setEndVerID(int endVerID) {
            this.endVerID = endVerID;
        }
    }
}
