/*
 * Drives the search screen against a local backend that is started before each test. The page
 * first fills its result area with hot searches and caches them for the next visit. Typing a word
 * then replaces them with that word's album and videos. setUp initialises the module manager and
 * avatar library before starting the server. tearDown clears the cached recommend list and the
 * search-history store, so every test starts with nothing saved. Results arrive asynchronously, so
 * visible text is read from a laid-out view tree after polling the main looper.
 */
package com.ralbetec.jalnoren.ott.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.network.BackendStandIn;
import com.ralbetec.jalnoren.ott.search.utils.SearchRecommendHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.log2.PersistCache;
import backend.BackendServer;

/** The search screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        ModuleManager.init(RuntimeEnvironment.getApplication());
        BBSpAvatars.getInstance().init(false);
        server = BackendStandIn.start();
    }

    @After
    public void tearDown() {
        PersistCache.getDefault().remove("spKeyRecommendList");
        PersistCache.getNamed("search_history_word").clear();
        BackendStandIn.stop(server);
    }

    /**
     * Polls at most 250 times with 20 ms sleeps, about five seconds, and drains the main looper
     * each round so that callbacks posted by responses run. On timeout it returns silently, and
     * the assertion that follows is what fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Collects text depth-first in child order. EditText is excluded so the typed query never
     * counts as a shown result. Visibility is checked only on each TextView itself and not on its
     * parents, so text under a GONE container is still collected.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && !(v instanceof EditText)) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Measures and lays out the result container at a fixed 1920x1080 before reading it. Lists
     * such as RecyclerView only create their row views during layout, so without this pass the
     * bound rows would have no text to find.
     */
    private static List<String> shown(SearchActivity page) {
        View results = page.findViewById(R.id.flSearchResult);
        results.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1920, 1080);
        List<String> out = new ArrayList<>();
        texts(results, out);
        return out;
    }

    @Test
    public void recommendationsShowThenTheTypedWordsResults() throws Exception {
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The hot-search heading must be on screen before the cache is read, because the list is
        // stored only once the response has been handled.
        waitFor(() -> shown(page).contains("Hot searches"));
        // The stand-in's hot searches, kept for the next visit.
        List<String> cached = new ArrayList<>();
        for (DataBean<MainFieldDataBean> item : SearchRecommendHelper.loadRecommendList()) {
            cached.add(item.getTitle());
        }
        // The heading's own title is cached as the first entry, ahead of the four hot-search
        // titles.
        assertEquals(List.of("Hot searches", "Little Bear Stories", "Space Rangers", "Counting Songs", "Colour Train"), cached);

        // The first associated word of "dino" is searched: its album and its videos.
        ((EditText) page.findViewById(R.id.etSearchAction)).setText("dino");
        // Waiting for a later video title means the video rows have been bound, not just the album
        // row.
        waitFor(() -> shown(page).contains("Dino Friends 8"));
        List<String> results = shown(page);
        // The whole list is passed as the failure message so a miss shows what was actually on
        // screen.
        assertTrue(results.toString(), results.contains("Dino Friends"));
        assertTrue(results.contains("Dino Friends 1"));
        // The absence of the heading shows that the results replaced the recommendations rather
        // than being appended to them.
        assertFalse(results.contains("Hot searches"));
    }
}
