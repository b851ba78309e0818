package com.ralbetec.jalnoren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.android.main.MainActivity;
import com.ralbetec.jalnoren.android.main.SplashActivity;
import com.ralbetec.jalnoren.android.videoplay.VideoPlayActivity;
import com.ralbetec.jalnoren.base.parentcheck.ParentCheckDialog;
import com.ralbetec.jalnoren.base.privacy.PrivacyDialogFragment;
import com.ralbetec.jalnoren.base.torlevia.adapter.BaseColumnAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.log2.PersistCache;
import backend.BackendServer;

/**
 * The app as Android starts it (the README's start command): the manifest's MainApplication, the
 * launcher SplashActivity with its privacy dialog, then MainActivity with the columns of the backend
 * stand-in, an item opening the play screen and another tab. Each screen's visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Robolectric's media player plays any source, the splash sound included, for a tenth of a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        AppStartState.forgetClicks();
        server = BackendServer.start();
        // The setting is kept once the start-up tasks have opened the key-value store; requests to the
        // app's placeholder hosts then go to the stand-in.
        waitFor(() -> PersistCache.getDefault().putString("network_base_url", server.baseUrl()));
    }

    @After
    public void tearDown() throws Exception {
        PersistCache.getDefault().remove("network_base_url");
        server.stop();
        AppStartState.reset();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        texts(root, out);
        return out;
    }

    private static void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void show(String screen, View root) {
        System.out.println("== " + screen + ": " + texts(root));
    }

    /** Clicks an item of a column grid as the remote's OK key does, past the click guard's interval. */
    private static void click(RecyclerView grid, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.videoFocusStatusView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DialogFragment privacyDialog(Activity splash) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) ((SplashActivity) splash).getSupportFragmentManager()
                .findFragmentByTag(PrivacyDialogFragment.FRAGMENT_TAG);
    }

    @Test
    public void firstStartAsksConsentThenTheHomeScreenShowsTheStandInsColumns() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DialogFragment privacy = privacyDialog(splash);
        show("SplashActivity, privacy dialog", privacy.getDialog().getWindow().getDecorView());
        privacy.getDialog().findViewById(com.ralbetec.jalnoren.base.R.id.privacy_dlg_tv_ok).performClick();

        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, next).setup();
        TabLayout tabs = home.get().findViewById(R.id.top_tabLayout);
        View screen = home.get().getWindow().getDecorView();
        waitFor(() -> tabs.getTabCount() == 3 && texts(screen).contains("Popular"));
        show("MainActivity", screen);
        assertEquals("Cartoons", tabs.getTabAt(0).getText().toString());
        assertEquals("Stories", tabs.getTabAt(2).getText().toString());
        RecyclerView grid = home.get().findViewById(R.id.recommend_recyclerView);
        List<String> items = new ArrayList<>();
        for (Object item : ((BaseColumnAdapter) grid.getAdapter()).getData()) {
            items.add(((DataBean<?>) item).getTitle());
        }
        System.out.println("== MainActivity, first items: " + items.subList(0, 5));

        // An item opens the play screen by its route; one that asks for it waits behind the parent check.
        click(grid, 1);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("== item \"" + items.get(1) + "\" opens: " + play.getComponent().getShortClassName());
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        click(grid, 2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ParentCheckDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();

        // Another tab loads its own column.
        tabs.getTabAt(1).select();
        waitFor(() -> texts(screen).contains("Sing along"));
        show("MainActivity, tab " + tabs.getTabAt(1).getText(), screen);

        // A second start goes to the home screen without asking again.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(privacyDialog(again));
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
    }

    @Test
    public void declinedConsentClosesTheApp() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        privacyDialog(splash).getDialog().findViewById(com.ralbetec.jalnoren.base.R.id.privacy_dlg_tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
