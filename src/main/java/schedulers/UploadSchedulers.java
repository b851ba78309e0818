/*
 * Both schedulers are fixed for the process: a single-thread executor created at class load, and
 * the shared RxJava I/O scheduler.
 */
package schedulers;

import java.util.concurrent.Executors;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Schedulers of the analytics uploads: batch uploads of stored events run one after another on
 * their own thread, immediate uploads run on the shared I/O pool.
 */
public final class UploadSchedulers {
    /**
     * One thread means batch uploads never overlap and run in the order they were submitted.
     */
    private static final Scheduler BATCH = Schedulers.from(Executors.newSingleThreadExecutor());

    private UploadSchedulers() {
    }

    public static Scheduler batch() {
        return BATCH;
    }

    public static Scheduler immediate() {
        return Schedulers.io();
    }
}
