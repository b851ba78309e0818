/*
 * Runs VideoPresenter against a local backend with a minimal view, Screen, that only records what
 * the presenter shows it. setUp initialises the modules the presenter uses, starts the server and
 * attaches the view; tearDown detaches the view and then stops the server. Each test calls
 * requestAlbumDetail, and await then polls while idling the main looper until the view holds an
 * album or a failure, so results posted to the main thread reach the fields.
 */
package com.ralbetec.jalnoren.android.videoplay.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.jalnoren.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.network.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import error.ApiError;

/** The play screen's album and episode pages (MediaV6/GetTopicDetail_MediaPage, 500 a page). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPresenterTest {

    /** Stands where the play screen shows the album. */
    static class Screen implements VideoContract.View {
        /**
         * Null until showAlbumInfo is called; the wait condition in each test checks this field
         * and failed.
         */
        VideoAlbumDetailBean album;
        List<VideoDetailBean> page;
        /**
         * Stays -1 until showVideoList reports the next page index.
         */
        int nextPage = -1;
        boolean failed;

        /**
         * The isCache flag is ignored, so a cached album and a fresh one count the same here.
         */
        @Override public void showAlbumInfo(VideoAlbumDetailBean albumDetailBean, boolean isCache) { album = albumDetailBean; }
        @Override public void showVideoListError() { failed = true; }
        @Override public void showVideoList(int nextPageIndex, List<VideoDetailBean> data) { nextPage = nextPageIndex; page = data; }
        @Override public void showLoadingDialog(String message) { }
        @Override public void hideLoadingDialog() { }
        @Override public void showLoadingView() { }
        @Override public void showContentView() { }
        @Override public void showEmptyView(int resId) { }
        @Override public void showErrorView() { }
        @Override public void showErrorView(String msg) { }
        @Override public void showErrorView(ApiError apiError) { }
        @Override public void showErr(ApiError apiError) { }
    }

    private BackendServer server;
    private final Screen screen = new Screen();
    private VideoPresenter presenter;

    @Before
    public void setUp() throws Exception {
        ModuleManager.init(RuntimeEnvironment.getApplication());
        BBSpAvatars.getInstance().init(false);
        server = BackendStandIn.start();
        presenter = new VideoPresenter("zh");
        presenter.attachView(screen);
    }

    @After
    public void tearDown() {
        presenter.detachView();
        BackendStandIn.stop(server);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Gives up after 10 s without failing, and the assertions that follow then report what is
        // missing.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            // Idling runs the main-thread callbacks that set the view's fields, and the sleep
            // gives the network threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theAlbumComesWithAllItsEpisodesInOnePage() throws Exception {
        // Requests album 101 from page index 0, with the name given and the two trailing arguments
        // left at 0.
        presenter.requestAlbumDetail(101, 0, "Little Bear Stories", 0, 0);
        await(() -> screen.album != null || screen.failed);

        assertFalse(screen.failed);
        assertEquals(101, screen.album.getAlbumId());
        // All 25 episodes fit in one page of 500, so the media count and the list size agree.
        assertEquals(25, screen.album.getMediaCount());
        assertEquals(25, screen.album.getList().size());
    }

    @Test
    public void anAlbumTheServerDoesNotKnowShowsTheListError() throws Exception {
        // Album 999 is unknown to the server, so the presenter must set failed through
        // showVideoListError.
        presenter.requestAlbumDetail(999, 0, "", 0, 0);
        await(() -> screen.album != null || screen.failed);

        assertTrue(screen.failed);
    }
}
