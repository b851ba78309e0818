/*
 * Tests VideoErrorHelper.reportPlayError under Robolectric against two local servers: a backend
 * from BackendStandIn, whose address lookup gives the viewer's IP and ISP, and a MockWebServer
 * playing the media host whose HTTP status goes into the report. Reports land in the Sharjah
 * analytics database, so the first test polls playFailures() until a row shows up or ten seconds
 * pass. Both setUp and tearDown clear the static submitter and tearDown deletes every stored row,
 * so no test sees another's reports.
 */
package video.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;
import com.ralbetec.android.analysis.sharjah.db.SharjahDBManager;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.db.interfaces.QueryResultListener;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.jalnoren.network.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** A failed play is reported with the viewer's address and what the media server answers now. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoErrorHelperTest {

    private BackendServer backend;
    /**
     * Each enqueued response answers one request in turn, so the 503 queued in the first test is
     * the status recorded as httpcode.
     */
    private final MockWebServer media = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // The submitter outlives a test in this process: a play that failed before made one.
        VideoErrorHelper.submitter = null;
        ModuleManager.init(RuntimeEnvironment.getApplication());
        BBSpAvatars.getInstance().init(false);
        backend = BackendStandIn.start();
        media.start();
    }

    @After
    public void tearDown() throws Exception {
        VideoErrorHelper.submitter = null;
        // The analytics store outlives a test in this process: take out the rows this one left.
        SharjahDBManager.getInstance().deleteTransactionForUserBehaviorInfo(stored());
        BackendStandIn.stop(backend);
        media.shutdown();
    }

    /**
     * Keeps only rows with the play-failure event code and returns each one's custom map, so other
     * analytics rows stored meanwhile never count as reports.
     */
    private static List<Map<String, String>> playFailures() {
        List<Map<String, String>> reports = new ArrayList<>();
        for (UserBehaviorEntry entry : stored()) {
            if ("播放失败".equals(entry.getEventCode())) {
                reports.add(entry.getCustomMap());
            }
        }
        return reports;
    }

    /**
     * The list holds whatever the listener has added by the time the query call returns; the
     * polling loop retries until a row appears.
     */
    private static List<UserBehaviorEntry> stored() {
        final List<UserBehaviorEntry> entries = new ArrayList<>();
        SharjahDBManager.getInstance().getUserBehaviorEntryListForSubsection(new QueryResultListener<UserBehaviorEntry>() {
            @Override
            public void onQueryResult(List<UserBehaviorEntry> queryList) {
                entries.addAll(queryList);
            }
        });
        return entries;
    }

    @Test
    public void aFailedVideoIsReportedWithTheAddressAndTheMediaServersAnswer() throws Exception {
        media.enqueue(new MockResponse().setResponseCode(503));
        String url = media.url("/media/10121.mp4").toString();

        VideoErrorHelper.reportPlayError(10121, "Episode 1", true, url, "7");
        // Polls every 20 ms for at most ten seconds; if no report arrives the loop ends and the
        // size check fails with 0 instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (playFailures().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }

        List<Map<String, String>> reports = playFailures();
        assertEquals(1, reports.size());
        Map<String, String> report = reports.get(0);
        assertEquals("10121", report.get("mediaID"));
        assertEquals("video", report.get("type"));
        assertEquals(url, report.get("url"));
        assertEquals("127.0.0.1", report.get("ip"));
        assertEquals("loopback", report.get("isp"));
        assertEquals("503", report.get("httpcode"));
    }

    @Test
    public void onlyHttpAddressesAreReported() throws Exception {
        // The same arguments as the first test, but with a file: URL instead of an http one.
        VideoErrorHelper.reportPlayError(10121, "Episode 1", true, "file:///sdcard/10121.mp4", "7");

        // Nothing is submitted, so no submitter is even made.
        assertNull(VideoErrorHelper.submitter);
    }
}
