/*
 * Shows the quit dialog through QuitScreenHelper and checks its two layouts. With no quit-screen
 * config, the plain view shows, exit is passed to the listener, and cancel removes the dialog.
 * With a config holding three items, the three cards show their titles. Clicking a card reports
 * its position and route URL and removes the dialog. Config fields are set by reflection on the
 * singleton GlobalConfigManager and cleared in setUp and tearDown, so no test sees another's
 * config.
 */
package com.ralbetec.jalnoren.base.quitscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.core.service.globalconfig.quitscreenconfig.QuitScreenConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.globalconfig.GlobalConfigManager;

/** The quit (retention) dialog the home screen shows on back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuitScreenDialogFragmentTest {
    /**
     * Listener calls as "close", "exit" or the card position and route URL joined by a space.
     */
    private final List<String> events = new ArrayList<>();
    private QuitScreenDialogFragment dialog;

    @Before
    public void setUp() {
        ModuleManager.init(RuntimeEnvironment.getApplication());
        BBSpAvatars.getInstance().init(false);
        // A config an earlier start loaded stays in the manager: each test begins without one.
        ReflectionHelpers.setField(GlobalConfigManager.getInstance(), "quitScreenConfig", null);
        // Starts each test with an empty server config map; tearDown sets it back to null.
        ReflectionHelpers.setField(GlobalConfigManager.getInstance(), "serverConfigMap", new java.util.HashMap<>());
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setField(GlobalConfigManager.getInstance(), "quitScreenConfig", null);
        ReflectionHelpers.setField(GlobalConfigManager.getInstance(), "serverConfigMap", null);
    }

    /**
     * Each call builds a new activity, and idling commits the transaction so the fragment can be
     * found by its TAG.
     */
    private void show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuitScreenHelper.show(new QuitScreenDialogFragment.QuitScreenListener() {
            @Override
            public void onClose() {
                events.add("close");
            }

            @Override
            public void onRecommendClick(String jsonUrl, int pos) {
                events.add(pos + " " + jsonUrl);
            }

            @Override
            public void onConfirmExit() {
                events.add("exit");
            }
        }, activity.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        dialog = (QuitScreenDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(QuitScreenDialogFragment.TAG);
    }

    /**
     * The album id goes in twice, so 106 gives "action=VideoAlbum&AlbumID=106&topicId=106".
     */
    private static QuitScreenConfig.DataListBean item(String title, int album) {
        QuitScreenConfig.DataListBean item = new QuitScreenConfig.DataListBean();
        item.setTitle(title);
        item.setRouteUrl("action=VideoAlbum&AlbumID=" + album + "&topicId=" + album);
        return item;
    }

    @Test
    public void withoutRecommendationsThePlainViewShowsAndExitIsPassedOn() {
        show();
        View root = dialog.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ivNoVideo).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.clQuitScreen).getVisibility());

        root.findViewById(R.id.tvExitApp).performClick();
        assertEquals(List.of("exit"), events);
        root.findViewById(R.id.tvCancelDialog).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void threeConfiguredItemsFillTheCardsAndACardClickRoutesIt() {
        // A window from 0 to Long.MAX_VALUE covers any current time, so the config counts as
        // active.
        QuitScreenConfig config = new QuitScreenConfig().setStartTime(0).setEndTime(Long.MAX_VALUE);
        // Copied into an ArrayList so the config holds a mutable list, not the fixed one List.of
        // returns.
        List<QuitScreenConfig.DataListBean> items = new ArrayList<>(List.of(
                item("Little Bear Stories", 101), item("Space Rangers", 106), item("Dino Friends", 103)));
        config.setDataList(items);
        ReflectionHelpers.setField(GlobalConfigManager.getInstance(), "quitScreenConfig", config);
        show();
        View root = dialog.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.clQuitScreen).getVisibility());

        // Titles are compared as a set because the test does not fix which card shows which item.
        Set<String> titles = new HashSet<>();
        for (int id : new int[]{R.id.tv1, R.id.tv2, R.id.tv3}) {
            titles.add(((TextView) root.findViewById(id)).getText().toString());
        }
        assertEquals(Set.of("Little Bear Stories", "Space Rangers", "Dino Friends"), titles);

        // The second card's title is read before the click, because the dialog is removed
        // afterwards.
        String second = ((TextView) root.findViewById(R.id.tv2)).getText().toString();
        root.findViewById(R.id.rl2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, events.size());
        // The second card reports position 2, so positions here start at 1.
        assertTrue(events.get(0).startsWith("2 action=VideoAlbum"));
        // The route ends in "=106" exactly when the second card showed "Space Rangers"; for
        // example, "Dino Friends" there would give "=103".
        assertEquals(second.equals("Space Rangers"), events.get(0).endsWith("=106"));
        assertFalse(dialog.isAdded());
    }
}
