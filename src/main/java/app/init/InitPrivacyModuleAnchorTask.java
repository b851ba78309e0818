/*
 * run builds a PrivacyConfig from PrivacyUrlHelper's privacy and user-agreement URLs plus
 * PROTOCOL_VERSION, and hands it to BBPrivacy's default instance. TaskFactory builds this task by
 * the name passed to super.
 */
package app.init;

import android.app.Application;

import com.ralbetec.android.privacy.library.BBPrivacy;
import com.ralbetec.android.privacy.library.bean.PrivacyConfig;
import com.ralbetec.jalnoren.base.privacy.PrivacyUrlHelper;
import com.xj.anchortask.library.AnchorTask;

/**
 * Sets up the privacy module with the app's protocol pages, so the splash can ask whether the consent
 * dialog must show.
 */
public class InitPrivacyModuleAnchorTask extends AnchorTask {
    /** Version of the protocol pages shipped in assets/www; a new version asks for consent again. */
    static final String PROTOCOL_VERSION = "1";

    public InitPrivacyModuleAnchorTask(Application application) {
        super("InitPrivacyModuleAnchorTask");
    }

    @Override
    public void run() {
        BBPrivacy.getDefault().init(new PrivacyConfig.Builder()
                .setPrivacyProtocolUrl(PrivacyUrlHelper.getPrivacyUrl())
                .setUserProtocolUrl(PrivacyUrlHelper.getUserAgreementUrl())
                .setProtocolVersion(PROTOCOL_VERSION)
                .build());
    }
}
