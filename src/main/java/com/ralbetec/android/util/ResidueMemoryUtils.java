/*
 * A single shared holder for the low-storage threshold and the screen action; isNeedInitModule
 * compares the threshold with SDCardUtils.getSDAvailSize.
 */
package com.ralbetec.android.util;

/**
 * The low-storage gate: with a threshold set (0 or more bytes), the app skips module set-up and shows the
 * low-storage screen when less storage than that is left. -1 turns the gate off.
 */
public final class ResidueMemoryUtils {

    private static final ResidueMemoryUtils INSTANCE = new ResidueMemoryUtils();

    /**
     * In bytes; it starts at -1, so the gate stays off until a threshold is set.
     */
    private long memorySize = -1;
    private IResidueMemoryAction residueMemoryAction;

    private ResidueMemoryUtils() {
    }

    public static ResidueMemoryUtils getInstance() {
        return INSTANCE;
    }

    /** Bytes of storage left to the app. */
    public static long getSDAvailSize() {
        return SDCardUtils.getSDAvailSize();
    }

    public long getMemorySize() {
        return memorySize;
    }

    public void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }

    public IResidueMemoryAction getResidueMemoryAction() {
        return residueMemoryAction;
    }

    public void setResidueMemoryAction(IResidueMemoryAction residueMemoryAction) {
        this.residueMemoryAction = residueMemoryAction;
    }

    /** False only when a threshold is set and the storage left is below it. */
    public boolean isNeedInitModule() {
        // A negative threshold answers true before storage is read. For example, a threshold of
        // 500 MB with 300 MB left gives false. getSDAvailSize gives 0 when StatFs fails, so any
        // positive threshold then reads as low storage.
        return memorySize < 0 || getSDAvailSize() >= memorySize;
    }
}
