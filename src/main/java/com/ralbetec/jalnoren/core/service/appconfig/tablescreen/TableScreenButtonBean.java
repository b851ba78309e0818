/*
 * A data holder filled from config JSON. There are getters only, so nothing in the app sets its
 * values.
 */
package com.ralbetec.jalnoren.core.service.appconfig.tablescreen;

import android.support.annotation.Keep;

/**
 * One button of the table-screen dialog: its label and the action it runs, such as
 * "CloseDialog".
 */
@Keep
public class TableScreenButtonBean {

    private String ButtonContent;
    private String ActionCode;

    public String getButtonContent() {
        return ButtonContent;
    }

    public String getActionCode() {
        return ActionCode;
    }
}
