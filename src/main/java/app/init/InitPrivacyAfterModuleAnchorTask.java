/*
 * run is a single gate. When BBPrivacy reports that no dialog is needed, it resumes
 * AnchorProjectUtil at once; otherwise it returns and leaves the resume to the splash.
 */
package app.init;

import android.app.Application;

import com.ralbetec.android.privacy.library.BBPrivacy;
import com.ralbetec.jalnoren.android.init.AnchorProjectUtil;
import com.xj.anchortask.library.AnchorTask;

/**
 * Starts the modules that wait for privacy consent when the consent was given on an earlier start; on a
 * first start the splash's privacy dialog starts them once the user agrees.
 */
public class InitPrivacyAfterModuleAnchorTask extends AnchorTask {

    public InitPrivacyAfterModuleAnchorTask(Application application) {
        super("InitPrivacyAfterModuleAnchorTask");
    }

    @Override
    public void run() {
        if (!BBPrivacy.getDefault().isNeedShowPrivacy()) {
            AnchorProjectUtil.getInstance().resume();
        }
    }
}
