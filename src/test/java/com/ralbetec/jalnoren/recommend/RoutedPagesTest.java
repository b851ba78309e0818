/*
 * Opens the pages that routes in the recommend group lead to and checks what each shows from the
 * local backend's page data. setUp rebuilds the app's start in a fixed order: module manager,
 * avatars, backend, start-state reset, app initializer, router helper. It then re-adds the
 * recommend route group so each path resolves to its real activity. route() navigates the way an
 * item click does, checks the intent that was started, and builds that activity from the intent so
 * the string extras reach it. titles() polls until a grid's adapter has data and reads every
 * item's title.
 */
package com.ralbetec.jalnoren.recommend;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$recommend;
import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.jalnoren.android.AppStartState;
import com.ralbetec.jalnoren.network.BackendStandIn;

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

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.module.RouterHelper;
import backend.BackendServer;
import startup.AppInitializer;

/** The pages that the page engine's items route to: column page, area list and subject detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoutedPagesTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ModuleManager.init(app);
        BBSpAvatars.getInstance().init(false);
        server = BackendStandIn.start();
        // The route tables as the app's start registers them, on a router that an earlier test's start
        // has not left set up.
        AppStartState.reset();
        AppInitializer.init(app);
        RouterHelper.init(app);
        // The router's tables outlive a test in this process: load the recommend group again, over
        // any stand-in an earlier test put at these paths.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$recommend());
    }

    @After
    public void tearDown() {
        // Only the backend is stopped here; the router tables and start state are rebuilt by the
        // next setUp.
        BackendStandIn.stop(server);
    }

    /** Routes as an item click does, then opens the screen the router started. */
    private <T extends Activity> T route(String path, Class<T> screen, String... extras) {
        // Extras must come as key, value pairs. With an odd count, extras[i + 1] reads past the
        // end of the array and throws.
        com.alibaba.android.arouter.facade.Postcard card = ARouter.getInstance().build(path);
        for (int i = 0; i < extras.length; i += 2) {
            card.withString(extras[i], extras[i + 1]);
        }
        // The router starts the activity through the application context. Robolectric records the
        // start instead of launching anything, so the intent is taken from the shadow
        // application's queue.
        card.navigation(app);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        // Fails early when a path routes to a different screen, before any screen is built.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Building from the started intent hands the withString extras to the activity as it is
        // created.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static List<String> titles(RecyclerView grid) throws InterruptedException {
        // Waits up to about five seconds while the adapter is missing or its data is empty. The
        // read that follows has no null check, so a screen that never sets an adapter fails there.
        for (int i = 0; i < 250 && (grid.getAdapter() == null || ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().isEmpty()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        List<String> titles = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData()) {
            // Every item is read as a DataBean, so the adapter's data is expected to hold only
            // DataBean items.
            titles.add(((DataBean<?>) item).getTitle());
        }
        return titles;
    }

    @Test
    public void columnPageShowsThePagesAreas() throws Exception {
        Activity page = route("/recommend/columnpage",
                com.ralbetec.jalnoren.recommend.column.activity.VideoColumnActivity.class,
                "pageID", "p_songs", "title", "Songs", "source", "test");
        // The title comes from the "title" extra passed to route, not from the backend.
        assertEquals("Songs", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(List.of("Sing along", "Counting Songs", "Ocean Songs", "Little Bear Stories", "Colour Train"),
                titles(page.findViewById(R.id.recommend_recyclerView)));
    }

    @Test
    public void areaListShowsTheAreasAlbums() throws Exception {
        Activity page = route("/recommend/areainfo",
                com.ralbetec.jalnoren.recommend.areainfo.AreaInfoActivity.class,
                "pageID", "p_stories", "areaID", "a8", "title", "Crafts");
        assertEquals("Crafts", ((TextView) page.findViewById(R.id.tvAreaTitle)).getText().toString());
        // The area's items in the order the page data gives them for area "a8" of "p_stories".
        assertEquals(List.of("Bear Crafts", "Colour Train", "Counting Songs", "Ocean Songs"), titles(page.findViewById(R.id.rv)));
    }

    @Test
    public void subjectDetailShowsItsTitlePageAndBackground() throws Exception {
        Activity page = route("/recommend/subjectdetail",
                com.ralbetec.jalnoren.recommend.subject.SubjectDetailActivity.class,
                "pageID", "p_stories", "title", "Stories");
        assertEquals("Stories", ((TextView) page.findViewById(R.id.tvSubjectDetailTitle)).getText().toString());
        assertEquals(List.of("Bedtime", "Little Bear Stories", "Night Sky Stories", "Space Rangers", "Dino Friends",
                "Crafts", "Bear Crafts", "Colour Train", "Counting Songs", "Ocean Songs"), titles(page.findViewById(R.id.rvSubject)));
        // The page's background colour from its page data.
        assertEquals(0xFF202840, ((ColorDrawable) page.findViewById(R.id.root_view).getBackground()).getColor());
    }
}
