/*
 * Runs the app's real request classes against BackendServer, a local backend started for each
 * test, and checks the data they parse. This covers paged page areas, album details, play URLs,
 * search, associated words, the client IP, config groups, the update check and agreement pages.
 * setUp starts the server, stores its base URL under network_base_url and has the shared default
 * client read that setting again. tearDown undoes all of it and stops the server. Requests block
 * on blockingFirst, except the config load, which reports through a callback awaited with a latch.
 */
package com.ralbetec.jalnoren.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.android.config.library.bean.UpdateConfigBean;
import com.ralbetec.jalnoren.config.server.VerData;
import com.ralbetec.android.privacy.library.helper.PrivacyHelper;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoUrlBean;
import com.ralbetec.jalnoren.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainPageFieldData;
import com.ralbetec.jalnoren.base.torlevia.bean.MainStyleFieldDataBean;
import com.ralbetec.jalnoren.base.privacy.PrivacyUrlHelper;
import com.ralbetec.jalnoren.base.torlevia.bean.PageServerCustomBean2;
import com.ralbetec.jalnoren.core.service.globalconfig.quitscreenconfig.QuitScreenConfig;
import com.ralbetec.jalnoren.recommend.helper.IpFetcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import api.SearchApi;
import app.album.AlbumDetailApi;
import app.config2.ConfigLoaderV2;
import app.config4.SoftUpdateApi;
import app.init.InitPrivacyModuleAnchorTask;
import app.log2.PersistCache;
import app.search.SearchRepository;
import app.video3.VideoUrlController;
import backend.BackendServer;
import config.callback.ConfigLoadCallback;
import pagerequest.PageDataRequest;

