/*
 * Covers privacy consent state and the download of updated agreements against a local mock web
 * server. setUp opens the store, routes the network client to the server without encryption, and
 * sets up BBPrivacy with asset URLs and protocol version "1". One test walks the shown and latest
 * version numbers through the need-to-show checks. The other queues a version list and an HTML
 * page, starts the update check, and polls until the agreement info for article type 20 is
 * recorded.
 */
package com.ralbetec.android.privacy.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.privacy.library.bean.PrivacyConfig;
import com.ralbetec.android.privacy.library.helper.PrivacyHelper;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.android.util.FileIOUtils;
import com.ralbetec.jalnoren.network.LocalServer;
import com.ralbetec.jalnoren.network.NetworkFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;

import encrypt.EncryptType;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BBPrivacyTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        ModuleManager.init(RuntimeEnvironment.getApplication());
        BBSpAvatars.getInstance().init(false);
        server.start();
        // The route and plain-text transport must be set before any privacy call sends a request.
        LocalServer.route(server);
        NetworkFactory.getDefaultClient().setEncryptType(EncryptType.NONE);
        BBPrivacy.getDefault().init(new PrivacyConfig.Builder()
                .setPrivacyProtocolUrl("file:///android_asset/www/privacy.html")
                .setUserProtocolUrl("file:///android_asset/www/user_agreement.html")
                .setProtocolVersion("1")
                .build());
        BBPrivacy.getDefault().restoreRunning();
    }

    @After
    public void tearDown() throws Exception {
        LocalServer.release();
        server.shutdown();
    }

    @Test
    public void consentIsAskedUntilTheLatestVersionWasShown() throws Exception {
        PrivacyHelper helper = PrivacyHelper.getDefault();
        helper.checkPrivacyNeedShow();
        // The file path is a private field, read by reflection so its file can be deleted and the
        // test starts with no recorded versions.
        Field path = PrivacyHelper.class.getDeclaredField("privacyInfoFilePath");
        path.setAccessible(true);
        new File((String) path.get(helper)).delete();

        // With no record, consent must be asked.
        assertTrue(BBPrivacy.getDefault().isNeedShowPrivacy());
        // The shown and latest versions are equal, so nothing needs showing.
        helper.updatePrivacyVerText("2", "2");
        assertFalse(BBPrivacy.getDefault().isNeedShowPrivacy());
        // The latest version is now newer than the shown one, so consent is needed again.
        helper.updateLatestPrivacyVerText("3");
        assertTrue(BBPrivacy.getDefault().isNeedShowPrivacy());
        // Handling the consent click marks the latest version as shown.
        helper.privacyShowClickProcess();
        assertFalse(BBPrivacy.getDefault().isNeedShowPrivacy());
    }

    @Test
    public void updatedAgreementIsDownloadedAndSaved() throws Exception {
        // Replies are served in order: first the version list with type 20 at version 9, then the
        // HTML page for that type.
        server.enqueue(new MockResponse().setBody(
                "{\"ResultCode\":\"0\",\"Data\":{\"updateVerList\":[{\"articleType\":20,\"updateVer\":\"9\"}]}}"));
        server.enqueue(new MockResponse().setBody("<html><meta name=\"version\" content=\"9\"/>policy</html>"));
        // The saved page and its log are deleted so the polling below waits for a fresh write.
        File saved = new File(PrivacyHelper.getDefault().getAgreementHtmlFilePath(20));
        saved.delete();
        new File(PrivacyHelper.getDefault().generatePrivacyHtmlFilePath(
                com.ralbetec.android.privacy.library.mode.ProtocolMapping.getLogFileNameBy(20))).delete();

        BBPrivacy.getDefault().checkUpdatePrivacyAtMainProcess();
        // Polls up to 200 times 50 ms, about 10 seconds, idling the main looper each turn so work
        // posted there can finish.
        for (int i = 0; i < 200 && PrivacyHelper.getDefault().getAgreementLogInfo(20) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        RecordedRequest batch = server.takeRequest();
        assertEquals("/OAuthApi/BatchAgreementVer", batch.getPath());
        // The batch request asks for article types "1, 20" in one body.
        assertEquals("{\"ArticleTypes\":\"1, 20\"}", batch.getBody().readUtf8());
        assertEquals("/Account/ProductPrivacy", server.takeRequest().getPath());
        assertEquals("<html><meta name=\"version\" content=\"9\"/>policy</html>", FileIOUtils.readFile2String(saved));
        assertEquals("9", PrivacyHelper.getDefault().getAgreementLogInfo(20).getLatestPrivacyVer());
        // The local path lookup for type 20 points at the saved file.
        assertTrue(BBPrivacy.getDefault().getLocalProtocolPathBy(20).endsWith(saved.getName()));
    }
}
