/*
 * Adapts an interrupt policy to the PlayTask contract by forwarding codes to it. Execute sends -1
 * and interrupt sends code 3 to any non-null policy. Priority is fixed at 0, setPriority is
 * ignored, and the task never reports itself finished.
 */
package dalrolia;

import com.ralbetec.android.business1.playmodepolicy.interfaces.IBasePolicyInterrupt;
import com.ralbetec.android.business1.playmodepolicy.interfaces.IBrareRexInterruptInterface;

import app.log2.Logger;
import video.player.PlayTask;

public class BaseDalroLia implements PlayTask {
    private IBasePolicyInterrupt interruptPolicy;

    public BaseDalroLia(IBasePolicyInterrupt policyImpl) {
        this.interruptPolicy = policyImpl;
    }

    @Override
    public void setPriority(int level) {

    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public void execute() {
        // Only a policy that also implements IBrareRexInterruptInterface is signalled here,
        // with the same -1 code that WatchDalroLia.resetWatch sends.
        if (interruptPolicy != null && interruptPolicy instanceof IBrareRexInterruptInterface) {
            Logger.logDebug("test", "Network canPlay: ");
            interruptPolicy.policyInterrupt(-1);
        }
    }

    @Override
    public void interrupt() {
        if (interruptPolicy != null) {
            Logger.logDebug("test", "Network interrupt: ");
            // Unlike execute, code 3 goes to the policy whatever its type, as long as it is
            // non-null.
            interruptPolicy.policyInterrupt(3);
        }
    }
}
