/*
 * Drives the singleton DownloadManager against a local MockWebServer, where one URL answers with a
 * body and one with 404. Recorder is the listener, and its latch is released by either completion
 * or failure, so each wait ends as soon as a download ends either way. The test then checks the
 * written file, the reported error code, and the state the manager keeps per URL, including
 * NOT_FOUND for a URL never requested.
 */
package app.download2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class DownloadManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final MockWebServer server = new MockWebServer();

    /**
     * Records only the outcome; start, cancel, pause and progress events are ignored.
     */
    private static class Recorder implements DownloadListener {
        /**
         * Counted down once by either outcome; the test waits on it because the listener may be
         * called after startDownload returns.
         */
        final CountDownLatch done = new CountDownLatch(1);
        String completedPath;
        /**
         * Holds the code passed to onDownloadFailed; the 404 case shows the HTTP status is passed
         * through as this code.
         */
        int errorCode;

        @Override
        public void onDownloadStarted(String url) {
        }

        @Override
        public void onDownloadCompleted(String url, String filePath) {
            completedPath = filePath;
            done.countDown();
        }

        @Override
        public void onDownloadFailed(String url, int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            done.countDown();
        }

        @Override
        public void onDownloadCanceled(String url) {
        }

        @Override
        public void onDownloadPaused(String url) {
        }

        @Override
        public void onProgressUpdate(String url, long downloadedSize, long totalSize) {
        }
    }

    @Before
    public void setUp() throws Exception {
        // Each test gets a freshly started server with an empty response queue.
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void adAssetIsSavedToItsFileAndAServerErrorIsReported() throws Exception {
        // MockWebServer hands out responses in enqueue order, not by path: the first request gets
        // the body and the second gets the 404, which matches the order of the two downloads
        // below.
        server.enqueue(new MockResponse().setBody("ad-asset-bytes"));
        server.enqueue(new MockResponse().setResponseCode(404));
        String okUrl = server.url("/ad/splash.jpg").toString();
        String missingUrl = server.url("/ad/missing.jpg").toString();
        File target = new File(folder.getRoot(), "splash.jpg");

        Recorder ok = new Recorder();
        DownloadManager.getInstance().startDownload(okUrl, target.getPath(), ok);
        // The wait is bounded at ten seconds, and assertTrue fails if neither callback came.
        assertTrue(ok.done.await(10, TimeUnit.SECONDS));
        assertEquals(target.getPath(), ok.completedPath);
        assertEquals("ad-asset-bytes", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        // The manager still answers the final state by URL after the listener was told.
        assertEquals(DownloadState.COMPLETED, DownloadManager.getInstance().getState(okUrl));

        Recorder failed = new Recorder();
        DownloadManager.getInstance().startDownload(missingUrl, new File(folder.getRoot(), "missing.jpg").getPath(), failed);
        assertTrue(failed.done.await(10, TimeUnit.SECONDS));
        assertEquals(404, failed.errorCode);
        assertEquals(DownloadState.FAILED, DownloadManager.getInstance().getState(missingUrl));
        // A URL never passed to startDownload has no entry and reports NOT_FOUND.
        assertEquals(DownloadState.NOT_FOUND, DownloadManager.getInstance().getState("http://never.example/"));
    }
}
