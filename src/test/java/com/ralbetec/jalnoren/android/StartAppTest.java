/*
 * Drives the whole app under Robolectric from the launcher splash onward, against a local backend
 * whose base URL is written into the app's key-value store before each test. The tests build
 * activities with Robolectric's controllers and step the paused main looper while sleeping, so
 * background start-up and network work can finish. What a screen shows is read by walking its
 * visible views. The intent that one screen starts is taken from the shadow application or
 * activity and used to build the next screen, which is how the splash leads to MainActivity and a
 * home item to its page. tearDown removes the setting, stops the server and resets the process
 * statics, so the tests may run in any order.
 */
package com.ralbetec.jalnoren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.browser.BrowserTestSupport;
import com.ralbetec.android.browser.activity.BrowserActivity;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.jalnoren.android.init.BrowserInitHelper;
import com.ralbetec.jalnoren.android.main.MainActivity;
import com.ralbetec.jalnoren.android.main.SplashActivity;
import com.ralbetec.jalnoren.android.videoplay.VideoPlayActivity;
import com.ralbetec.jalnoren.android.videoplay.viewholder.PlayListViewHolder;
import com.ralbetec.jalnoren.android.videoplay.viewholder.PlayVideoViewHolder;
import com.ralbetec.jalnoren.base.parentcheck.ParentCheckDialog;
import com.ralbetec.jalnoren.base.privacy.PrivacyDialogFragment;
import com.ralbetec.jalnoren.base.quitscreen.QuitScreenDialogFragment;
import com.ralbetec.jalnoren.base.torlevia.adapter.BaseColumnAdapter;
import com.ralbetec.jalnoren.recommend.areainfo.AreaInfoActivity;
import com.ralbetec.jalnoren.recommend.column.activity.VideoColumnActivity;
import com.ralbetec.jalnoren.recommend.subject.SubjectDetailActivity;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.log2.PersistCache;
import app.playrecord.VideoRecordDbHelper;
import app.video2.PlayCacheRegistry;
import backend.BackendServer;

