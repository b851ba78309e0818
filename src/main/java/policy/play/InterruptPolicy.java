/*
 * Static check that answers false for any interrupt policy passed in.
 */
package policy.play;

import com.ralbetec.android.business1.playmodepolicy.interfaces.IBrareRexInterruptInterface;

public final class InterruptPolicy {
    public static boolean isInterrupted(IBrareRexInterruptInterface policy) {
        return false;
    }
}
