/*
 * setUp starts a MockWebServer that answers every request with "ok" and stores its URL as
 * network_base_url. It then initialises the modules, the avatars store, JalnoRenAd and BaseConfig,
 * so the download receivers are registered. The test stores a download record, broadcasts
 * DOWNLOAD_COMPLETE for its id and polls until an install activity has been started. It then reads
 * the report requests off the server and does the same after a package-added broadcast. tearDown
 * undoes this in reverse and clears static state through reflection, so a later test starts with
 * an empty receiver list and a new database helper.
 */
package com.ralbetec.jalnoren.ad.apibase.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.jalnoren.ad.apibase.BaseConfig;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.log2.PersistCache;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The APK download receivers the SDK registers through ReceiverManager (BaseConfig.init): a
 * finished ad download is reported and handed to the installer, and the installed package is
 * reported; the report URLs (placeholder hosts) reach the server the host setting points at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemDownloadReceiverTest {
    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // One dispatcher replies to every path, so the order and number of reports do not matter
        // to the server.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("ok");
            }
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        ModuleManager.init(app);
        BBSpAvatars.getInstance().init(false);
        // The setting is written before JalnoRenAd and BaseConfig are initialised.
        PersistCache.getDefault().putString("network_base_url", server.url("/").toString());
        JalnoRenAd.getInstance().init(app, new AdConfig());
        BaseConfig.init(app);
    }

    @After
    public void tearDown() throws Exception {
        // Unregisters the receivers that BaseConfig.init registered, before the server they report
        // to is shut down.
        BaseConfig.destroy(app);
        PersistCache.getDefault().remove("network_base_url");
        server.shutdown();
        // The receiver remembers handled download ids, and the DAOs keep this test's database.
        ((List<?>) field(SystemDownloadReceiver.class, "mCompleteList").get(null)).clear();
        // Nulling the static instances means the next getInstance call builds them again for the
        // next test's application.
        field(BaseDBHelper.class, "sInstance").set(null, null);
        field(DownloadDao.class, "instance").set(null, null);
    }

    /**
     * Returns a declared field, private ones included, made accessible; the fields used here are
     * static, so null is passed as the target.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Collects the paths of up to count requests, waiting at most five seconds for each and
     * stopping at the first timeout; as a set it ignores order and folds duplicates together.
     */
    private Set<String> paths(int count) throws InterruptedException {
        Set<String> paths = new HashSet<>();
        for (int i = 0; i < count; i++) {
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            if (request == null) {
                break;
            }
            paths.add(request.getRequestUrl().encodedPath());
        }
        return paths;
    }

    @Test
    public void finishedApkIsReportedAndInstalledAndItsInstallIsReported() throws Exception {
        File apk = new File(app.getFilesDir(), "game.apk");
        assertTrue(apk.createNewFile());
        AdDownloadBean bean = new AdDownloadBean();
        // Type 0 with the package name as uniqueId is the same key that DownloadUtilTest later
        // uses to look a record up.
        bean.type = 0;
        bean.uniqueId = "com.example.game";
        // The broadcast below carries this same id 42, and that id is how the receiver finds the
        // record.
        bean.downloadId = 42;
        // The empty file created above gives the record a path that exists.
        bean.path = apk.getAbsolutePath();
        bean.downloadedUrl = "https://ad-track.example/downloaded";
        bean.startInstallUrl = "https://ad-track.example/install";
        bean.installedUrl = "https://ad-track.example/installed";
        DownloadDao.getInstance(BaseDBHelper.getInstance(app)).insert(bean);

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 42L));
        Intent install = null;
        // Up to 100 rounds of 100 ms of looper time, each with a 30 ms real sleep so work on other
        // threads can progress, ending as soon as an activity has been started.
        for (int i = 0; i < 100 && install == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            install = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Completion should send two reports, the downloaded URL and the start-install URL, in
        // either order.
        Set<String> reports = paths(2);
        assertTrue(reports.toString(), reports.contains("/downloaded") && reports.contains("/install"));

        // The package URI matches the record's uniqueId, so this broadcast should lead only to the
        // installed report.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Set.of("/installed"), paths(1));
    }
}
