package com.ralbetec.jalnoren.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoUrlBean;
import com.ralbetec.jalnoren.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainPageFieldData;
import com.ralbetec.jalnoren.base.torlevia.bean.MainStyleFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.PageServerCustomBean2;
import com.ralbetec.jalnoren.recommend.helper.IpFetcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import api.SearchApi;
import app.album.AlbumDetailApi;
import app.log2.PersistCache;
import app.search.SearchRepository;
import app.video3.VideoUrlController;
import backend.BackendServer;
import pagerequest.PageDataRequest;

/** The app's own request classes, pointed at the backend stand-in by the "network_base_url" setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendRequestsTest {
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
        PersistCache.getDefault().remove("network_base_url");
        server.stop();
    }

    @Test
    public void pagesAlbumsPlayUrlsSearchAndAddressComeFromTheStandIn() {
        PageServerCustomBean2<MainPageFieldData, MainFieldDataBean, MainStyleFieldDataBean> first =
                new PageDataRequest().getPageData("p_cartoon", 0).blockingFirst().getData();
        assertEquals("Popular", first.getAreaData().get(0).getAreaName());
        assertEquals(4, first.getAreaData().size());
        assertEquals(1, new PageDataRequest().getPageData("p_cartoon", 1).blockingFirst().getData().getAreaData().size());
        assertTrue(new PageDataRequest().getPageData("p_cartoon", 2).blockingFirst().getData().getAreaData().isEmpty());

        VideoAlbumDetailBean album = new AlbumDetailApi().fetchTopicDetail(101, 0, 0, 0, 1, 20).blockingFirst().getData();
        assertEquals(25, album.getMediaCount());
        assertEquals(5, album.getList().size());
        assertEquals(10121, album.getList().get(0).getID());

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
}
