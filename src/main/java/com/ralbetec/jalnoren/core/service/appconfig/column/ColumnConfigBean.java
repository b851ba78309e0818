/*
 * A plain data holder for one column entry. It carries its id, name, action code and sort
 * position, icon strings for the normal and selected states, integer flags and types for tip
 * display and animation, and a list of animation pictures. Each getter and setter reads or
 * overwrites its field with no validation or copying, so a caller that changes the list returned
 * by getAnimationPicList changes this bean's list. @Keep stops code shrinking from removing or
 * renaming the class and its members.
 */
package com.ralbetec.jalnoren.core.service.appconfig.column;

import android.support.annotation.Keep;

import java.util.List;

/**
 * Description: 栏目模型
 */
@Keep
@Deprecated
public class ColumnConfigBean {
    private int ColumnID;
    private String ColumnName;
    /**
     * The name is spelled "ColumIcon", without the "n", and the getter and setter carry the same
     * spelling, so code that maps fields by name must match it exactly.
     */
    private String ColumIcon;
    private String ColumnActionCode;
    /**
     * Only stored here; nothing in this class sorts by it, so any ordering happens in the caller.
     */
    private int SortIndex;
    /**
     * Stored as an int rather than a boolean, so the class puts no limit on its values; unset it
     * reads 0.
     */
    private int IsShowTip;//是否显示提示标识
    /**
     * Another int flag, separate from IsShowTip, paired with the ShowTipIcon string below; the
     * class does not tie the two together.
     */
    private int IsShowTipIcon;
    private String ShowTipIcon;
    private String ColumSelectIcon;//选中图片
    /**
     * AnimationType and ShowTipType are raw ints; no constants or checks here limit their values.
     */
    private int AnimationType;
    private int ShowTipType;
    /**
     * Declared as List<Object>, so the element type is not fixed here and readers must cast each
     * item themselves.
     */
    private List<Object> AnimationPicList;

    public int getColumnID() {
        return ColumnID;
    }

    public void setColumnID(int columnID) {
        ColumnID = columnID;
    }

    public String getColumnName() {
        return ColumnName;
    }

    public void setColumnName(String columnName) {
        ColumnName = columnName;
    }

    public String getColumIcon() {
        return ColumIcon;
    }

    public void setColumIcon(String columIcon) {
        ColumIcon = columIcon;
    }

    public String getColumnActionCode() {
        return ColumnActionCode;
    }

    public void setColumnActionCode(String columnActionCode) {
        ColumnActionCode = columnActionCode;
    }

    public int getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(int sortIndex) {
        SortIndex = sortIndex;
    }

    public int getIsShowTip() {
        return IsShowTip;
    }

    public void setIsShowTip(int isShowTip) {
        IsShowTip = isShowTip;
    }

    public int getIsShowTipIcon() {
        return IsShowTipIcon;
    }

    public void setIsShowTipIcon(int isShowTipIcon) {
        IsShowTipIcon = isShowTipIcon;
    }

    public String getShowTipIcon() {
        return ShowTipIcon;
    }

    public void setShowTipIcon(String showTipIcon) {
        ShowTipIcon = showTipIcon;
    }

    public String getColumSelectIcon() {
        return ColumSelectIcon;
    }

    public void setColumSelectIcon(String columSelectIcon) {
        ColumSelectIcon = columSelectIcon;
    }

    public int getAnimationType() {
        return AnimationType;
    }

    public void setAnimationType(int animationType) {
        AnimationType = animationType;
    }

    public List<Object> getAnimationPicList() {
        return AnimationPicList;
    }

    public void setAnimationPicList(List<Object> animationPicList) {
        AnimationPicList = animationPicList;
    }

    public int getShowTipType() {
        return ShowTipType;
    }

    public void setShowTipType(int showTipType) {
        ShowTipType = showTipType;
    }
}
