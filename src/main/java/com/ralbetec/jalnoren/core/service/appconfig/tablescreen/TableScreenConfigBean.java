/*
 * Holds the table-screen settings read from the app config: a background picture source and the
 * list of buttons the dialogs build their controls from, plus ID, title, type and version fields
 * with plain getters and setters.
 */
package com.ralbetec.jalnoren.core.service.appconfig.tablescreen;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class TableScreenConfigBean {

    private int TableScreenID;
    private String TableTitle;
    private String TableBgPic;
    private int TableScreenType;
    /**
     * TableScreenDialogFragment shows at most the first two entries; ABTableScreenDiaFrag looks
     * through it for action code PlayVideoAblum.
     */
    private List<TableScreenButtonBean> ButtonList;

    private int VerID;

    public int getTableScreenID() {
        return TableScreenID;
    }

    public void setTableScreenID(int TableScreenID) {
        this.TableScreenID = TableScreenID;
    }

    public String getTableTitle() {
        return TableTitle;
    }

    public void setTableTitle(String TableTitle) {
        this.TableTitle = TableTitle;
    }

    public String getTableBgPic() {
        return TableBgPic;
    }

    public void setTableBgPic(String TableBgPic) {
        this.TableBgPic = TableBgPic;
    }

    public int getTableScreenType() {
        return TableScreenType;
    }

    public void setTableScreenType(int TableScreenType) {
        this.TableScreenType = TableScreenType;
    }

    public List<TableScreenButtonBean> getButtonList() {
        return ButtonList;
    }

    public void setButtonList(List<TableScreenButtonBean> ButtonList) {
        this.ButtonList = ButtonList;
    }

    public int getVerID() {
        return VerID;
    }

    public void setVerID(int VerID) {
        this.VerID = VerID;
    }

}
