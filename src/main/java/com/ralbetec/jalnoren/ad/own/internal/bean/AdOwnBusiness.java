/*
 * Holds a single public field; @Keep stops shrinking from renaming or removing it.
 */
package com.ralbetec.jalnoren.ad.own.internal.bean;

import androidx.annotation.Keep;

/**
 * A house ad's click that opens one of the host's own pages by deep link.
 */
@Keep
public class AdOwnBusiness {
    public String deeplink;
}
