package app.utils;

import java.util.concurrent.TimeUnit;

import app.log2.Logger;
import dc.a_2;
import ec.Action;
import ec.Consumer;
import io.reactivex.disposables.b_2;
import io.reactivex.f_2;

import com.ralbetec.android.base.ModuleManager;

public class AppBackgroundTimer {

    /**
     * The returned handle is all the caller gets. The end action logs, kills this app's other
     * processes, then exits this process.
     */
    public static b_2 startBackgroundCountdown() {
        return f_2.i(0,
                        300,
                        0,
                        1,
                        TimeUnit.SECONDS)
                .k(a_2.a())
                .g(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) throws Exception {
                        Logger.logInfo("AppBackGroundUtils", "放置后台倒计时中" + count);
                    }
                })
                .e(new Action() {
                    @Override
                    public void run() throws Exception {
                        Logger.logInfo("AppBackGroundUtils", "倒计时结束，销毁应用");
                        // An empty suffix spares no process of this package, so the calling
                        // process is killed too if it is listed.
                        ProcessUtils2.killOtherProcesses(ModuleManager.getAppContext(), "");
                        // Comes last because nothing after System.exit runs.
                        System.exit(0);
                    }
                })
                .q();
    }

}
