/*
 * Each constant carries a fixed stored number, separate from its ordinal, and valueOf(int) maps
 * the numbers back to states.
 */
package state;

/**
 * State of an offline download task, stored in its table as value(): waiting in the queue,
 * started, finished, stopped by the user, or failed.
 */
public enum DownloadState {
    WAITING(0), STARTED(1), FINISHED(2), STOPPED(3), ERROR(4);

    /**
     * Must stay unique, since valueOf returns the first match.
     */
    private final int value;

    DownloadState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Maps a stored value back to its state; an unknown value reads as STOPPED, so such a task
     * can be started again.
     */
    public static DownloadState valueOf(int value) {
        // Linear search over the five constants. Example: 2 gives FINISHED, and 7 gives STOPPED.
        for (DownloadState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return STOPPED;
    }
}
