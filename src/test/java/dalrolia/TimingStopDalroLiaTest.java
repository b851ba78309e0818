/*
 * Drives the episode-count stop singleton with a fake player that always reports playing and
 * started and records every interrupt code it receives. The singleton keeps its state across
 * tests, so setUp resets it and registers the fake. tearDown unregisters the fake, resets again
 * and restores the default Rx schedulers. The tests check that completions count only after
 * episode mode is started with a positive count, and that resetting clears a countdown that has
 * run out.
 */
package dalrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralbetec.android.business1.playmodepolicy.interfaces.IBrareRexInterruptInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The parent centre's episode stop: the play page counts each finished video and stops playback
 * (interrupt code 4) once the chosen number of episodes has been played.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimingStopDalroLiaTest {
    private final List<Integer> interrupts = new ArrayList<>();
    /**
     * Both status checks return true, so no gating on playback state can hide an interrupt.
     */
    private final IBrareRexInterruptInterface player = new IBrareRexInterruptInterface() {
        @Override
        public boolean isVideoMediaPlaying() {
            return true;
        }

        @Override
        public boolean isVideoStarted() {
            return true;
        }

        @Override
        public void policyInterrupt(int type) {
            interrupts.add(type);
        }
    };
    private final TimingStopDalroLia timingStop = TimingStopDalroLia.getInstance();

    @Before
    public void setUp() {
        // The tick timer runs on the calling thread, so each finished video is counted at once.
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // The reset comes before registering, so the fake joins a countdown that is already
        // cleared.
        timingStop.resetAndNotify();
        timingStop.addTarget(player);
    }

    @After
    public void tearDown() {
        // Unregistering keeps later tests from adding codes to this test's list.
        timingStop.unregister(player);
        timingStop.resetAndNotify();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void stopsPlaybackOnceTheChosenEpisodesHaveFinished() {
        // With two episodes, the first completion leaves one and the second reaches zero and
        // interrupts.
        timingStop.startEpisodes(2);
        assertTrue(timingStop.checkEnabled());

        timingStop.onVideoComplete();
        assertTrue(interrupts.isEmpty());
        assertFalse(timingStop.isFinished2());

        timingStop.onVideoComplete();
        assertEquals(4, (int) interrupts.get(0));
        assertTrue(timingStop.isFinished2());
        // Resuming the page interrupts again while the countdown stays run out.
        assertTrue(timingStop.tryInterrupt());
        // One code comes from the second completion and one from tryInterrupt.
        assertEquals(2, interrupts.size());
    }

    @Test
    public void finishedVideosCountOnlyInEpisodeMode() {
        // This completion counts for nothing, because no episode mode has been started yet.
        timingStop.onVideoComplete();
        // A count of zero does not enable the stop, so the completion after it is ignored too.
        timingStop.startEpisodes(0);
        timingStop.onVideoComplete();
        assertFalse(timingStop.isEnabled());
        assertFalse(timingStop.tryInterrupt());

        // Choosing "no limit" in the parent centre ends a countdown that has run out.
        timingStop.startEpisodes(1);
        timingStop.onVideoComplete();
        timingStop.resetAndNotify();
        assertFalse(timingStop.tryInterrupt());
        // Only the interrupt from the single-episode countdown was recorded, because the reset
        // left nothing for tryInterrupt to fire.
        assertEquals(1, interrupts.size());
    }
}
