/*
 * Decides whether playback may be retried from three parts: a retry count capped by a limit of at
 * least one, a server-set switch, and a mode step. The mode step starts at -1 and stops allowing
 * modes at 2. advanceMode turns the switch off once modes run out, and reset restores every field
 * to its starting value.
 */
package app.playmode;

import app.log2.Logger;

public class PlayRetryPolicy {

    private int retryCount = 0;
    private int retryLimit;//重试次数上限
    private boolean canTry = true;//重试开关

    private int modeStep = -1;

    private static final int MODE_TWO_LIMIT = 2;

    private boolean modeAllowed = true;

    public PlayRetryPolicy(int limit) {
        setRetryLimit(limit);
    }

    private void setRetryLimit(int limit) {
        try {
            // Zero or negative limits become 1, so a limit of 0 still allows one retry.
            retryLimit = Math.max(limit, 1);
        } catch (Exception e) {
            retryLimit = 1;
        }
    }

    public void advanceMode() {
        modeStep++;
        if (!canUseMode()) {
            canTry = false;
        }
    }

    public void reset() {
        canTry = true;
        modeAllowed = true;
        retryCount = 0;
        modeStep = -1;
    }

    public void setServerCanTry(boolean isServerCanTry) {
        Logger.logTrace("PlayModePolicy", " isServerCanTry = " + isServerCanTry + " retryCount = " + retryCount + " configRetryNumLimit = " + retryLimit);
        this.canTry = isServerCanTry && retryCount < retryLimit;
    }

    public void incrementRetry() {
        retryCount++;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getModeStep() {
        return modeStep;
    }

    public boolean canTry() {
        return canTry && retryCount < retryLimit;
    }

    public boolean canUseMode() {
        // From reset, the first two advanceMode calls give steps 0 and 1, which pass; the third
        // gives 2 and fails.
        return modeAllowed && modeStep < MODE_TWO_LIMIT;
    }

    public void setModeAllowed(boolean allowed) {
        modeAllowed = allowed && (modeStep < MODE_TWO_LIMIT);
    }
}
