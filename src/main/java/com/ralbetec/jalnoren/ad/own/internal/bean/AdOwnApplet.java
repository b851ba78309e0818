/*
 * Plain public fields; @Keep stops code shrinking from renaming or removing them.
 */
package com.ralbetec.jalnoren.ad.own.internal.bean;

import androidx.annotation.Keep;

/**
 * A house ad's click that opens a mini program.
 */
@Keep
public class AdOwnApplet {
    public String miniprogramType;
    public String miniprogramID;
    public String miniprogramPath;
}
