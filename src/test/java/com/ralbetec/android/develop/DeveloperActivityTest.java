/*
 * Opens DeveloperActivity through the hidden entry and checks two things: opening it turns
 * developer mode on, and the push token link starts EtPushTokenActivity. It does this with
 * Robolectric's recorded started activities.
 */
package com.ralbetec.android.develop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.spavatars.library.BBSpAvatars;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The developer screen opened from the hidden entry (fromWhere 1). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeveloperActivityTest {

    @After
    public void tearDown() {
        // The developer settings are a shared singleton, so developer mode is turned back off for
        // later tests.
        BBDeveloper.getInstance().init(false);
    }

    @Test
    public void hiddenEntryTurnsDeveloperModeOnAndThePushTokenLinkOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.setContext(app);
        BBSpAvatars.getInstance().init(false);
        // Starting in release mode lets the assertion below prove that the activity itself turned
        // developer mode on.
        BBDeveloper.getInstance().init(false);

        Intent intent = new Intent(app, DeveloperActivity.class).putExtra("fromWhere", 1);
        DeveloperActivity activity = Robolectric.buildActivity(DeveloperActivity.class, intent).setup().get();
        assertTrue(BBDeveloper.getInstance().getDeveloperBean().isDeveloper());

        activity.findViewById(R.id.developer_push_token).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EtPushTokenActivity.class.getName(), next.getComponent().getClassName());
        // No push token was set in this test, so the extra is an empty string rather than absent.
        assertEquals("", next.getStringExtra("pushToken"));
    }
}
