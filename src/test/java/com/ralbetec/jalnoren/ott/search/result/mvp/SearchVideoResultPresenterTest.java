/*
 * Checks that the video search presenter requests page 0 of the search endpoint for a keyword and
 * turns the reply into sectioned rows. Each test starts a MockWebServer and points the shared
 * default network client at it, so the presenter's request lands there. RecordingView captures the
 * list handed to showSearchResults and counts showContentView calls. The canned reply holds two
 * topics and one video whose names carry em markers. The expected output puts the topic named
 * exactly like the keyword in the first section, then the other topic, then the video, and each
 * section starts with a heading row.
 */
package com.ralbetec.jalnoren.ott.search.result.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.network.NetworkFactory;
import com.ralbetec.jalnoren.ott.search.result.bean.SearchVideoResultBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import error.ApiError;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchVideoResultPresenterTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        ModuleManager.init(RuntimeEnvironment.getApplication());
        server = new MockWebServer();
        server.start();
        // Sends every request made through the shared default client during the test to this
        // server's root.
        NetworkFactory.getDefaultClient().setBaseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void resultsComeInSectionsWithExactNamesFirst() throws Exception {
        // Topic 1's name without markers equals the keyword, while topic 2 and video 7 only
        // contain it. This gives one row for each of the three sections.
        server.enqueue(new MockResponse().setBody("{\"ResultCode\":\"0\",\"Data\":{"
                + "\"topicList\":[{\"ID\":1,\"Name\":\"<em>Bear<em>\",\"VideoCount\":12,\"IsComplete\":1},"
                + "{\"ID\":2,\"Name\":\"<em>Bear<em> songs\",\"VideoCount\":8}],"
                + "\"mediaList\":[{\"MediaID\":7,\"Name\":\"<em>Bear<em> dance\",\"TopicID\":2}]}}"));
        RecordingView view = new RecordingView("bear");
        SearchVideoResultPresenter presenter = new SearchVideoResultPresenter();
        presenter.attachView(view);

        // Page index 0 is requested, which the query-parameter check below confirms.
        presenter.loadResult(true, "bear", 0);
        // Returns once showSearchResults has delivered rows, or an empty list after about five
        // seconds.
        List<SearchVideoResultBean> rows = view.await();

        // takeRequest returns the first request the server received, which here is the only one.
        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath(), request.getPath().startsWith("/MediaV6/Search?"));
        assertEquals("bear", request.getRequestUrl().queryParameter("keyword"));
        assertEquals("0", request.getRequestUrl().queryParameter("pageIndex"));
        // 最佳推荐 (the exact name), 视频专辑 (the other topic), 视频 (the video)
        assertEquals(6, rows.size());
        assertEquals("\u6700\u4f73\u63a8\u8350", rows.get(0).getTopicName());
        assertEquals(1, rows.get(1).getTopicId());
        assertEquals("\u89c6\u9891\u4e13\u8f91", rows.get(2).getTopicName());
        assertEquals(2, rows.get(3).getTopicId());
        assertEquals("\u89c6\u9891", rows.get(4).getTopicName());
        assertEquals(7, rows.get(5).getVideoId());
        // A single load must show the content view exactly once.
        assertEquals(1, view.contentShown);
    }

    /**
     * A view double in which only the keyword, the delivered rows and the content-shown count
     * matter. Loading, empty and error callbacks do nothing, so an error path leaves rows null and
     * await times out with an empty list.
     */
    private static class RecordingView implements SearchVideoResultContract.View {
        private final String keyword;
        private List<SearchVideoResultBean> rows;
        int contentShown;

        RecordingView(String keyword) {
            this.keyword = keyword;
        }

        /**
         * Each round idles the main looper first and sleeps only if no rows have come. Returning
         * an empty list instead of null makes a failed load fail the size assertion with a count
         * rather than a null pointer.
         */
        List<SearchVideoResultBean> await() throws InterruptedException {
            for (int i = 0; i < 250 && rows == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (rows == null) {
                    Thread.sleep(20);
                }
            }
            return rows == null ? new ArrayList<>() : rows;
        }

        @Override
        public String getKeyword() {
            return keyword;
        }

        @Override
        public void showSearchResults(int pageNum, List<SearchVideoResultBean> list) {
            // Keeps only the most recent delivery; pageNum is ignored.
            rows = list;
        }

        @Override
        public void showContentView() {
            contentShown++;
        }

        @Override
        public void showLoadingDialog(String message) {
        }

        @Override
        public void hideLoadingDialog() {
        }

        @Override
        public void showLoadingView() {
        }

        @Override
        public void showEmptyView(int resId) {
        }

        @Override
        public void showErrorView() {
        }

        @Override
        public void showErrorView(String msg) {
        }

        @Override
        public void showErrorView(ApiError apiError) {
        }

        @Override
        public void showErr(ApiError apiError) {
        }
    }
}
