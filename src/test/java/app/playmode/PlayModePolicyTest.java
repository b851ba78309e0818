/*
 * Exercises PlayModePolicy against the backend started by BackendStandIn. Screen records what the
 * policy asks the play screen to do, and each test starts playByPolicy for the episode in
 * Screen.current, then checks which source was chosen. setUp wires the module manager, a router
 * with the download and policy provider routes, and the policy. tearDown stops playback and the
 * backend, then clears static singletons and the download module so the next test starts fresh.
 * Online, the policy plays the URL the server returns. A server refusal ends in a ServiceException
 * with no retry. Offline, a finished download plays from its file.
 */
package app.playmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.business1.playmodepolicy.bean.audio.OwnAudioUrlRetryBean;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;
import com.ralbetec.android.business1.playmodepolicy.interfaces.PlayModePolicyInterface;
import com.ralbetec.android.engine.bean.PriceInfoBean;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.jalnoren.android.AppStartState;
import com.ralbetec.jalnoren.android.download.BBDownload;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.service.DownloadVideoServiceNative;
import com.ralbetec.jalnoren.android.videoplay.policy.utils.VideoCacheProvider;
import com.ralbetec.jalnoren.network.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import app.error.ServiceException;
import app.model.ConfigItem;
import app.video.config.VideoDbConfig;
import app.video3.VideoUrlController;
import backend.BackendServer;
import state.DownloadState;

