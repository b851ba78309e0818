/*
 * Robolectric tests of how DownloadUtil downloads an ad's APK, with the shadow DownloadManager
 * counting the requests and a dialog that records its callbacks in events. setUp initialises the
 * JalnoRenAd singleton with the application before each test. tearDown clears, by reflection,
 * every static field of BaseDBHelper and DownloadDao whose type is that class itself, so the next
 * test builds fresh database singletons. The last test uses the DownloadUtil of the android ad
 * package and checks both the threads it starts and its toast.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;

import com.ralbetec.jalnoren.ad.apibase.interfaces.DownloadDialogInterface;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The rules of an ad's APK download: the network's confirmation comes first and downloads on its
 * own button, a download without confirmation starts at once and is recorded, and a download that
 * is already running is not started again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadUtilTest {
    private Application app;
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list of callback
     * names.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        JalnoRenAd.getInstance().init(app, new AdConfig());
    }

    @After
    public void tearDown() throws Exception {
        // Only fields whose type is the declaring class are cleared; set(null, null) works on them
        // because they are static.
        for (Class<?> type : new Class<?>[]{BaseDBHelper.class, DownloadDao.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * The same uniqueId on every call, so a second download of the game matches the record left by
     * the first.
     */
    private SystemDownloadBean bean(boolean confirm) {
        SystemDownloadBean bean = new SystemDownloadBean();
        bean.setUniqueId("com.example.game");
        bean.setName("Game");
        bean.setUrl("https://ad-cdn.example/download/game.apk");
        bean.setDownloadConfirm(confirm);
        return bean;
    }

    private DownloadDialogInterface dialog() {
        return new DownloadDialogInterface() {
            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void onConfirm() {
                events.add("confirm");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        };
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void confirmationComesFirstAndCancelDownloadsNothing() {
        List<DownloadDialogInterface> asked = new ArrayList<>();
        // The last argument is called with the dialog interface that DownloadUtil passes on; it is
        // kept in asked so the test can answer it.
        DownloadUtil.startDownload(app, bean(true), dialog(), false,
                (context, bean, dialogInterface, orientation) -> asked.add(dialogInterface));

        assertEquals(1, asked.size());
        // Between the question and the answer, isDialogShowing is true and only "show" has been
        // reported.
        assertTrue(DownloadUtil.isDialogShowing());
        assertEquals(List.of("show"), events);
        asked.get(0).onCancel();
        assertFalse(DownloadUtil.isDialogShowing());
        assertEquals(List.of("show", "cancel"), events);
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void downloadWithoutConfirmationStartsOnceAndIsRecorded() {
        // Without confirmation, the request is expected to be queued at once and onConfirm
        // reported with no "show" before it.
        DownloadUtil.startDownload(app, bean(false), dialog(), false, null);
        assertEquals(1, downloads().getRequestCount());
        assertEquals(List.of("confirm"), events);
        // The record is looked up by the bean's uniqueId; its path is expected to end in .apk.
        AdDownloadBean record = DownloadDao.getInstance(BaseDBHelper.getInstance(app))
                .queryAdDownloadBean(0, "com.example.game", null);
        assertNotNull(record);
        assertTrue(record.path.endsWith(".apk"));

        // Still running in the system's download manager: no second download.
        shadowOf(downloads().getRequest(record.downloadId)).setStatus(DownloadManager.STATUS_RUNNING);
        // The second call still reports confirm, so events grows to two while the request count
        // stays at one.
        DownloadUtil.startDownload(app, bean(false), dialog(), false, null);
        assertEquals(1, downloads().getRequestCount());
        assertEquals(List.of("confirm", "confirm"), events);
    }

    /** The app's own ads' download tells the user by a toast on the main thread and leaves no thread behind. */
    @Test
    public void ownAdDownloadToastLeavesNoThreadBehind() throws Exception {
        // A snapshot of the live threads, so the threads started by the download can be told apart
        // afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // An empty bean carries no download URL, so this download is expected to refuse it with a
        // toast.
        com.ralbetec.jalnoren.android.ad.util.DownloadUtil.startDownload(app,
                new com.ralbetec.jalnoren.android.ad.bean.SystemDownloadBean());
        shadowOf(Looper.getMainLooper()).idle();
        // Each thread that appeared during the call gets up to a second to end and must then be
        // dead; its name is the failure message.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(1000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
        // The text this download shows for the empty bean.
        assertEquals("下载链接不正确", ShadowToast.getTextOfLatestToast());
    }
}
