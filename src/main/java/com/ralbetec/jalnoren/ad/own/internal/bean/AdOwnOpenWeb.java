/*
 * Holds fields only; the three int fields act as yes/no switches for orientation, title bar and
 * system browser.
 */
package com.ralbetec.jalnoren.ad.own.internal.bean;

import androidx.annotation.Keep;

/**
 * A house ad's click that opens a web page: the link and title, in landscape or not, with a title bar or not, or in the system browser.
 */
@Keep
public class AdOwnOpenWeb {
    public String link;
    public String title;
    public int isLandscape;
    public int isShowTitle;
    public int isSystemBrowser;
}