/** The play screen's source choice: a finished download, else the play URL that the server gives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayModePolicyTest {

    /** Stands where the play screen's video holder listens to the policy. */
    static class Screen implements PlayModePolicyInterface {
        /**
         * The episode the policy reads through getCurrentVideoDetailBean; setUp fills it.
         */
        VideoDetailBean current;
        /**
         * Set by handleDalroLia; in these tests its title holds the play URL.
         */
        ConfigItem played;
        /**
         * Set by handlePlayDownload when the policy picks a stored download.
         */
        VideoDetailBean playedDownload;
        /**
         * The error passed to handleOnError; the tests wait on this field or on played.
         */
        Throwable failed;

        @Override public VideoDetailBean getCurrentVideoDetailBean() { return current; }
        @Override public String getPolicyIdForDownload(int videoID, String from) { return ""; }
        @Override public void handlePlayCache(VideoDetailBean bean) { }
        @Override public void handlePlayDownload(VideoDetailBean bean) { playedDownload = bean; }
        @Override public boolean isFromDownloadPage() { return false; }
        @Override public boolean isFromCachePage() { return false; }
        @Override public boolean isFromLocalPlayPage() { return false; }
        @Override public boolean isShow4GDialog() { return true; }
        @Override public boolean isEnterAudioModeAndChange2AudioControl(VideoDetailBean bean) { return false; }
        @Override public void handlePlayAudioPolicy(OwnAudioUrlRetryBean bean) { }
        @Override public void handlePlayAudioOnError(Throwable throwable) { }
        @Override public boolean isPlaySucceed() { return false; }
        @Override public void handleOnError(Throwable throwable) { failed = throwable; }
        @Override public void handleOnStop() { }
        @Override public boolean isAlbumLimitFree(double price, PriceInfoBean priceInfoBean) { return false; }
        @Override public boolean isPayedOrVipFreeForVideoTopic(int count, double price, double vipPrice) { return false; }
        @Override public void handlePlayPcdnFaliedPolicy(int index) { }
        @Override public void handleDalroLia(ConfigItem item, VideoDetailBean bean) { played = item; }
        @Override public void handlePostRequestAnalysis(String uuid) { }
    }

    private Application app;
    private BackendServer server;
    private final Screen screen = new Screen();
    /**
     * JUnit builds a new test instance per method, so each test gets a fresh policy and screen.
     */
    private final PlayModePolicy policy = new PlayModePolicy();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ModuleManager.init(app);
        BBSpAvatars.getInstance().init(false);
        // Its base URL serves both as the policy's server and as the prefix of the play URLs the
        // tests expect.
        server = BackendStandIn.start();
        // Sets the version name Robolectric reports for the app's package.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "test";
        // The router is initialised before the route groups below are added to it.
        ARouter.init(app);
        // The tables of the download and policy groups, as the app registers them.
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                // Registers DownloadVideoServiceNative as a provider at /download/native in the
                // download group, so it can be looked up by that path.
                atlas.put("/download/native", RouteMeta.build(RouteType.PROVIDER, DownloadVideoServiceNative.class,
                        "/download/native", "download", null, -1, Integer.MIN_VALUE));
            }
        });
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                // Registers VideoCacheProvider the same way, under the policy group.
                atlas.put("/policy/videocachehelper/provider", RouteMeta.build(RouteType.PROVIDER, VideoCacheProvider.class,
                        "/policy/videocachehelper/provider", "policy", null, -1, Integer.MIN_VALUE));
            }
        });
        // Album 101, episode 10121; the expected play URL and the download record below both use
        // this id.
        screen.current = new VideoDetailBean();
        screen.current.setAlbumId(101);
        screen.current.setID(10121);
        // The policy gets the screen as its listener and the backend's base URL as its server.
        policy.init(VideoUrlController.class, screen, 2, server.baseUrl(), 0, 0, null);
    }

    @After
    public void tearDown() throws Exception {
        // Playback stops before the backend goes down.
        policy.stopPlay();
        BackendStandIn.stop(server);
        // BBDownload and VideoDbConfig keep static instances; setting them to null makes the next
        // test build new ones from its own application.
        clearStatic(BBDownload.class, "bbDownload");
        clearStatic(VideoDbConfig.class, "instance");
        // Removes the download entry from the module registry's static map, which would otherwise
        // still hold this test's module.
        Field modules = Class.forName("com.ralbetec.android.base.DefaultModuleRegistry").getDeclaredField("modules");
        modules.setAccessible(true);
        ((Map<?, ?>) modules.get(null)).remove("download");
        // The router this test set up would otherwise stay for the next test in this process.
        AppStartState.reset();
    }

    /**
     * Sets a private static field to null by reflection; getDeclaredField throws if the name is
     * absent.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Polls the condition every 20 ms for up to 10 seconds, idling the main looper each time so
     * posted callbacks run. On timeout it returns quietly and leaves the assertions to fail.
     */
    private void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void anEpisodeWithoutDownloadPlaysThePlayUrlTheServerGivesForIt() throws Exception {
        policy.playByPolicy(false);
        // Either callback ends the wait, so a failure shows up as an assertion error rather than a
        // timeout.
        await(() -> screen.played != null || screen.failed != null);

        assertNull(screen.failed);
        // For episode 10121 the URL is media/10121.wav under the backend's base URL. The same
        // string reaches the screen as the item's title and stays in getRealVideoUrl.
        assertEquals(server.baseUrl() + "media/10121.wav", screen.played.getTitle());
        assertEquals(server.baseUrl() + "media/10121.wav", policy.getRealVideoUrl());
    }

    @Test
    public void anEpisodeTheServerRefusesEndsInAnErrorWithoutRetrying() throws Exception {
        // Episode 999 is one the backend refuses.
        screen.current.setID(999);
        policy.playByPolicy(false);
        await(() -> screen.failed != null);

        assertTrue(String.valueOf(screen.failed), screen.failed instanceof ServiceException);
        // The backend's error code 4002 is carried in the exception, and getRetryCount staying 0
        // shows this error was not retried.
        assertEquals(4002, ((ServiceException) screen.failed).getErrorCode());
        assertEquals(0, policy.getRetryCount());
        assertNull(screen.played);
    }

    @Test
    public void offlineAFinishedDownloadOfTheEpisodePlaysFromItsFile() throws Exception {
        // Writes a 2048-byte file whose path and length go into the download record.
        File file = new File(app.getFilesDir(), "10121.mp4");
        Files.write(file.toPath(), new byte[2048]);
        // The record must match the episode: source id 10121, video type, native download,
        // finished state, plus the file's path and length.
        DownloadInfo info = new DownloadInfo();
        info.setType(DownloadInfo.ContentType.VIDEO);
        info.setAlbumType(DownloadInfo.ContentType.VIDEO);
        info.setSourceId("10121");
        info.setLanguage("");
        info.setDownloadType("native");
        info.setFileSavePath(file.getPath());
        info.setFileLength(file.length());
        info.setVideoDefinition("1");
        info.setState(DownloadState.FINISHED);
        DownloadManager.saveDownloadInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the device reads as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // No await is needed, because the download path runs within playByPolicy and the screen
        // already holds the episode when the call returns.
        policy.playByPolicy(false);

        // The very same bean object reaches handlePlayDownload, and no play URL was handed to the
        // screen.
        assertSame(screen.current, screen.playedDownload);
        assertNull(screen.played);
    }
}
