/*
 * Runs DownloadManager against a local MockWebServer. A fresh download streams 1000 patterned
 * bytes to the target path and reports progress and the finished file. A resumed download starts
 * from a 400-byte partial file and a stored progress record, so it asks for the rest with a Range
 * header and appends it. Recorder captures the callbacks, and await polls it while idling the main
 * looper, since the results arrive asynchronously.
 */
package download4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;


import com.ralbetec.android.base.ModuleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final MockWebServer server = new MockWebServer();
    /**
     * Filled in setUp with i cast to byte, so the values run 0 to 255 and wrap. A shifted or
     * misplaced byte shows up in the array comparisons.
     */
    private final byte[] apk = new byte[1000];

    private static class Recorder extends DownloadCallback {
        File finished;
        String failed;
        long lastProgress;

        @Override
        public void onStart(DownloadInfo2 downloadInfo) {
        }

        @Override
        public void onProgress(long progress, long total) {
            lastProgress = progress;
        }

        @Override
        public void onStateChanged(DownloadInfo2 downloadInfo) {
        }

        @Override
        public void onFinished(File file) {
            finished = file;
        }

        @Override
        public void onFailed(String msg) {
            failed = msg;
        }
    }

    @Before
    public void setUp() throws Exception {
        ModuleManager.init(RuntimeEnvironment.getApplication());
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Waits at most 500 passes of 10 ms, about five seconds, and stops at the first success or
     * failure. Idling lets callbacks posted to the main looper run.
     */
    private void await(Recorder recorder) throws InterruptedException {
        for (int i = 0; i < 500 && recorder.finished == null && recorder.failed == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsApkWithProgressAndStoresIt() throws Exception {
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        // The assertions read the file the callback reports, not this path.
        File target = new File(folder.getRoot(), "update/app.apk_tempt");
        Recorder recorder = new Recorder();

        DownloadManager.getInstance(RuntimeEnvironment.getApplication())
                .download(server.url("/app.apk").toString(), target.getPath(), recorder);
        await(recorder);

        assertEquals(null, recorder.failed);
        assertNotNull(recorder.finished);
        assertArrayEquals(apk, Files.readAllBytes(recorder.finished.toPath()));
        // The last progress equals the full 1000 bytes.
        assertEquals(1000, recorder.lastProgress);
    }

    @Test
    public void resumesFromStoredProgressWithRange() throws Exception {
        String url = server.url("/resume.apk").toString();
        File target = new File(folder.getRoot(), "resume.apk_tempt");
        try (FileOutputStream out = new FileOutputStream(target)) {
            // Writes the first 400 bytes, matching the progress stored below.
            out.write(apk, 0, 400);
        }
        DownloadInfo2 stored = new DownloadInfo2(url);
        stored.setFileName(target.getPath());
        stored.setProgress(400);
        stored.setTotal(1000);
        Map<String, DownloadInfo2> map = new HashMap<>();
        map.put(url, stored);
        // The record is keyed by the same URL that download receives below.
        SpObjectStore.saveMap("DOWNLOAD_MAPS", map);
        // Answers 206 with the remaining 600 bytes, offsets 400 to 999.
        server.enqueue(new MockResponse().setResponseCode(206)
                .setBody(new Buffer().write(apk, 400, 600)));
        Recorder recorder = new Recorder();

        DownloadManager.getInstance(RuntimeEnvironment.getApplication())
                .download(url, target.getPath(), recorder);
        await(recorder);

        RecordedRequest request = server.takeRequest();
        // The open-ended range starts at the stored progress of 400.
        assertEquals("bytes=400-", request.getHeader("Range"));
        assertNotNull(recorder.finished);
        // The whole file matches, so the 600 new bytes follow the 400 already on disk.
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        // Progress counts from the stored 400, so it ends at 400 + 600 = 1000.
        assertEquals(1000, recorder.lastProgress);
    }
}
