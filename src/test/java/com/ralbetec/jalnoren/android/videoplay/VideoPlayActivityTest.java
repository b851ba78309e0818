/*
 * Drives the video play screen end to end against a local backend. A VideoPlayBuilder call starts
 * VideoPlayActivity, the test builds the screen from the started intent, and it then polls the
 * play state in PlayCacheRegistry while advancing the main looper. setUp points the app's base URL
 * at the server and the router at this test's application. tearDown destroys the screen and resets
 * the cache flags, the URL and the start state, since all of them outlive a test. connect fakes
 * the active network type, which decides between playing at once and showing the parent check.
 */
package com.ralbetec.jalnoren.android.videoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.time.Duration;

import app.column.track.VideoPlayBuilder;
import app.log2.PersistCache;
import app.playmode.PlayModePolicy;
import app.video2.PlayCacheRegistry;
import backend.BackendServer;
import com.ralbetec.android.modulebase.library.helper.SettingHelper;
import com.ralbetec.android.util.ActivityTaskUtils;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.jalnoren.android.AppStartState;
import com.ralbetec.jalnoren.android.videoplay.viewholder.PlayListViewHolder;
import com.ralbetec.jalnoren.android.videoplay.viewholder.PlayVideoViewHolder;
import com.ralbetec.jalnoren.base.parentcheck.ParentCheckDialog;

