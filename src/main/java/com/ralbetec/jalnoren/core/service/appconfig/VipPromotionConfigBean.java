/*
 * Holds one promotion entry through plain accessors: an int ShowIndex plus title, content and icon
 * strings.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class VipPromotionConfigBean extends BaseBean {
    /**
     * ShowIndex is only stored; nothing in this class orders entries by it, and it reads 0 until
     * set.
     */
    private int ShowIndex;
    private String ShowTitle;
    private String ShowContent;
    private String ShowIcon;

    public int getShowIndex() {
        return ShowIndex;
    }

    public void setShowIndex(int showIndex) {
        ShowIndex = showIndex;
    }

    public String getShowTitle() {
        return ShowTitle;
    }

    public void setShowTitle(String showTitle) {
        ShowTitle = showTitle;
    }

    public String getShowContent() {
        return ShowContent;
    }

    public void setShowContent(String showContent) {
        ShowContent = showContent;
    }

    public String getShowIcon() {
        return ShowIcon;
    }

    public void setShowIcon(String showIcon) {
        ShowIcon = showIcon;
    }
}
