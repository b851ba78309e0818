package com.ralbetec.android.config.library.bean;

import androidx.annotation.Keep;

/**
 * Version of the config set the server answered with, and whether it is released.
 */
@Keep
public class VerData {
    private String verID;
    private int isRelease;

    public String getVerID() {
        return verID;
    }

    public int getIsRelease() {
        return isRelease;
    }
}