/** The play screen as an item click opens it: album from the stand-in, then the play URL for the player. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    private BackendServer server;
    /**
     * Kept in a field so tearDown can destroy whichever screen a test built, even when an
     * assertion fails.
     */
    private ActivityController<VideoPlayActivity> screen;

    @Before
    public void setUp() throws Exception {
        AppStartState.forgetActivityStack();
        // Clearing the stack before registering gives ActivityTaskUtils a fresh record of the
        // activities this test starts.
        ActivityTaskUtils.getDefault().registerActivityListener(RuntimeEnvironment.getApplication());
        server = BackendServer.start();
        PersistCache.getDefault().putString("network_base_url", server.baseUrl());
        // ARouter keeps the context of the first application that started it in this process:
        // routes opened without an activity must start from this test's application.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        // mContext is a static field, so the object argument to set is null.
        context.set(null, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // The screen is null when a test failed before building it.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        PersistCache.getDefault().remove("network_base_url");
        // Both cache flags are switched off again because the HLS test turns them on on the shared
        // SettingHelper.
        SettingHelper.getDefault().setCanCache(false);
        SettingHelper.getDefault().setCanCacheOnSDAvailSize(false);
        server.stop();
        AppStartState.reset();
    }

    private static void connect(Application app, int type) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is reported as connected and available with subtype 0; only the type
        // argument differs between tests.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void anItemClickOpensThePlayScreenWhichAsksForThePlayUrlOfTheEpisode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // On Wi-Fi: mobile data would first ask for the parent check.
        connect(app, ConnectivityManager.TYPE_WIFI);
        VideoPlayBuilder.Factory2.createBuilder().setTopicId(101).setVideoId(10121)
                .setAlbumName("Little Bear Stories").setCanPlayNext(true).play();
        // play() starts the screen without an activity, so the intent is read from the
        // application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());

        screen = Robolectric.buildActivity(VideoPlayActivity.class, started).setup();
        String url = "";
        // Runs up to 100 rounds of 50 ms real sleep plus 50 ms of looper time, about 5 s, and
        // stops once the policy holds a URL; a null URL counts as empty.
        for (int i = 0; i < 100 && url.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            PlayModePolicy policy = PlayCacheRegistry.getPlayState().getVideoHolder().getPlayModePolicy();
            url = policy.getRealVideoUrl() == null ? "" : policy.getRealVideoUrl();
        }

        // Video 10121 must resolve to media/10121.wav under the server's base URL, so the play URL
        // has to come from the server's answer for that video id.
        assertEquals(server.baseUrl() + "media/10121.wav", url);
    }

    @Test
    public void onMobileDataWithoutPermissionThePlayWaitsBehindTheParentCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        connect(app, ConnectivityManager.TYPE_MOBILE);
        // Mobile-data play not yet allowed (another test's passed check may have allowed it).
        SettingHelper.getDefault().setCan4GOnPlayWholeApp(false);
        SettingHelper.getDefault().setCan4GOnPlaySingle(false);
        VideoPlayBuilder.Factory2.createBuilder().setTopicId(101).setVideoId(10121).setAlbumName("Little Bear Stories").play();

        screen = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The loop runs a fixed 40 rounds, about 2 s, instead of stopping on a condition, because
        // the test checks that no URL ever arrives.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        // String.valueOf turns a null URL into the text null, which replace then removes, so both
        // null and empty pass.
        assertEquals("", String.valueOf(PlayCacheRegistry.getPlayState().getVideoHolder().getPlayModePolicy().getRealVideoUrl()).replace("null", ""));
        // The latest dialog must be the parent check and still showing, with play waiting behind
        // it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ParentCheckDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCopyTheServerNoLongerHoldsFailsAndThePlayRetriesTheNextCopyItGives() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        connect(app, ConnectivityManager.TYPE_WIFI);
        // The catalogue gives album 105 a first copy that is gone and a plain file after it.
        VideoPlayBuilder.Factory2.createBuilder().setTopicId(105).setVideoId(10501)
                .setAlbumName("Ocean Songs").setCanPlayNext(true).play();

        screen = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The holder and the policy are fetched once, and the loop reads these same objects while
        // the screen retries.
        PlayVideoViewHolder holder = PlayCacheRegistry.getPlayState().getVideoHolder();
        PlayModePolicy policy = holder.getPlayModePolicy();
        // Waits until at least one retry has happened and the timer has counted some play, for at
        // most 100 rounds.
        for (int i = 0; i < 100 && (policy.getRetryCount() == 0 || holder.getPlayedSeconds() <= 0); i++) {
            Thread.sleep(50);
            // Each round advances 500 ms of looper time against 50 ms of real sleep, so posted
            // timers run well ahead of wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }

        // Exactly one retry is expected: after it the URL is the second copy, media/1/10501.wav,
        // and getCanRetry has dropped to 0.
        assertEquals(1, policy.getRetryCount());
        assertEquals(server.baseUrl() + "media/1/10501.wav", policy.getRealVideoUrl());
        assertEquals(0, policy.getVideoUrlBean().getCanRetry());
        // The second copy plays: the watch-time timer counts.
        assertTrue(holder.getPlayedSeconds() > 0);
    }

    @Test
    public void withFreeStorageTheStreamAlbumPlaysThroughTheHlsCacheAndTheNextEpisodeFollows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        connect(app, ConnectivityManager.TYPE_WIFI);
        // Free storage, and caching allowed as the start sets it then (storage permission granted, room
        // on the card): the play screen hands the stream to the app's HLS cache, which plays its proxy playlist.
        SettingHelper.getDefault().setCanCache(true);
        SettingHelper.getDefault().setCanCacheOnSDAvailSize(true);
        // Registers stats for the cache path as 200,000 blocks in all, free and available, so the
        // free-space checks see room.
        ShadowStatFs.registerStats(SDCardUtils.getBaseFilePath(app), 200_000, 200_000, 200_000);
        VideoPlayBuilder.Factory2.createBuilder().setTopicId(108).setVideoId(10801)
                .setAlbumName("Night Sky Stories").setCanPlayNext(true).play();

        screen = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        PlayListViewHolder list = PlayCacheRegistry.getPlayState().getListHolder();
        PlayVideoViewHolder holder = PlayCacheRegistry.getPlayState().getVideoHolder();
        boolean cached = false;
        int watched = 0;
        // Waits, for at most 400 rounds of 500 ms looper time, until the list's current video is
        // set and is no longer 10801, meaning play has moved on.
        for (int i = 0; i < 400 && (list.getCurrentVideo() == null || list.getCurrentVideo().getID() == 10801); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
            // Kept as a running OR and a running maximum, so the checks after the loop see what
            // happened while 10801 played even after the next episode took over.
            cached |= holder.isCachedOrDownloaded();
            watched = Math.max(watched, holder.getPlayedSeconds());
        }

        // The cache finished and the episode played to its end from the proxy playlist (with segments the
        // proxy does not serve, nothing plays), and the next one plays.
        assertTrue(cached);
        // At least 63 watched seconds means the first episode played through; the value also
        // serves as the failure message.
        assertTrue(String.valueOf(watched), watched >= 63);
        assertEquals(10802, list.getCurrentVideo().getID());
        // A separate wait, at most 100 rounds of 100 ms, for the player to start the next episode.
        for (int i = 0; i < 100 && !holder.isPlayerPlaying(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(holder.isPlayerPlaying());
    }
}
