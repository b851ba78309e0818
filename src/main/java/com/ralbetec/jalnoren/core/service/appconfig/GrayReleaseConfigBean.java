/*
 * Carries an update prompt for a staged release: title and content text, a LastVersion string, int
 * StartVersion, EndVersion and TargetUpdateVersion, a NotifyCount and a list of ButtonBean
 * buttons. The class only stores these values. Comparing the running version against the range,
 * counting notifications against NotifyCount and ordering the buttons all happen in code that
 * reads the bean.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

import java.util.List;

public class GrayReleaseConfigBean extends BaseBean {
    private String UpdateTitle;
    private String UpdateContent;
    /**
     * LastVersion is a String while the other version fields are ints, so comparing it with them
     * needs a conversion the bean does not provide.
     */
    private String LastVersion;
    private int StartVersion;
    private int EndVersion;
    private int TargetUpdateVersion;
    private int NotifyCount;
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

    public String getLastVersion() {
        return LastVersion;
    }

    public void setLastVersion(String lastVersion) {
        LastVersion = lastVersion;
    }

    public int getStartVersion() {
        return StartVersion;
    }

    public void setStartVersion(int startVersion) {
        StartVersion = startVersion;
    }

    public int getEndVersion() {
        return EndVersion;
    }

    public void setEndVersion(int endVersion) {
        EndVersion = endVersion;
    }

    public int getTargetUpdateVersion() {
        return TargetUpdateVersion;
    }

    public void setTargetUpdateVersion(int targetUpdateVersion) {
        TargetUpdateVersion = targetUpdateVersion;
    }

    public int getNotifyCount() {
        return NotifyCount;
    }

    public void setNotifyCount(int notifyCount) {
        NotifyCount = notifyCount;
    }

    public List<ButtonBean> getButtonList() {
        return ButtonList;
    }

    public void setButtonList(List<ButtonBean> buttonList) {
        ButtonList = buttonList;
    }
}