/** The app's own request classes, pointed at the backend stand-in by the "network_base_url" setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendRequestsTest {
    /**
     * Started fresh in each setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        ModuleManager.init(RuntimeEnvironment.getApplication());
        BBSpAvatars.getInstance().init(false);
        server = BackendServer.start();
        PersistCache.getDefault().putString("network_base_url", server.baseUrl());
        // The default client outlives a test in this process: read the setting again, as it does at start.
        NetworkFactory.getDefaultClient().setBaseUrl(NetworkFactory.getBaseUrl());
    }

    @After
    public void tearDown() {
        // Removes the base-URL setting and the package-info, version-code and global-config
        // entries, so a later test starts without them.
        PersistCache.getDefault().remove("network_base_url");
        PersistCache.getDefault().remove("basicPackageInfoBean");
        PersistCache.getDefault().remove("app_version_code");
        PersistCache.getNamed("global_config_V2").clear();
        // Runs after the setting is removed, so the client goes back to whatever base URL
        // getBaseUrl gives without it.
        NetworkFactory.getDefaultClient().setBaseUrl(NetworkFactory.getBaseUrl());
        server.stop();
    }

    @Test
    public void pagesAlbumsPlayUrlsSearchAndAddressComeFromTheStandIn() {
        // Page 0 of p_cartoon has four areas, the first named Popular; page 1 has two and page 2
        // none, so paging ends in an empty list rather than an error.
        PageServerCustomBean2<MainPageFieldData, MainFieldDataBean, MainStyleFieldDataBean> first =
                new PageDataRequest().getPageData("p_cartoon", 0).blockingFirst().getData();
        assertEquals("Popular", first.getAreaData().get(0).getAreaName());
        assertEquals(4, first.getAreaData().size());
        assertEquals(2, new PageDataRequest().getPageData("p_cartoon", 1).blockingFirst().getData().getAreaData().size());
        assertTrue(new PageDataRequest().getPageData("p_cartoon", 2).blockingFirst().getData().getAreaData().isEmpty());

        // Album 101 reports 25 media while the returned list holds 5, the first with ID 10121, so
        // the media count is not the length of this list.
        VideoAlbumDetailBean album = new AlbumDetailApi().fetchTopicDetail(101, 0, 0, 0, 1, 20).blockingFirst().getData();
        assertEquals(25, album.getMediaCount());
        assertEquals(5, album.getList().size());
        assertEquals(10121, album.getList().get(0).getID());

        // Video 10121 of album 101 gets a play URL under the server's media/ path; for the unknown
        // video 999, blockingFirst throws a RuntimeException, which is the expected outcome.
        ApiResponse<VideoUrlBean> url = new VideoUrlController()
                .getVideoPlayUrl(101, 10121, 0, 1, 0, null, null, null, null, null, null).blockingFirst();
        assertTrue(url.getData().getPlayUrl().startsWith(server.baseUrl() + "media/"));
        try {
            new VideoUrlController().getVideoPlayUrl(101, 999, 0, 1, 0, null, null, null, null, null, null).blockingFirst();
            fail("an unknown video has no play URL");
        } catch (RuntimeException expected) {
            // the controller turns the server's refusal into its service error
        }

        assertEquals(2, new SearchApi().search("bear", 0).blockingFirst().getData().getTopicList().size());
        assertEquals(1, new SearchRepository().searchAssociatedWords("dino").blockingFirst().getData().getWordList().size());
        assertEquals("127.0.0.1", new IpFetcher().fetchIp().blockingFirst().getData().getIp());
    }

    @Test
    public void configGroupsTheUpdateCheckAndAgreementsComeFromTheStandIn() throws Exception {
        // The config loader that BBConfig installs asks for every group, as the start's request does.
        ConfigLoaderV2 loader = new ConfigLoaderV2();
        // initBasic is called on the loader before requestConfig.
        loader.initBasic(2, false, false);
        CountDownLatch loaded = new CountDownLatch(1);
        // The result arrives through the callback, so the test waits on the latch for up to ten
        // seconds; onError fails the test with the message it receives.
        loader.requestConfig("", null, true, new ConfigLoadCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
            @Override
            public void onSuccess(Map<String, CopyOnWriteArrayList<ServerCommonBean>> data) {
                loaded.countDown();
            }

            @Override
            public void onError(String message) {
                fail(message);
            }

            @Override
            public void onVerDataLoaded(VerData verData) {
            }
        });
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        // After loading, getServerConfigs returns the groups by name: columnConfig holds three
        // entries, and the first quitScreenConfig entry's data string parses into three items
        // whose picture URLs lie under the server's img/ path.
        Map<String, CopyOnWriteArrayList<ServerCommonBean>> groups = loader.getServerConfigs();
        assertEquals(3, groups.get("columnConfig").size());
        QuitScreenConfig quit = GsonUtils.fromJson(groups.get("quitScreenConfig").get(0).getData(), QuitScreenConfig.class);
        assertEquals(3, quit.getDataList().size());
        assertTrue(quit.getDataList().get(0).getPicUrll().startsWith(server.baseUrl() + "img/"));

        // The update check: this app (116) is older than the config's target, so the package is offered.
        UpdateConfigBean update = loader.getUpdateConfig();
        // Target version 117; the first button's arg1 is handed to checkSoftUpdate, whose answer
        // carries the download URL download/117.apk on the server.
        assertEquals(117, update.getTargetUpdateVersion());
        assertEquals(server.baseUrl() + "download/117.apk", new SoftUpdateApi()
                .checkSoftUpdate(update.getButtonList().get(0).getArg1()).blockingFirst().getData().getDownLoUrl());

        // Agreements: the home screen's privacy check saves the newer pages with their version.
        new InitPrivacyModuleAnchorTask(RuntimeEnvironment.getApplication()).run();
        // The privacy module's init task runs first, then the update check.
        PrivacyUrlHelper.checkPrivacyUpdate();
        File page = new File(RuntimeEnvironment.getApplication().getFilesDir(), "privacy/privacy.html");
        // The update ends later, so the loop idles the main looper and sleeps 50 ms up to 100
        // times, about five seconds, until agreement log info for key 20 appears.
        for (int i = 0; i < 100 && PrivacyHelper.getDefault().getAgreementLogInfo(20) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The latest privacy version recorded is "1", and the saved privacy.html in the app's
        // files directory contains the served page's title.
        assertEquals("1", PrivacyHelper.getDefault().getAgreementLogInfo(20).getLatestPrivacyVer());
        assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).contains("<title>ProductPrivacy</title>"));
    }
}
