/*
 * worker always returns RxJava's shared I/O scheduler, so config work shares its thread pool with
 * other I/O work.
 */
package threading;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Schedulers of the app's background work: config requests subscribe and observe on the worker.
 */
public final class AppSchedulers {

    private AppSchedulers() {
    }

    public static Scheduler worker() {
        return Schedulers.io();
    }
}
