/*
 * Shows PrivacyDialogFragment over a FragmentActivity and checks each button and link. Agreeing
 * calls onClickOk, stores "1" under the shown-version key and removes the dialog. Cancel calls
 * onClickCancel and stores nothing. Each agreement link starts PrivacyWebViewActivity with its
 * type and the from-dialog flag, without calling the listener. The key is removed before and after
 * each test, so the persistent cache never carries it from one test to another.
 */
package com.ralbetec.jalnoren.base.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.jalnoren.base.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.init.InitPrivacyModuleAnchorTask;
import app.log2.PersistCache;
import clickguard.ClickGuard;

/** The consent dialog the splash shows on a first start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyDialogFragmentTest {
    /**
     * Key in PersistCache under which agreeing records the shown version.
     */
    private static final String SHOWN_VERSION = "spf_privacy_display_version_showed";
    private final List<String> events = new ArrayList<>();
    private FragmentActivity activity;
    private PrivacyDialogFragment dialog;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.init(app);
        BBSpAvatars.getInstance().init(false);
        // Runs the privacy module's init task so the dialog is built with that module already
        // started.
        new InitPrivacyModuleAnchorTask(app).run();
        PersistCache.getDefault().remove(SHOWN_VERSION);
        // The click guard's clock starts again with each test; an earlier test's click must not count.
        ReflectionHelpers.setStaticField(ClickGuard.class, "lastClickTime", 0L);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog = PrivacyDialogFragment.newInstance(new PrivacyDialogListener() {
            @Override
            public void onClickOk() {
                events.add("ok");
            }

            @Override
            public void onClickCancel() {
                events.add("cancel");
            }
        });
        // Idling after show commits the fragment transaction, so isAdded is true before any test
        // runs.
        dialog.show(activity.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isAdded());
    }

    @After
    public void tearDown() {
        PersistCache.getDefault().remove(SHOWN_VERSION);
    }

    @Test
    public void agreeStoresTheShownVersionAndLetsTheSplashGoOn() {
        dialog.getView().findViewById(R.id.privacy_dlg_tv_ok).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("ok"), events);
        // Agreeing is expected to store the version "1"; cancel leaves the key absent.
        assertEquals("1", PersistCache.getDefault().getString(SHOWN_VERSION, null));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void cancelStoresNothingAndTellsTheSplash() {
        dialog.getView().findViewById(R.id.privacy_dlg_tv_cancel).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("cancel"), events);
        assertNull(PersistCache.getDefault().getString(SHOWN_VERSION, null));
    }

    @Test
    public void eachLinkOpensItsAgreementInTheViewer() {
        // Pairs of link view id and the type extra its click must carry: user agreement 1, privacy
        // agreement 20, collection list 27, sharing list 28.
        int[][] links = {{R.id.tv_user_agreement, 1}, {R.id.tv_privacy_agreement, 20},
                {R.id.tv_msg_collect_list, 27}, {R.id.tv_msg_share_list, 28}};
        for (int[] link : links) {
            dialog.getView().findViewById(link[0]).performClick();
            // getNextStartedActivity removes each intent it returns, so every pass sees the one
            // its own click started.
            Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(PrivacyWebViewActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(link[1], started.getIntExtra("type", 0));
            assertTrue(started.getBooleanExtra("isFromPrivacyDialog", false));
        }
        assertTrue(events.isEmpty());
    }
}
