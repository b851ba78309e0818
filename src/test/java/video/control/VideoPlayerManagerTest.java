/*
 * Builds VideoPlayerManager with the ExoPlayer core and mode control, as the play screen does,
 * plus a Screen listener that records failures and call-state callbacks. One test serves 404 for
 * every request and waits for the failure to reach the screen. The other steps the shadow
 * telephony manager through call states and checks that they stop arriving after release. tearDown
 * releases a player still held in the field and idles the main looper, so the release work runs
 * before the server shuts down.
 */
package video.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.video.exo.ExoModeControl;
import com.ralbetec.android.video.exo.ExoVideoCoreControl;
import com.ralbetec.jalnoren.android.videoplay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephonyManager;

import app.error.ServiceException;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import video.player.PlayerEventListener;

/** The player engine as the play screen builds it: ExoPlayer core and mode control behind the manager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayerManagerTest {

    /**
     * Keeps the last playback failure and, in order, the names of the call callbacks. Every other
     * event is ignored, and buffering updates return 0.
     */
    static class Screen implements PlayerEventListener {
        ServiceException failed;
        final List<String> calls = new ArrayList<>();

        @Override public void onCallRinging() { calls.add("ringing"); }
        @Override public void onCallIdle() { calls.add("idle"); }
        @Override public void onCallOffHook() { calls.add("off-hook"); }
        @Override public void onRenderedFirstFrame() { }
        @Override public int onBufferingUpdate(int errorCode) { return 0; }
        @Override public void onTracksChanged(int errorCode) { }
        @Override public void onLoadingChanged(boolean isLoading) { }
        @Override public void onPlayStateChanged(boolean playWhenReady, int playbackState) { }
        @Override public void onPlaySuccess() { }
        @Override public void onPlaySuppressed(boolean isPlaying) { }
        @Override public void onPlayFailed(int errorCode, ServiceException exception) { failed = exception; }
        @Override public void slowSpeedDetection(boolean isOpen) { }
        @Override public void onADShowed(int errorCode, boolean state) { }
    }

    private final MockWebServer server = new MockWebServer();
    /**
     * Held in a field so tearDown can release it if a test stops early. A test that releases it
     * itself sets it to null.
     */
    private VideoPlayerManager player;

    @Before
    public void setUp() throws Exception {
        ModuleManager.init(RuntimeEnvironment.getApplication());
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        if (player != null) {
            player.release();
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.shutdown();
    }

    @Test
    public void anMp4TheServerRefusesFailsAsASourceError() throws Exception {
        // Every request, retries included, gets 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(404);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        Screen screen = new Screen();
        player = VideoPlayerManager.create(app, new ExoVideoCoreControl(app), new ExoModeControl(), screen);
        // The player needs the view from the player layout before it can prepare.
        player.initPlayer(View.inflate(app, R.layout.video_player_native_layout, null));

        player.playPrepare(server.url("/media/1.mp4").toString(), 0);
        player.playStart();
        // A 20 s wall-clock cap. Each pass advances the device clock 200 ms and sleeps 20 ms, so
        // loader work off the main thread can progress.
        long end = System.currentTimeMillis() + 20000;
        while (screen.failed == null && System.currentTimeMillis() < end) {
            // Load retries wait on the device clock, which moves only with the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }

        assertNotNull(screen.failed);
        // A refused MP4 surfaces through onPlayFailed as a ServiceException with code 2001, the
        // value this test pins for a source error.
        assertEquals(2001, screen.failed.getErrorCode());
    }

    @Test
    public void callStatesReachTheScreenUntilThePlayerIsReleased() {
        Application app = RuntimeEnvironment.getApplication();
        Screen screen = new Screen();
        player = VideoPlayerManager.create(app, new ExoVideoCoreControl(app), new ExoModeControl(), screen);
        // The shadow of the system telephony manager lets the test set call states directly.
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));

        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Released before the last ringing state, which must not reach the screen.
        player.release();
        // Nulled so tearDown does not release it a second time.
        player = null;
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);

        // Registering hears the current state (idle) first, as on a device.
        assertEquals(Arrays.asList("idle", "ringing", "off-hook", "idle"), screen.calls);
    }
}
