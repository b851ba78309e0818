/*
 * Serializable pair of a definition key and an int play type with plain accessors. They default to
 * null and 0 until set.
 */
package com.ralbetec.android.business1.playmodepolicy.bean.video;

import java.io.Serializable;

/**
 * A definition (resolution key) and how it plays (play type).
 */
public class VideoDefinitionBean implements Serializable {
    private String definition;
    private int playType;

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

}
