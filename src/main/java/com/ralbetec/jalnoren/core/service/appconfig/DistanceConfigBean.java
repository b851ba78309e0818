/*
 * Gathers the settings behind a dialog whose buttons are DistanceDialogButtonBean entries: a title
 * and background picture, appear and disappear ranges, before and after durations, privacy and
 * instruction URLs, a background-check flag, a limit flag, a show index, a listen count and a
 * device model list. Accessors read and write fields directly with no validation. The relation
 * between the two ranges and the two durations, and the meaning of each flag value, are decided by
 * the code that reads the bean.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import com.ralbetec.jalnoren.core.mvp.BaseBean;
import com.ralbetec.jalnoren.core.service.appconfig.distancedialog.DistanceDialogButtonBean;

import java.util.List;

public class DistanceConfigBean extends BaseBean {

    private String TableTitle;
    private String TableBgPic;
    /**
     * AppearRange and DisappearRange are separate ints with no enforced order between them, so a
     * reader may see a disappear value below the appear value.
     */
    private int AppearRange;
    private int DisappearRange;
    private int BeforeDisDuration;
    private int AfterDisDuration;
    private String PrivacyUrl;
    private String InstructionUrl;
    private int IsBackGroundCheck;
    /**
     * Null until set and shared by reference with whoever supplied it; the getter hands back the
     * same list.
     */
    private List<DistanceDialogButtonBean> ButtonList;
    private int IsLimitDistance;
    /**
     * ShowIndex is a String here, unlike the int TipIndex of CloumTipConfigBean, so any numeric
     * use needs parsing by the reader.
     */
    private String ShowIndex;
    private int Listentimes;
    /**
     * Kept as a single String; splitting it into models and matching the running device is left to
     * callers.
     */
    private String DeviceModelList;

    public int getIsLimitDistance() {
        return IsLimitDistance;
    }

    public void setIsLimitDistance(int isLimitDistance) {
        IsLimitDistance = isLimitDistance;
    }

    public String getShowIndex() {
        return ShowIndex;
    }

    public void setShowIndex(String showIndex) {
        ShowIndex = showIndex;
    }

    public int getListentimes() {
        return Listentimes;
    }

    public void setListentimes(int listentimes) {
        Listentimes = listentimes;
    }

    public String getDeviceModelList() {
        return DeviceModelList;
    }

    public void setDeviceModelList(String deviceModelList) {
        DeviceModelList = deviceModelList;
    }

    public int getAppearRange() {
        return AppearRange;
    }

    public void setAppearRange(int appearRange) {
        AppearRange = appearRange;
    }

    public int getDisappearRange() {
        return DisappearRange;
    }

    public void setDisappearRange(int disappearRange) {
        DisappearRange = disappearRange;
    }

    public int getBeforeDisDuration() {
        return BeforeDisDuration;
    }

    public void setBeforeDisDuration(int beforeDisDuration) {
        BeforeDisDuration = beforeDisDuration;
    }

    public int getAfterDisDuration() {
        return AfterDisDuration;
    }

    public void setAfterDisDuration(int afterDisDuration) {
        AfterDisDuration = afterDisDuration;
    }

    public String getPrivacyUrl() {
        return PrivacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        PrivacyUrl = privacyUrl;
    }

    public String getInstructionUrl() {
        return InstructionUrl;
    }

    public void setInstructionUrl(String instructionUrl) {
        InstructionUrl = instructionUrl;
    }

    public int getIsBackGroundCheck() {
        return IsBackGroundCheck;
    }

    public void setIsBackGroundCheck(int isBackGroundCheck) {
        IsBackGroundCheck = isBackGroundCheck;
    }

    public String getTableTitle() {
        return TableTitle;
    }

    public void setTableTitle(String tableTitle) {
        TableTitle = tableTitle;
    }

    public String getTableBgPic() {
        return TableBgPic;
    }

    public void setTableBgPic(String tableBgPic) {
        TableBgPic = tableBgPic;
    }

    public List<DistanceDialogButtonBean> getButtonList() {
        return ButtonList;
    }

    public void setButtonList(List<DistanceDialogButtonBean> buttonList) {
        ButtonList = buttonList;
    }

}
