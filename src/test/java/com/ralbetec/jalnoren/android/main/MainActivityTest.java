/*
 * Drives the home MainActivity against a local backend. The backend's base URL is stored in
 * PersistCache so that the screen's network calls reach it. homeWithTabs builds the activity and
 * waits for the column tabs to arrive. clickAndGetStarted taps one top-bar view and returns the
 * activity that tap started. The tests use these helpers to check search, records, the parent
 * check, the back key's quit dialog and EventBus unregistering. setUp and tearDown must stay
 * paired, because the cached URL, the server and the click state are all process-wide.
 */
package com.ralbetec.jalnoren.android.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.google.android.material.tabs.TabLayout;
import com.ralbetec.jalnoren.android.AppStartState;
import com.ralbetec.jalnoren.base.quitscreen.QuitScreenDialogFragment;
import com.ralbetec.jalnoren.ott.search.SearchActivity;
import com.ralbetec.jalnoren.recommend.record.VideoRecordActivity;
import com.ralbetec.jalnoren.nurseryrhymes.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.log2.PersistCache;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's top bar and back key (StartAppTest shows its column tabs).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Clears the clicks recorded in earlier tests, so the first tap here is not measured
        // against one of them.
        AppStartState.forgetClicks();
        PersistCache.getDefault().putString("network_base_url", server.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        PersistCache.getDefault().remove("network_base_url");
        server.stop();
        AppStartState.reset();
    }

    private static ActivityController<MainActivity> homeWithTabs() throws InterruptedException {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        TabLayout tabs = home.get().findViewById(R.id.top_tabLayout);
        // Polls at most 50 times. Each round sleeps 100 ms of real time for the network thread and
        // advances the paused main looper by 100 ms so its callbacks run. That is about 5 s in
        // all, and the helper returns even if no tab appeared.
        for (int i = 0; i < 50 && tabs.getTabCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return home;
    }

    private static Intent clickAndGetStarted(MainActivity home, int id) throws InterruptedException {
        // Taps closer than the click guard's 300 ms are dropped.
        Thread.sleep(350);
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // Drops what the screen started before, such as its storage permission request.
        }
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The result is null when the tap started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void topBarOpensSearchAndRecordsAndKeepsParentCentreBehindTheCheck() throws Exception {
        ActivityController<MainActivity> home = homeWithTabs();
        assertEquals(SearchActivity.class.getName(), clickAndGetStarted(home.get(), R.id.main_tv_search).getComponent().getClassName());
        assertEquals(VideoRecordActivity.class.getName(), clickAndGetStarted(home.get(), R.id.main_tv_record).getComponent().getClassName());
        // The parent-check entry starts no activity. It shows a dialog instead, and the test
        // dismisses that dialog before teardown.
        assertNull(clickAndGetStarted(home.get(), R.id.rl_main_tv_parent_check));
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check != null && check.isShowing());
        check.dismiss();
        home.pause().stop().destroy();
    }

    @Test
    public void backOnTheFirstTabAsksBeforeQuitting() throws Exception {
        ActivityController<MainActivity> home = homeWithTabs();
        TabLayout tabs = home.get().findViewById(R.id.top_tabLayout);
        // With focus on the tab row, the back key is expected to open QuitScreenDialogFragment
        // rather than finish the screen.
        tabs.requestFocus();
        home.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Idling lets the fragment transaction commit, so findFragmentByTag can see the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.get().getSupportFragmentManager().findFragmentByTag(QuitScreenDialogFragment.TAG));
        home.pause().stop().destroy();
    }

    @Test
    public void aHomeDestroyedWithoutFinishingLeavesTheEventBus() throws Exception {
        // Built without homeWithTabs because the test needs no tabs, only registration after setup
        // and unregistration after a destroy without finish.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(EventBus.getDefault().isRegistered(home.get()));
        home.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(home.get()));
    }
}
