/*
 * A Robolectric test that NetControlImpl's speed monitor still reports after it has been started,
 * stopped and started again: the callback, which only records speeds, must receive at least one
 * call to onSpeedMonitor.
 */
package com.ralbetec.jalnoren.android.videocore.control;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralbetec.jalnoren.android.videocore.exception.VideoException;
import com.ralbetec.jalnoren.android.videocore.interfaces.IVideoPlayCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The older play screen's speed monitor: it runs while the player loads or buffers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetControlImplTest {

    @Test
    public void bufferingAfterTheFirstReadyStateStillReportsTheSpeed() throws Exception {
        final List<Double> speeds = new ArrayList<>();
        NetControlImpl net = new NetControlImpl();
        net.initNetSpeedMonitor(RuntimeEnvironment.getApplication(), new IVideoPlayCallback() {
            @Override public void onPlayFailed(int callBackIndex, VideoException exception) { }
            @Override public void onPlayStateChanged(boolean playWhenReady, int playbackState) { }
            @Override public void onLoadingChanged(boolean isLoading) { }
            @Override public void onRenderedFirstFrame() { }
            @Override public void onTracksChanged() { }
            @Override public int onBufferingUpdate(int position) { return 0; }
            @Override public void onSpeedMonitor(double speed) { speeds.add(speed); }
        });

        // Prepare starts it, the ready state stops it, later buffering starts it again.
        net.startNetSpeedMonitor();
        net.stopNetSpeedMonitor();
        net.startNetSpeedMonitor();
        // Polls up to 60 times with 50 ms of real time between rounds, about three seconds in all;
        // each round idles the main looper so reports posted there are delivered, and the loop
        // ends as soon as a speed arrives.
        for (int i = 0; i < 60 && speeds.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Released before the assertion, so the monitor is stopped whether or not the check
        // passes.
        net.releaseNetSpeedMonitor();

        assertFalse(speeds.isEmpty());
    }
}
