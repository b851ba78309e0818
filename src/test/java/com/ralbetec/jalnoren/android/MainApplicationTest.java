/*
 * Checks what MainApplication's start leaves in place, under Robolectric with the manifest's
 * application. The first batch sets the app context and the privacy config, and the second batch
 * sets the browser's web-view factory once consent resumes the task graph. The tests also check
 * that one network callback is registered and that the home, play, download and analytics routes
 * resolve. Each test polls because the tasks run on the start-up pool, and the teardown clears the
 * statics the start set before the next test builds a new application.
 */
package com.ralbetec.jalnoren.android;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.android.browser.BrowserConfig;
import com.ralbetec.android.privacy.library.BBPrivacy;
import com.ralbetec.jalnoren.android.download.ifs.IDownloadVideoListener;
import com.ralbetec.jalnoren.android.download.service.DownloadVideoServiceNative;
import com.ralbetec.jalnoren.android.init.AnchorProjectUtil;
import com.ralbetec.jalnoren.android.main.MainActivity;
import com.ralbetec.jalnoren.android.sharjah.UserBehaviorAnalyticsServiceImpl;
import com.ralbetec.jalnoren.android.videoplay.VideoPlayActivity;
import com.ralbetec.jalnoren.ipc.IPCHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The process start as Android runs it: the manifest's MainApplication, whose onCreate runs the first
 * batch of start-up tasks; the second runs when privacy consent resumes the graph.
 */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @After
    public void tearDown() throws Exception {
        // Runs after every test, passed or failed, so a router or countdown left by this start
        // does not reach the next test.
        AppStartState.reset();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The tasks run on the start-up pool; the start waits for them a second at most.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        // Checked again after the loop, so a timeout fails as an assertion instead of letting the
        // test go on.
        assertTrue(done.getAsBoolean());
    }

    private static boolean routerStarted() {
        try {
            // getInstance throws InitException until the router has been set up, so a thrown call
            // means the router has not started yet.
            ARouter.getInstance();
            return true;
        } catch (InitException notYet) {
            return false;
        }
    }

    @Test
    public void firstBatchRunsAtStartAndSecondAfterPrivacyConsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        // Both values come from the first batch; seeing both means that batch has finished.
        waitFor(() -> IPCHelper.getAppContext() == app && BBPrivacy.getDefault().getCurrentConfig() != null);

        // Privacy consent resumes the graph (SplashActivity's OK does so): the second batch sets up the browser.
        BrowserConfig.getInstance().setWebViewFactory(null);
        // The factory was set to null just before, so the wait below passes only once the second
        // batch has set it again.
        AnchorProjectUtil.getInstance().resume();
        waitFor(() -> BrowserConfig.getInstance().getWebViewFactory() != null);
        // The batch's analytics listens to the network-change module from the first activity on; it starts once.
        Robolectric.buildActivity(Activity.class).create();
        // Exactly one callback: a second registration would mean the analytics started twice.
        assertEquals(1, shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().size());
    }

    @Test
    public void homePlayAndDownloadRoutesResolveAfterStart() throws Exception {
        waitFor(MainApplicationTest::routerStarted);
        Postcard home = ARouter.getInstance().build("/main/main");
        // completion fills the postcard's destination from the route tables without starting
        // anything.
        LogisticsCenter.completion(home);
        assertEquals(MainActivity.class, home.getDestination());
        Postcard play = ARouter.getInstance().build("/videoplay/main");
        LogisticsCenter.completion(play);
        assertEquals(VideoPlayActivity.class, play.getDestination());
        // The download presenter asks for its native downloader by path; by type it is the same provider.
        Object nativeDownload = ARouter.getInstance().build("/download/native").navigation();
        assertTrue(nativeDownload instanceof DownloadVideoServiceNative);
        // assertSame: asking by path and asking by interface lead to one provider instance.
        assertSame(nativeDownload, ARouter.getInstance().navigation(IDownloadVideoListener.class));
        // The older analytics SDK asks for its behaviour service by path.
        assertTrue(ARouter.getInstance().build("/sharjah/behavior").navigation() instanceof UserBehaviorAnalyticsServiceImpl);
    }
}
