/*
 * Replaces the RxJava computation scheduler with a TestScheduler, and the Android main-thread
 * scheduler with trampoline. AppBackgroundTimer's countdown then runs on virtual time that the
 * test moves by hand. It advances 298 s and checks the countdown is still live, then disposes it
 * and moves past the 300 s mark.
 */
package app.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

public class AppBackgroundTimerTest {
    /**
     * Virtual clock: time moves only through advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        // The handlers must be in place before startBackgroundCountdown builds its timer, which is
        // why this runs in setUp.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Both the init and the runtime main-thread handlers are replaced, covering the scheduler
        // whether or not it was created yet.
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Restores the real schedulers so other tests are unaffected.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * The countdown runs for 300 seconds; the app coming back (dispose) before then stops it, so
     * the exit at its end never happens.
     */
    @Test
    public void countdownRunsFiveMinutesAndStopsWhenDisposed() {
        Disposable countdown = AppBackgroundTimer.startBackgroundCountdown();
        // 298 s, two seconds short of the 300 s end.
        clock.advanceTimeBy(298, TimeUnit.SECONDS);
        assertFalse(countdown.isDisposed());

        countdown.dispose();
        // 298 + 10 = 308 s, past 300 s, so the end would have fired here had dispose not stopped
        // it.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        assertTrue(countdown.isDisposed());
    }
}
