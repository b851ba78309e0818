/*
 * Robolectric tests for BrowserUtils, the helpers behind the H5 bridge. openApp starts a view
 * intent with the jump link when the named package is installed, and otherwise opens
 * BrowserActivity on the page URL. loginAuto leaves an already signed-in user in the session.
 * saveToAlbum copies a file into the camera album even when its address has no extension. The
 * browser test support, AccountCentre and UserSessionManager are shared singletons, so each test
 * resets or restores what it changes.
 */
package com.ralbetec.jalnoren.base.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.browser.BrowserTestSupport;
import com.ralbetec.android.browser.activity.BrowserActivity;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.account.AccountCentre;
import com.ralbetec.jalnoren.account.provider.AccountCentreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import app.account.session.UserSessionManager;

/** The H5 bridge's "open app": the partner app when it is installed, else the in-app browser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserUtilsTest {
    /**
     * Last argument to openApp; the browser branch is checked by reading back exactly this URL
     * from the loaded fragment.
     */
    private static final String PAGE = "https://h5.example/partner/page";

    @Before
    public void setUp() throws Exception {
        // A browser module an earlier test started holds that test's application.
        BrowserTestSupport.reset();
        // Reset runs first so init starts from no module rather than from the earlier test's.
        BrowserTestSupport.init(null, null);
    }

    @After
    public void tearDown() throws Exception {
        // Resetting again keeps this test's module out of whichever test runs next.
        BrowserTestSupport.reset();
    }

    @Test
    public void anInstalledAppGetsItsJumpLinkElseTheBrowserOpensThePage() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo partner = new PackageInfo();
        partner.packageName = "com.partner.example";
        // Registering the package with the shadow package manager is what makes
        // "com.partner.example" count as installed; "com.absent.example" is never registered.
        shadowOf(app.getPackageManager()).installPackage(partner);

        // Only the package name and jump link differ between the two calls, so the branch taken
        // depends only on whether the package is installed.
        BrowserUtils.openApp("0", "", "com.partner.example", "", "", "partner://open/7", "Partner", PAGE);
        // getNextStartedActivity consumes the intent, so the next call returns the one the second
        // openApp started.
        Intent jump = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, jump.getAction());
        assertEquals("partner://open/7", jump.getDataString());

        BrowserUtils.openApp("0", "", "com.absent.example", "", "", "absent://open/7", "Partner", PAGE);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // Building the activity from the captured intent checks that the intent carries the URL
        // the browser fragment then loads.
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, browser).setup().get();
        assertEquals(PAGE, BrowserTestSupport.fragment(page).getUrl());
    }

    @Test
    public void autoLoginKeepsTheSignedInUser() {
        // the account centre's provider as its route gives it once the router runs
        Object provider = ReflectionHelpers.getField(AccountCentre.getInstance(), "provider");
        // The old provider is saved just above and put back in finally, since the singleton
        // outlives this test.
        ReflectionHelpers.setField(AccountCentre.getInstance(), "provider", new AccountCentreProvider());
        // The session already holds a user with accountID 3; loginAuto must leave that same user
        // in place.
        UserSessionManager.getInstance().setUser(GsonUtils.fromJson("{\"accountID\":3}", UserBean.class));
        try {
            BrowserUtils.loginAuto();
            UserBean user = UserSessionManager.getInstance().getUser();
            assertNotNull(user);
            assertEquals(3, user.getAccountID());
        } finally {
            // Clearing the user keeps the signed-in state from leaking into later tests.
            UserSessionManager.getInstance().setUser(null);
            ReflectionHelpers.setField(AccountCentre.getInstance(), "provider", provider);
        }
    }

    @Test
    public void anImageWhoseAddressHasNoExtensionIsStillSavedToTheAlbum() throws Exception {
        File image = File.createTempFile("image", null);
        // Three bytes, so a saved length of 3 shows the content itself was copied.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // The directory the copy is expected in, under the external storage root.
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/pictures");

        try {
            // The last path segment, abc, has no dot extension and is followed by a query.
            BrowserUtils.saveToAlbum(image, "https://img.example.com/pic/abc?w=300");
        } catch (IllegalArgumentException copiedThenRefusedByTheFakeMediaStoresDataColumn) {
            // Robolectric's media store rejects the _data column after the copy has been made.
        }

        // listFiles gives null when the directory is absent, so this also checks the album was
        // created.
        File[] saved = album.listFiles();
        assertNotNull(saved);
        // Exactly one file: a single save makes a single copy.
        assertEquals(1, saved.length);
        assertTrue(saved[0].isFile());
        assertEquals(3, saved[0].length());
    }
}
