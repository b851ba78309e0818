/*
 * Holds the display and behaviour settings for one column entry: strings for the name, icons, font
 * colours, action code and target URL, several int flags, and three nested holders for bubble, tip
 * and animation settings. Almost every method only stores or returns a field. The three helpers
 * that compute anything are isA, isB and isUiAbOpen. isA and isB compare abValue exactly, and
 * isUiAbOpen tests the isUiAB flag against 1. Each nested holder stores its own verID, startVerID
 * and endVerID ints next to its type and show flags, and no method here compares them.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.column;

import com.ralbetec.android.mvp.BaseModel;

import java.util.List;

public class ColumnConfigBean extends BaseModel {

    private String columnName;
    private String columUnSelectIcon;
    private String columSelectIcon;
    /**
     * This field is separate from AnimationConfigBean.animationType, so setting one leaves the
     * other unchanged. The nested bean, when present, is reached only through
     * getAnimationConfigBean.
     */
    private int animationType;
    /**
     * This is a single String, unlike AnimationConfigBean.animationPicList, which is a List of
     * picUrl/sortIndex entries. No method here converts between the two.
     */
    private String animationPicList;
    private String columnActionCode;
    private String columSelectFontColor;
    private String columUnSelectFontColor;
    private BubbleConfigBean bubbleConfig;
    /**
     * This flag is read as a boolean only through isUiAbOpen, which treats exactly 1 as on. A
     * value of 0, 2 or any other int counts as off.
     */
    private int isUiAB;//是否显示UI AB测
    /**
     * isA and isB compare this value case-sensitively. A null, empty or lowercase value such as
     * "a" makes both return false.
     */
    private String abValue;// UIAB值的返回
    private int isAdult;// 是否加精品标记
    private TipConfigBean tipConfig;//tip配置
    /**
     * The field is named animationConfig, but its accessors are getAnimationConfigBean and
     * setAnimationConfigBean, so the bean property name differs from the field name.
     */
    private AnimationConfigBean animationConfig;
    private String columnSelectDynamicIcon;//动画tab图标
    private String targetUrl;

    public String getColumnName() {
        return columnName;
    }

    public String getColumUnSelectIcon() {
        return columUnSelectIcon;
    }

    public String getColumSelectIcon() {
        return columSelectIcon;
    }

    public int getAnimationType() {
        return animationType;
    }

    public String getAnimationPicList() {
        return animationPicList;
    }

    public String getColumnActionCode() {
        return columnActionCode;
    }

    public String getColumSelectFontColor() {
        return columSelectFontColor;
    }

    public String getColumUnSelectFontColor() {
        return columUnSelectFontColor;
    }

    public BubbleConfigBean getBubbleConfig() {
        return bubbleConfig;
    }

    public int getIsUiAB() {
        return isUiAB;
    }

    public String getAbValue() {
        return abValue;
    }

    public int getIsAdult() {
        return isAdult;
    }

    public TipConfigBean getTipConfig() {
        return tipConfig;
    }

    public AnimationConfigBean getAnimationConfigBean() {
        return animationConfig;
    }

    public String getColumnSelectDynamicIcon() {
        return columnSelectDynamicIcon;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    /**
     * Calling equals on the literal means a null abValue returns false instead of throwing. isA
     * and isB can both be false, but they are never both true.
     */
    public boolean isA() {
        return "A".equals(abValue);
    }

    /**
     * This is the same exact match as isA. For abValue "b" or " B" it returns false.
     */
    public boolean isB() {
        return "B".equals(abValue);
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setColumUnSelectIcon(String columUnSelectIcon) {
        this.columUnSelectIcon = columUnSelectIcon;
    }

    public void setColumSelectIcon(String columSelectIcon) {
        this.columSelectIcon = columSelectIcon;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public void setAnimationPicList(String animationPicList) {
        this.animationPicList = animationPicList;
    }

    public void setColumnActionCode(String columnActionCode) {
        this.columnActionCode = columnActionCode;
    }

    public void setColumSelectFontColor(String columSelectFontColor) {
        this.columSelectFontColor = columSelectFontColor;
    }

    public void setColumUnSelectFontColor(String columUnSelectFontColor) {
        this.columUnSelectFontColor = columUnSelectFontColor;
    }

    public void setBubbleConfig(BubbleConfigBean bubbleConfig) {
        this.bubbleConfig = bubbleConfig;
    }

    public void setIsUiAB(int isUiAB) {
        this.isUiAB = isUiAB;
    }

    public void setAbValue(String abValue) {
        this.abValue = abValue;
    }

    public void setIsAdult(int isAdult) {
        this.isAdult = isAdult;
    }

    public void setTipConfig(TipConfigBean tipConfig) {
        this.tipConfig = tipConfig;
    }

    public void setColumnSelectDynamicIcon(String columnSelectDynamicIcon) {
        this.columnSelectDynamicIcon = columnSelectDynamicIcon;
    }

    /**
     * This setter pairs with getAnimationConfigBean and writes the field animationConfig.
     */
    public void setAnimationConfigBean(AnimationConfigBean animationConfig) {
        this.animationConfig = animationConfig;
    }

    /**
     * Only the int flag is consulted and abValue is not checked. So with isUiAB at 1 and abValue
     * null, isUiAbOpen is true while isA and isB are both false.
     */
    public boolean isUiAbOpen() {
        return isUiAB == 1;
    }


    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /**
     * Holds the bubble settings. isShowBubble is an int rather than a boolean, and the three ver
     * ints are only stored; no method here checks that startVerID is at most endVerID.
     */
    public static class BubbleConfigBean extends BaseModel {

        private int bubbleType;//气泡提示类型
        private String bubbleIcon;//气泡状态icon
        private int isShowBubble;// 0：不显示气泡1：显示
        private int verID;  //Ver表ID
        private int startVerID;//特定配置的起始VerID
        private int endVerID; //特定配置的结束VerID


        public int getBubbleType() {
            return bubbleType;
        }

        public String getBubbleIcon() {
            return bubbleIcon;
        }

        public int getIsShowBubble() {
            return isShowBubble;
        }

        public int getVerID() {
            return verID;
        }

        public int getStartVerID() {
            return startVerID;
        }

        public int getEndVerID() {
            return endVerID;
        }


        public void setBubbleType(int bubbleType) {
            this.bubbleType = bubbleType;
        }

        public void setBubbleIcon(String bubbleIcon) {
            this.bubbleIcon = bubbleIcon;
        }

        public void setIsShowBubble(int isShowBubble) {
            this.isShowBubble = isShowBubble;
        }

        public void setVerID(int verID) {
            this.verID = verID;
        }

        public void setStartVerID(int startVerID) {
            this.startVerID = startVerID;
        }

        public void setEndVerID(int endVerID) {
            this.endVerID = endVerID;
        }
    }

    //tip配置
    public static class TipConfigBean extends BaseModel {

        /**
         * These are candidate values for tipType. Nothing in this class enforces that tipType
         * holds one of them, so any int passed to setTipType is kept as given.
         */
        public final static int NORMAL = 0;//没有下一等级
        public final static int NEXT_LEVEL = 1;//存在下一等级

        private int tipType; // Tip类型（0：文案提示；1：下一等级
        private int isShowTip; //0：不显示1：显示
        private int verID; //Ver表ID
        private int startVerID;  //特定配置的起始VerID
        private int endVerID;  //特定配置的结束VerID

        public int getTipType() {
            return tipType;
        }

        public int getIsShowTip() {
            return isShowTip;
        }

        public int getVerID() {
            return verID;
        }

        public int getStartVerID() {
            return startVerID;
        }

        public int getEndVerID() {
            return endVerID;
        }

        public void setTipType(int tipType) {
            this.tipType = tipType;
        }

        public void setIsShowTip(int isShowTip) {
            this.isShowTip = isShowTip;
        }

        public void setVerID(int verID) {
            this.verID = verID;
        }

        public void setStartVerID(int startVerID) {
            this.startVerID = startVerID;
        }

        public void setEndVerID(int endVerID) {
            this.endVerID = endVerID;
        }
    }

    /**
     * Holds the animation settings. The picture data lives in two independent fields: a List of
     * AnimationPicListBean and a single picUrlList String. Setting one does not fill the other.
     */
    public static class AnimationConfigBean extends BaseModel {

        private int animationType;
        private int verID;
        private int startVerID;
        private int endVerID;
        private List<AnimationPicListBean> animationPicList;
        private String picUrlList;

        public int getAnimationType() {
            return animationType;
        }

        public int getVerID() {
            return verID;
        }

        public int getStartVerID() {
            return startVerID;
        }

        public int getEndVerID() {
            return endVerID;
        }

        /**
         * This returns the stored reference as-is, so it is null until setAnimationPicList is
         * called. Callers must null-check before iterating.
         */
        public List<AnimationPicListBean> getAnimationPicList() {
            return animationPicList;
        }

        public String getPicUrlList() {
            return picUrlList;
        }

        public void setAnimationType(int animationType) {
            this.animationType = animationType;
        }

        public void setVerID(int verID) {
            this.verID = verID;
        }

        public void setStartVerID(int startVerID) {
            this.startVerID = startVerID;
        }

        public void setEndVerID(int endVerID) {
            this.endVerID = endVerID;
        }

        public void setAnimationPicList(List<AnimationPicListBean> animationPicList) {
            this.animationPicList = animationPicList;
        }

        public void setPicUrlList(String picUrlList) {
            this.picUrlList = picUrlList;
        }

        /**
         * Holds one picture entry. sortIndex is only stored; no method here sorts or deduplicates
         * the list that holds these entries.
         */
        public static class AnimationPicListBean extends BaseModel{

            private String picUrl;
            private int sortIndex;

            public String getPicUrl() {
                return picUrl;
            }

            public int getSortIndex() {
                return sortIndex;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public void setSortIndex(int sortIndex) {
                this.sortIndex = sortIndex;
            }
        }
    }
}