/**
 * The app as Android starts it (the README's start command): the manifest's MainApplication, the
 * launcher SplashActivity with its privacy dialog, then MainActivity with the columns of the backend
 * stand-in, an item opening the play screen and another tab, items of the other kinds opening their pages,
 * and the quit dialog's card opening its album. Each screen's visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    /**
     * The local backend, started per test; its base URL ends with a slash, since the expected
     * browser URLs append a path to it directly.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Robolectric's media player plays any source, the splash sound included, for a tenth of a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Clears the last click times an earlier test in this process left, so no guard measures
        // this test's first click against another test's clock.
        AppStartState.forgetClicks();
        server = BackendServer.start();
        // The setting is kept once the start-up tasks have opened the key-value store; requests to the
        // app's placeholder hosts then go to the stand-in.
        waitFor(() -> PersistCache.getDefault().putString("network_base_url", server.baseUrl()));
    }

    @After
    public void tearDown() throws Exception {
        // Removed before the server stops, so a later test never sends requests to this stopped
        // server's address.
        PersistCache.getDefault().remove("network_base_url");
        server.stop();
        AppStartState.reset();
    }

    /**
     * Unlike MainApplicationTest's waitFor, this one also runs the paused main looper forward by
     * 100 ms each step, so posted callbacks and delayed messages run while background threads get
     * real time. 150 steps give up to 15 seconds of each before the final assertion fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Collects visible, non-empty texts in depth-first view order, trimmed; screens are matched on
     * whether a given text is in this list.
     */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        texts(root, out);
        return out;
    }

    private static void texts(View view, List<String> out) {
        // isShown is false when the view or any ancestor is hidden, so the whole subtree is
        // skipped here.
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

    /**
     * Prints a screen's texts, so a run's output shows each screen it passed through.
     */
    private static void show(String screen, View root) {
        System.out.println("== " + screen + ": " + texts(root));
    }

    /** Clicks an item of a column grid as the remote's OK key does, past the click guard's interval. */
    private static void click(RecyclerView grid, int position) {
        // The second of looper time passes before the click; the idle after it runs the work the
        // click posted, such as an activity start or a dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, so
        // callers scroll to the position first, as open does.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.videoFocusStatusView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DialogFragment privacyDialog(Activity splash) {
        // A dialog fragment is added by a transaction committed through the main looper, so the
        // looper is idled before the lookup; null means no dialog was shown.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) ((SplashActivity) splash).getSupportFragmentManager()
                .findFragmentByTag(PrivacyDialogFragment.FRAGMENT_TAG);
    }

    @Test
    public void firstStartAsksConsentThenTheHomeScreenShowsTheStandInsColumns() throws Exception {
        // setup runs create, start, resume and the first layout, so the splash has done its
        // resume-time work before the dialog is looked up.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DialogFragment privacy = privacyDialog(splash);
        show("SplashActivity, privacy dialog", privacy.getDialog().getWindow().getDecorView());
        // After OK the splash moves on to MainActivity in its own time, hence the wait below.
        privacy.getDialog().findViewById(com.ralbetec.jalnoren.base.R.id.privacy_dlg_tv_ok).performClick();

        // peek leaves the intent in place; getNextStartedActivity on the next line takes it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The home screen is built from the splash's own intent, so it keeps whatever extras that
        // intent carries.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, next).setup();
        TabLayout tabs = home.get().findViewById(R.id.top_tabLayout);
        View screen = home.get().getWindow().getDecorView();
        waitFor(() -> tabs.getTabCount() == 3 && texts(screen).contains("Popular"));
        show("MainActivity", screen);
        assertEquals("Cartoons", tabs.getTabAt(0).getText().toString());
        assertEquals("Stories", tabs.getTabAt(2).getText().toString());
        RecyclerView grid = home.get().findViewById(R.id.recommend_recyclerView);
        List<String> items = new ArrayList<>();
        // The adapter's data items are DataBean objects; their titles in grid order let the output
        // name the item each click opens.
        for (Object item : ((BaseColumnAdapter) grid.getAdapter()).getData()) {
            items.add(((DataBean<?>) item).getTitle());
        }
        // subList(0, 5) needs at least five items in the first column.
        System.out.println("== MainActivity, first items: " + items.subList(0, 5));

        // An item opens the play screen by its route; one that asks for it waits behind the parent check.
        click(grid, 1);
        // The application's shadow records activity starts from any context, here the one the item
        // click made.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("== item \"" + items.get(1) + "\" opens: " + play.getComponent().getShortClassName());
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // While the parent check shows, no activity may have started, so the next started activity
        // stays null; the dialog is dismissed so it does not sit over the later steps.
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
        // null from privacyDialog means no fragment with the privacy dialog's tag exists.
        assertNull(privacyDialog(again));
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
    }

    /** The home screen after the first start's consent, its first column's areas shown. */
    private static MainActivity startHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        privacyDialog(splash).getDialog().findViewById(com.ralbetec.jalnoren.base.R.id.privacy_dlg_tv_ok).performClick();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // "Explore" is a text of the first column's areas; once it shows, the grid's items are
        // loaded and can be clicked.
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("Explore"));
        return home;
    }

    /** The titles of the items that a screen's first page-engine list holds. */
    private static List<String> titles(View view) {
        // Searches depth first: a page-engine RecyclerView's own items come first; otherwise the
        // first child whose subtree holds any item supplies the list.
        List<String> out = new ArrayList<>();
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter) {
            for (Object item : ((BaseQuickAdapter<?, ?>) ((RecyclerView) view).getAdapter()).getData()) {
                out.add(((DataBean<?>) item).getTitle());
            }
        }
        // The loop stops at the first child that yields titles, so only one list is read even if
        // the screen holds several.
        for (int i = 0; out.isEmpty() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out = titles(((ViewGroup) view).getChildAt(i));
        }
        return out;
    }

    /**
     * Clicks the home item of this title and sees the screen that it starts: a page's item titles once
     * loaded from the stand-in, or the browser's URL.
     */
    private static String open(RecyclerView grid, String title, Class<? extends Activity> expected) throws Exception {
        // The title's adapter position; scrolling there first lays the item out, so click finds
        // its view holder.
        int position = titles(grid).indexOf(title);
        grid.scrollToPosition(position);
        click(grid, position);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // For a browser item the value returned is the intent's url_key extra, and the browser is
        // never built; every other page is built and the titles it loaded are returned instead.
        String shown = next.getStringExtra("url_key");
        String seen = shown;
        if (expected != BrowserActivity.class) {
            // The page is built from the item's own intent, so it reads the same extras the app
            // would pass.
            View page = Robolectric.buildActivity(expected, next).setup().get().getWindow().getDecorView();
            waitFor(() -> !titles(page).isEmpty());
            shown = titles(page).toString();
            // seen puts the page's visible texts before the titles and is used for the printout
            // only.
            seen = texts(page) + " " + shown;
        }
        System.out.println("== item \"" + title + "\" opens: " + expected.getSimpleName() + " " + seen);
        return shown;
    }

    @Test
    public void homeItemsOfEachKindOpenTheirPages() throws Exception {
        RecyclerView grid = startHome().findViewById(R.id.recommend_recyclerView);
        // The browser module keeps the app of the first test in this process that started it: this
        // app's goes in its place, as its start registers it.
        BrowserTestSupport.reset();
        // Sets the browser module up again for this app after the reset above.
        BrowserInitHelper.initBrowser(false);
        assertTrue(open(grid, "All songs", VideoColumnActivity.class).contains("Sing along"));
        assertEquals("[Dino Friends, Space Rangers, Colour Train, Little Bear Stories]", open(grid, "More dinosaurs", AreaInfoActivity.class));
        assertTrue(open(grid, "Space week", SubjectDetailActivity.class).contains("Planets"));
        assertEquals(server.baseUrl() + "web/parents", open(grid, "For parents", BrowserActivity.class));
        assertEquals(server.baseUrl() + "web/colouring", open(grid, "Colouring", BrowserActivity.class));
    }

    @Test
    public void backOnTheHomeScreenAsksToQuitAndACardOpensItsAlbum() throws Exception {
        MainActivity home = startHome();
        // The first back moves focus to the column tabs; the next, with the first tab focused, asks to quit.
        for (int i = 0; i < 2; i++) {
            // A second of looper time before each press keeps the two presses apart, and the idle
            // after it runs what the press posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the two presses, the quit dialog is looked up by its tag among MainActivity's
        // fragments.
        DialogFragment quit = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(QuitScreenDialogFragment.TAG);
        View dialog = quit.getDialog().getWindow().getDecorView();
        show("MainActivity, quit dialog", dialog);
        // Each pair is a card's title view and its clickable layout; the card is picked by its
        // title, Dino Friends, so the test does not depend on the order of the cards.
        int[][] cards = {{com.ralbetec.jalnoren.base.R.id.tv1, com.ralbetec.jalnoren.base.R.id.rl1},
                {com.ralbetec.jalnoren.base.R.id.tv2, com.ralbetec.jalnoren.base.R.id.rl2}, {com.ralbetec.jalnoren.base.R.id.tv3, com.ralbetec.jalnoren.base.R.id.rl3}};
        for (int[] card : cards) {
            if (((TextView) dialog.findViewById(card[0])).getText().toString().equals("Dino Friends")) {
                dialog.findViewById(card[1]).performClick();
            }
        }
        // Runs what the card's click posted, so its activity start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("== quit card \"Dino Friends\" opens: " + play.getComponent().getShortClassName() + " topic_id=" + play.getIntExtra("topic_id", 0));
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(103, play.getIntExtra("topic_id", 0));
    }

    @Test
    public void declinedConsentClosesTheApp() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Cancel instead of OK: the splash must finish, and the null check below shows it started
        // nothing first.
        privacyDialog(splash).getDialog().findViewById(com.ralbetec.jalnoren.base.R.id.privacy_dlg_tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aHomeItemPlaysItsEpisodeToTheEndAndTheNextOneStarts() throws Exception {
        // On Wi-Fi (mobile data would ask for the parent check first), with free storage, so the play
        // screen caches the plain file it plays. Robolectric has no decoder for the file's G.711 sound,
        // so the player keeps time by the device clock, which the test moves.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // 200,000 blocks, about 780 MiB at the default 4 KiB block size, given as total, free and
        // available space.
        ShadowStatFs.registerStats(SDCardUtils.getBaseFilePath(RuntimeEnvironment.getApplication()), 200_000, 200_000, 200_000);
        // Item 1 is the item that, in the first test, opens the play screen directly.
        click(startHome().findViewById(R.id.recommend_recyclerView), 1);

        // Built from the intent the item click started.
        ActivityController<VideoPlayActivity> play = Robolectric.buildActivity(VideoPlayActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        try {
            View screen = play.get().getWindow().getDecorView();
            // The play state registry holds the screen's list and video holders; they are read
            // once and watched below.
            PlayListViewHolder list = PlayCacheRegistry.getPlayState().getListHolder();
            PlayVideoViewHolder video = PlayCacheRegistry.getPlayState().getVideoHolder();
            // Waits until an episode is current and has some counted play time.
            waitFor(() -> list.getCurrentVideo() != null && video.getPlayedSeconds() > 0);
            VideoDetailBean first = list.getCurrentVideo();
            show("VideoPlayActivity, playing " + first.getName(), screen);
            // Up to 400 steps of 500 ms looper time, 200 s in all, each with a 20 ms real pause,
            // until the list moves past the first episode.
            for (int i = 0; i < 400 && list.getCurrentVideo() == first; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(20);
            }
            // The watch-time timer counted the episode, its watch record is complete, the plain file
            // was cached, and the next episode plays on.
            int watched = video.getPlayedSeconds();
            waitFor(() -> video.getPlayedSeconds() > watched + 1
                    && VideoRecordDbHelper.findByTopicVideoLang(first.getAlbumId(), first.getID(), "").isWatchComplete());
            show("VideoPlayActivity, " + watched + " s watched of " + first.getName() + ", now playing "
                    + list.getCurrentVideo().getName(), screen);
            assertEquals(first.getID() + 1, list.getCurrentVideo().getID());
            assertTrue(video.isPlayerPlaying());
            // The counted time may fall up to two seconds short of the episode's length, which is
            // a string of whole seconds.
            assertTrue(watched >= Integer.parseInt(first.getPlayLen()) - 2);
            assertTrue(new File(first.getVideoCachePath()).length() > 0);
        } finally {
            // Pauses, stops and destroys the play screen even when an assertion fails, so its
            // player and timers do not run into the next test.
            play.pause().stop().destroy();
        }
    }
}
