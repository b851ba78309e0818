/*
 * An AnchorTask whose name, given to super, is the key TaskFactory maps back to it; run hands the
 * stored Application to AccountCentre's init.
 */
package app.init;

import android.app.Application;

import com.ralbetec.jalnoren.account.AccountCentre;
import com.xj.anchortask.library.AnchorTask;

/**
 * Sets up the account module once the network is up.
 */
public class InitAccountModuleAnchorTask extends AnchorTask {
    private final Application application;

    public InitAccountModuleAnchorTask(Application application) {
        super("InitAccountModuleAnchorTask");
        this.application = application;
    }

    @Override
    public void run() {
        AccountCentre.getInstance().init(application);
    }
}
