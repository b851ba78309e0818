/*
 * Data holder for one navigation column: its name, action code, selected and unselected icons,
 * animation type and picture list, plus nested tip and bubble settings. TipConfigBean and
 * BubbleConfigBean each carry an int show flag, a start version ID, an end version ID and a
 * version ID, and the bubble adds a type and an icon. Every member is a plain getter or setter, so
 * int fields read 0 and object fields read null when they were never set.
 */
package com.ralbetec.jalnoren.config.business.song.column;

import com.ralbetec.jalnoren.config.base.BaseModel;

/**
 * 栏目
 */
public class ColumnBean extends BaseModel {
    private String columnName;//栏目名称
    private String columnActionCode;//跳转动作
    /**
     * These two field names spell Colum without the final n, and their accessors use the same
     * spelling, so renaming them also changes the method names callers use.
     */
    private String columSelectIcon;
    private String columUnSelectIcon;

    /**
     * Both nested beans stay null until set, so check them before reading their flags or versions.
     */
    private TipConfigBean tipConfig;
    private BubbleConfigBean bubbleConfig;
    private int animationType ;//动画类型
    /**
     * Kept as one String, not as a collection of pictures.
     */
    private String animationPicList;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnActionCode() {
        return columnActionCode;
    }

    public void setColumnActionCode(String columnActionCode) {
        this.columnActionCode = columnActionCode;
    }

    public String getColumSelectIcon() {
        return columSelectIcon;
    }

    public void setColumSelectIcon(String columSelectIcon) {
        this.columSelectIcon = columSelectIcon;
    }

    public String getColumUnSelectIcon() {
        return columUnSelectIcon;
    }

    public void setColumUnSelectIcon(String columUnSelectIcon) {
        this.columUnSelectIcon = columUnSelectIcon;
    }

    public int getAnimationType() {
        return animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public String getAnimationPicList() {
        return animationPicList;
    }

    public void setAnimationPicList(String animationPicList) {
        this.animationPicList = animationPicList;
    }

    public TipConfigBean getTipConfig() {
        return tipConfig;
    }

    public void setTipConfig(TipConfigBean tipConfig) {
        this.tipConfig = tipConfig;
    }

    public BubbleConfigBean getBubbleConfig() {
        return bubbleConfig;
    }

    public void setBubbleConfig(BubbleConfigBean bubbleConfig) {
        this.bubbleConfig = bubbleConfig;
    }


    public static class TipConfigBean extends BaseModel{
        /**
         * Stored as an int, not a boolean, so it defaults to 0 and callers compare the value
         * rather than test it as true or false.
         */
        private int isShowTip;
        /**
         * startVerID, endVerID and verID are independent ints, and nothing here requires start to
         * be no greater than end.
         */
        private int startVerID;
        private int endVerID;
        private int verID;

        public int getIsShowTip() {
            return isShowTip;
        }

        public void setIsShowTip(int isShowTip) {
            this.isShowTip = isShowTip;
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

        public int getVerID() {
            return verID;
        }

        public void setVerID(int verID) {
            this.verID = verID;
        }
    }


    public static class BubbleConfigBean extends BaseModel{
        /**
         * Also an int flag that defaults to 0, like isShowTip.
         */
        private int isShowBubble;
        private int startVerID;
        private int endVerID;
        /**
         * bubbleType defaults to 0 and bubbleIcon to null when absent.
         */
        private int bubbleType;
        private String bubbleIcon;
        private int verID;

        public int getIsShowBubble() {
            return isShowBubble;
        }

        public void setIsShowBubble(int isShowBubble) {
            this.isShowBubble = isShowBubble;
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

        public int getBubbleType() {
            return bubbleType;
        }

        public void setBubbleType(int bubbleType) {
            this.bubbleType = bubbleType;
        }

        public String getBubbleIcon() {
            return bubbleIcon;
        }

        public void setBubbleIcon(String bubbleIcon) {
            this.bubbleIcon = bubbleIcon;
        }

        public int getVerID() {
            return verID;
        }

        public void setVerID(int verID) {
            this.verID = verID;
        }
    }
}
