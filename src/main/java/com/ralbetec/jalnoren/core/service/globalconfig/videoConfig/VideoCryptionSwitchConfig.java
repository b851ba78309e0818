/*
 * Holds one global-config switch. The field has no setter, so it stays 0 (off) unless parsed data
 * fills it.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.videoConfig;

import java.io.Serializable;

/**
 * Whether cached video files are encrypted: 1 turns encryption on, any other value leaves it off.
 */
public class VideoCryptionSwitchConfig implements Serializable {

    private int isVideoCryption;

    public int getIsVideoCryption() {
        return isVideoCryption;
    }
}
