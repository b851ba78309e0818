/*
 * Drives PlayTimeController with a TestScheduler as its computation scheduler, so its one-second
 * ticks happen only when the test advances the clock. Io and main-thread work runs on the
 * trampoline, at once on the calling thread. The controller picks the task with the lowest
 * priority, treating priorities as milliseconds. On each tick it writes the elapsed time into
 * every task through setPriority. When the elapsed time reaches the chosen task's value, it passes
 * that task to the interrupt handler.
 */
package com.ralbetec.android.video.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import video.player.PlayTask;

/** The one-second play-time ticker that the watch-time and timing-stop limits rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayTimeControllerTest {
    /**
     * Virtual clock: time moves only on advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Resetting keeps the scheduler overrides from leaking into other test classes run in the
        // same JVM.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * A minimal PlayTask whose priority is the millisecond value the controller reads and
     * overwrites; it never finishes by itself.
     */
    static class Task implements PlayTask {
        int priority;
        boolean interrupted;

        Task(int priority) {
            this.priority = priority;
        }

        @Override public void execute() { }
        @Override public void interrupt() { interrupted = true; }
        @Override public boolean isFinished() { return false; }
        @Override public void setPriority(int priority) { this.priority = priority; }
        @Override public int getPriority() { return priority; }
    }

    @Test
    public void lowestTaskIsHandedToTheInterruptHandlerWhenItsTimeRunsOut() {
        PlayTimeController controller = new PlayTimeController();
        List<PlayTask> interrupts = new ArrayList<>();
        controller.setInterruptHandler(interrupts::add);
        Task watchLimit = new Task(3000);
        Task sleep = new Task(2000);
        controller.addTasks(watchLimit, sleep);

        // start() returns the task with the lowest value: sleep at 2000 against watchLimit at
        // 3000.
        assertSame(sleep, controller.start());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertTrue(interrupts.isEmpty());
        // After the second virtual second, 2000 ms have passed, which matches sleep's value, so
        // only sleep reaches the handler; watchLimit at 3000 is not yet due.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);

        assertEquals(1, interrupts.size());
        assertSame(sleep, interrupts.get(0));
        // every task is told the time that has elapsed
        assertEquals(2000, watchLimit.getPriority());
    }
}
