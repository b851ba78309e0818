/*
 * Starts a countdown of about five minutes on the main thread that, when it completes, kills this
 * package's processes and exits. The caller owns the returned Disposable, and disposing it is the
 * only way to cancel the shutdown.
 */
package app.utils;

import java.util.concurrent.TimeUnit;

import app.log2.Logger;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import com.ralbetec.android.base.ModuleManager;

public class AppBackgroundTimer {

    public static Disposable startBackgroundCountdown() {
        // Emits 0 through 299, one value per second starting at once, so completion comes about
        // 299 seconds after the call.
        return Flowable.intervalRange(0,
                        300,
                        0,
                        1,
                        TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) throws Exception {
                        Logger.logInfo("AppBackGroundUtils", "放置后台倒计时中" + count);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        Logger.logInfo("AppBackGroundUtils", "倒计时结束，销毁应用");
                        // An empty suffix excludes no process, so every process whose name
                        // contains the package name is sent killProcess, this one included;
                        // System.exit then ends this process if it is still running.
                        ProcessUtils2.killOtherProcesses(ModuleManager.getAppContext(), "");
                        System.exit(0);
                    }
                })
                .subscribe();
    }

}
