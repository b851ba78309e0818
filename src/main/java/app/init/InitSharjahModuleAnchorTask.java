package app.init;

import android.app.Application;

import com.ralbetec.jalnoren.android.sharjah.SharjahSDK;

import app.identity.ProjectConfig;
import com.xj.anchortask.library.AnchorTask;

/**
 * Starts the in-house behaviour analytics (Sharjah) under the app key the request header sends, with no Umeng key, so Umeng stays off.
 */
public class InitSharjahModuleAnchorTask extends AnchorTask {
    private final Application application;

    public InitSharjahModuleAnchorTask(Application application) {
        super("InitSharjahModuleAnchorTask");
        this.application = application;
    }

    @Override
    public void run() {
        SharjahSDK.getInstance().init(application, "YOUR_APP_KEY", "", ProjectConfig.getChannelCode());
    }
}
