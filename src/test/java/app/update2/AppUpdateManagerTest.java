/*
 * Runs the app update flow end to end against a MockWebServer that LocalServer routes to. The
 * config request returns an updateConfig entry whose data is an escaped JSON string: target
 * version 999 and a SoftUpdate button pointing at the server's check URL. The check returns a
 * download URL, and the download returns plain text. Once config has loaded, the test marks an
 * update pending and checks. It waits for the listener, then asserts the APK counts as downloaded
 * with no temp file left. Installing it must start no activity, because the bytes are not an APK
 * signed like the app.
 */
package app.update2;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.config.library.BBConfig;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.jalnoren.config.server.VerData;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.jalnoren.network.LocalServer;
import com.ralbetec.jalnoren.network.NetworkFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.listener.UpdateListener;
import config.callback.ConfigLoadCallback;
import encrypt.EncryptType;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** A newer version in the update config: the APK comes down silently, and one not signed like the app is not installed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUpdateManagerTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Undoes the routing and resets the singleton's dialog flag, so later tests start from a
        // clean manager.
        LocalServer.release();
        server.shutdown();
        AppUpdateManager.getInstance().setShowUpdateDialogThisTime(false);
    }

    @Test
    public void newerVersionIsDownloadedButAnApkNotSignedLikeTheAppIsNotInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.init(app);
        BBSpAvatars.getInstance().init(false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/AppConfig/")) {
                    // This string is embedded inside the data field. Each \\\" in the Java source
                    // becomes \" in the body, so the whole config is one JSON string value.
                    String update = "{\\\"targetUpdateVersion\\\":999,\\\"buttonList\\\":[{\\\"actionCode\\\":\\\"SoftUpdate\\\",\\\"isShow\\\":1,"
                            + "\\\"arg1\\\":\\\"" + server.url("/SoftUpdate/Check") + "\\\"}]}";
                    // Envelope with ResultCode "0" and one updateConfig entry (configID 1,
                    // configVerID 1), plus released verData "v1".
                    return new MockResponse().setBody("{\"ResultCode\":\"0\",\"Data\":{\"configData\":{\"updateConfig\":["
                            + "{\"configID\":1,\"configVerID\":1,\"data\":\"" + update + "\"}]},\"verData\":{\"verID\":\"v1\",\"isRelease\":1}}}");
                }
                if (path.startsWith("/SoftUpdate/")) {
                    // The key name downLoUrl is kept exactly as the client reads it.
                    return new MockResponse().setBody("{\"ResultCode\":\"0\",\"Data\":{\"downLoUrl\":\"" + server.url("/download/app.apk") + "\"}}");
                }
                // Any other path, the download included, gets a short text body that cannot be a
                // valid APK.
                return new MockResponse().setBody(new Buffer().writeUtf8("not an apk"));
            }
        });
        server.start();
        // Sends the app's network calls to the mock server; tearDown releases this.
        LocalServer.route(server);
        // With no encryption, the plain JSON bodies above are read as they are.
        NetworkFactory.getDefaultClient().setEncryptType(EncryptType.NONE);
        BBConfig.getInstance().initModuleApp(2, false, true);
        final CountDownLatch loaded = new CountDownLatch(1);
        // The latch drops only on success. An error leaves it at 1, so the await below fails after
        // 10 s.
        BBConfig.getInstance().request(new ConfigLoadCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
            @Override
            public void onSuccess(Map<String, CopyOnWriteArrayList<ServerCommonBean>> data) {
                loaded.countDown();
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onVerDataLoaded(VerData verData) {
            }
        });
        assertTrue(loaded.await(10, TimeUnit.SECONDS));

        AppUpdateManager manager = AppUpdateManager.getInstance();
        final CountDownLatch downloaded = new CountDownLatch(1);
        // UpdateListener has a single method here, so the lambda counts the latch down when it is
        // called.
        UpdateListener listener = downloaded::countDown;
        manager.addListener(listener);
        // The update is marked pending before the check runs.
        manager.markUpdatePending(app);
        manager.checkNeedUpdate();
        // The download reports its end on the main thread.
        for (int i = 0; i < 100 && downloaded.getCount() > 0; i++) {
            // The wait is capped at 100 × 100 ms = 10 s, idling the main looper each round so the
            // download's end report can run.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(downloaded.getCount() == 0);
        assertTrue(manager.isApkDownloaded());
        // listFiles returns null when the directory is missing, so both null and an empty array
        // count as no leftover _tempt.apk file.
        File[] temp = app.getExternalFilesDir("").listFiles((dir, name) -> name.endsWith("_tempt.apk"));
        assertTrue(temp == null || temp.length == 0);

        manager.installDownloadedApk();
        // With no started activity, no installer screen was launched for the unsigned download.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
