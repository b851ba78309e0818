/*
 * Drives TipMp3Player's static play path under Robolectric. It checks whether a clip starts,
 * completes or fails, how it requests and loses audio focus, and how the voice setting gates
 * playback. setUp opens the settings store, points SettingHelper at it, enables voice and makes
 * every media source a one-second clip. Each test then calls playIml, idles the main looper so
 * queued callbacks run, and compares the recorded callback sequence; tearDown calls destroy.
 */
package com.ralbetec.jalnoren.core.service.util.mp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.media.AudioManager;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.modulebase.library.helper.SettingHelper;
import com.ralbetec.android.spavatars.library.BBSpAvatars;

import app.log2.PersistCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TipMp3PlayerTest {

    /**
     * Callbacks append in arrival order, so comparing the whole list checks both which events
     * happened and their sequence.
     */
    private final List<String> events = new ArrayList<>();
    private final TipMp3Player.ICallback callback = new TipMp3Player.ICallback() {
        @Override
        public void onCompleted() {
            events.add("completed");
        }

        @Override
        public void onFailed() {
            events.add("failed");
        }

        @Override
        public void onStarted() {
            events.add("started");
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.setContext(app);
        // The settings store the player reads, opened as the app's start-up opens it.
        BBSpAvatars.getInstance().init(false);
        // A settings helper made before the store was open (by an earlier test) holds none.
        SettingHelper.getDefault();
        // Replaces the helper's store with the named "setting" cache, so setCanVoice below writes
        // into that store.
        ReflectionHelpers.setStaticField(SettingHelper.class, "spUtil", PersistCache.getNamed("setting"));
        SettingHelper.getDefault().setCanVoice(true);
        // Every clip lasts one second and prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The audio manager the player took focus from (it keeps the first one it gets). */
    private static ShadowAudioManager playerAudio() {
        // Reads the player's private static audioManager by reflection and wraps it in its shadow
        // so the focus requests it made can be inspected.
        return Shadows.shadowOf((AudioManager) ReflectionHelpers.getStaticField(TipMp3Player.class, "audioManager"));
    }

    @After
    public void tearDown() {
        TipMp3Player.destroy();
    }

    @Test
    public void splashAssetPlaysToTheEndWithAudioFocus() {
        // Source type 0 with the last argument true; the voice test shows that true lets a clip
        // play even with voice switched off.
        TipMp3Player.playIml("splash.mp3", callback, 0, true);
        // Idling the main looper lets the queued start callback run before the check.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("started"), events);
        ShadowAudioManager audio = playerAudio();
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, audio.getLastAudioFocusRequest().durationHint);

        // Advancing the looper 1100 ms passes the 1000 ms clip length set in setUp, so completion
        // follows start exactly once.
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(List.of("started", "completed"), events);
    }

    @Test
    public void voiceSwitchedOffFailsUnlessForced() {
        SettingHelper.getDefault().setCanVoice(false);

        // playAssetMp3 takes no callback and adds nothing to events. Only the playIml call with
        // false reports failed, and it leaves no media player in the static field.
        TipMp3Player.playAssetMp3("tip_parent_check.mp3");
        TipMp3Player.playIml("tip_parent_check.mp3", callback, 0, false);
        assertEquals(List.of("failed"), events);
        assertNull(TipMp3Player.mediaPlayer);

        // The same clip with true plays despite voice being off, appending started after the
        // earlier failure.
        TipMp3Player.playIml("tip_parent_check.mp3", callback, 0, true);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("failed", "started"), events);
    }

    @Test
    public void losingAudioFocusStopsThePlayerAndReportsFailure() {
        TipMp3Player.playIml("splash.mp3", callback, 0, true);
        ShadowLooper.idleMainLooper();
        ShadowAudioManager audio = playerAudio();

        // Calling the listener kept in the recorded request acts as the system taking focus away;
        // the player then reports onFailed after onStarted and clears mediaPlayer to null.
        audio.getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);

        assertEquals(List.of("started", "failed"), events);
        assertNull(TipMp3Player.mediaPlayer);
    }

    @Test
    public void unknownSourceTypeAndMissingUrlFail() {
        // Source type 7 is one the player does not handle, and a null URL cannot be played; both
        // report failed with no looper idling in between.
        TipMp3Player.playIml("splash.mp3", callback, 7, true);
        TipMp3Player.playIml(null, callback, 0, true);
        assertEquals(List.of("failed", "failed"), events);
    }
}
