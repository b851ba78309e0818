/*
 * Starts the module manager, startup code and router helper, registers two recommend paths
 * pointing at plain Activity, and dispatches route-info strings through DefaultRouteProtocolImpl
 * as a column click would. Started intents are read back from the application shadow, which hands
 * each one out only once. The checks cover PageType choosing the page, the URL-encoded Title being
 * decoded, an explicit action overriding the string's action, AreaID being passed on, and
 * incomplete route info starting nothing.
 */
package route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import android.app.Activity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.android.AppStartState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import app.module.RouterHelper;
import startup.AppInitializer;

/** Route infos of page items, dispatched through the default protocol as the column click does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteDispatcherTest {

    @After
    public void tearDown() throws Exception {
        // The router this test set up would otherwise stay for the next test in this process.
        AppStartState.reset();
    }

    @Test
    public void pageRoutesOpenTheRecommendPagesAndBadOnesOpenNothing() {
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.init(app);
        AppInitializer.init(app);
        RouterHelper.init(app);
        // The recommend pages' paths, as the recommend route table names them.
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                // Plain Activity as the destination lets the started intent be captured without
                // the real pages.
                atlas.put("/recommend/columnpage", RouteMeta.build(RouteType.ACTIVITY, Activity.class,
                        "/recommend/columnpage", "recommend", null, -1, Integer.MIN_VALUE));
                atlas.put("/recommend/areainfo", RouteMeta.build(RouteType.ACTIVITY, Activity.class,
                        "/recommend/areainfo", "recommend", null, -1, Integer.MIN_VALUE));
            }
        });
        DefaultRouteProtocolImpl protocol = new DefaultRouteProtocolImpl(null, "");

        // PageID 12 becomes the pageID extra, and Kids%20songs is decoded to Kids songs.
        RouteDispatcher.dispatch(null, "action=PageInfo&PageType=IndexColumnPage&PageID=12&Title=Kids%20songs", protocol);
        // getNextStartedActivity removes the intent it returns, so the next read sees only later
        // starts.
        Intent column = shadowOf(app).getNextStartedActivity();
        assertEquals("12", column.getStringExtra("pageID"));
        assertEquals("Kids songs", column.getStringExtra("title"));

        // An explicit action wins over the one in the route info; AreaInfo carries its own area id.
        RouteDispatcher.dispatch("AreaInfo", "action=Vip&PageID=3&AreaID=9&Title=Top", protocol);
        Intent area = shadowOf(app).getNextStartedActivity();
        assertEquals("3", area.getStringExtra("pageID"));
        assertEquals("9", area.getStringExtra("areaID"));

        // No PageType, an unknown PageType, no action at all: nothing opens.
        RouteDispatcher.dispatch(null, "action=PageInfo&PageID=3", protocol);
        RouteDispatcher.dispatch(null, "action=PageInfo&PageType=Nowhere&PageID=3", protocol);
        RouteDispatcher.dispatch(null, "PageID=3", protocol);
        // One empty read covers all three dispatches, because both earlier intents were already
        // taken.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
