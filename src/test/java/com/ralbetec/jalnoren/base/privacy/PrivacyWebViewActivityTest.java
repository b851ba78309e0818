package com.ralbetec.jalnoren.base.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.privacy.library.mode.ProtocolMapping;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.jalnoren.base.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.account.session.UserSessionManager;
import app.init.InitPrivacyModuleAnchorTask;

/** The agreements viewer: a tab per agreement type, the local copy or the server's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyWebViewActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.init(app);
        BBSpAvatars.getInstance().init(false);
        new InitPrivacyModuleAnchorTask(app).run();
    }

    /**
     * type picks the agreement, and fromDialog chooses between the bundled copy and the server
     * copy.
     */
    private PrivacyWebViewActivity open(int type, boolean fromDialog) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyWebViewActivity.class)
                .putExtra("type", type).putExtra("isFromPrivacyDialog", fromDialog);
        return Robolectric.buildActivity(PrivacyWebViewActivity.class, intent).setup().get();
    }

    private static String loaded(PrivacyWebViewActivity page) {
        return Shadows.shadowOf((WebView) page.findViewById(R.id.privacy_dlg_webview)).getLastLoadedUrl();
    }

    /** The D-pad moving onto a tab. */
    private static void focus(PrivacyWebViewActivity page, int tab) {
        // Calls the tab's focus listener directly with hasFocus true, as a D-pad move onto the tab
        // would.
        View view = page.findViewById(tab);
        view.getOnFocusChangeListener().onFocusChange(view, true);
    }

    @Test
    public void fromTheConsentDialogTheLocalCopiesShowAndATabSwitchesTheAgreement() {
        PrivacyWebViewActivity page = open(20, true);
        assertEquals("file:///android_asset/www/privacy.html", loaded(page));
        assertTrue(page.findViewById(R.id.tv_privacy_agreement).isFocused());

        focus(page, R.id.tv_msg_collect_list);
        // The collection list's file name comes from ProtocolMapping for type 27, so the test
        // follows that mapping rather than a fixed name.
        assertEquals("file:///android_asset/www/" + ProtocolMapping.getHtmlFileNameBy(27), loaded(page));
        focus(page, R.id.tv_user_agreement);
        assertEquals("file:///android_asset/www/user_agreement.html", loaded(page));
    }

    @Test
    public void fromTheParentCentreOnlineTheServerCopyShows() {
        PrivacyWebViewActivity page = open(28, false);
        String expected = UserSessionManager.getInstance().getHost() + ProtocolMapping.getApiUrlBy(28);
        // Only the prefix is compared, so the loaded URL may carry more after host and path; a
        // failure shows the actual URL.
        assertTrue(loaded(page), loaded(page).startsWith(expected));
    }
}
