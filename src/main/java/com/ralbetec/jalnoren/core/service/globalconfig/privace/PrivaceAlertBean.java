/*
 * A Serializable holder, so it can be placed in a fragment's argument bundle as a whole object.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.privace;

import java.io.Serializable;

/**
 * Privacy alert text from the global config, handed to the alert dialog in its arguments.
 */
public class PrivaceAlertBean implements Serializable {

    private String title;

    /**
     * This returns null if the config gave no title.
     */
    public String getTitle() {
        return title;
    }
}
