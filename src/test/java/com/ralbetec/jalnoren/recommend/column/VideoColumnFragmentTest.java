/*
 * Hosts a home column fragment in a bare activity and checks its grid against the local backend's
 * page data. It covers three cases: the first page's areas as heading and item rows, an error view
 * with retry for a page id the catalog lacks, and a reload that returns the grid to the top.
 * show() builds a ColumnBean whose id carries the page query and passes it under "column-bean". It
 * then marks the fragment visible and commits it synchronously into the host's content view. Each
 * test polls the main looper until the asynchronous data has been bound.
 */
package com.ralbetec.jalnoren.recommend.column;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.android.mvp.BasePresenter;
import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.jalnoren.base.column.ColumnBean;
import com.ralbetec.jalnoren.core.ui.BaseActivity;
import com.ralbetec.jalnoren.base.torlevia.adapter.BaseColumnAdapter;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.network.BackendStandIn;
import com.ralbetec.jalnoren.recommend.R;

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

import backend.BackendServer;

/** A home column tab's grid, fed by the backend stand-in's page data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoColumnFragmentTest {
    /** Stands for the home screen, which holds a column fragment per tab. */
    public static class HostActivity extends BaseActivity<BasePresenter<IBaseView>, IBaseView> {
        @Override
        protected int getLayoutId() {
            // A plain loading layout is enough, because the fragment is added to
            // android.R.id.content rather than to a container in this layout.
            return com.ralbetec.jalnoren.core.R.layout.common_loading_view;
        }

        @Override
        protected void initWidget(Bundle savedInstanceState) {
        }

        @Override
        protected BasePresenter<IBaseView> initPresenter() {
            // No presenter: the host loads nothing itself, and all data comes through the
            // fragment.
            return null;
        }

        @Override
        public void loadData() {
        }
    }

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        ModuleManager.init(RuntimeEnvironment.getApplication());
        BBSpAvatars.getInstance().init(false);
        server = BackendStandIn.start();
    }

    @After
    public void tearDown() {
        BackendStandIn.stop(server);
    }

    private VideoColumnFragment show(String pageId) {
        ColumnBean column = new ColumnBean();
        // The page id is embedded in a query-like id. For example, "p_cartoon" gives
        // "action=PageInfo&PageID=p_cartoon".
        column.setId("action=PageInfo&PageID=" + pageId);
        column.setColumnID("1");
        column.setColumnName("Cartoons");
        column.setDataCode("RouteInfo");
        Bundle args = new Bundle();
        args.putSerializable("column-bean", column);
        VideoColumnFragment fragment = new VideoColumnFragment();
        fragment.setArguments(args);
        // The hint is set before the commit, so the fragment is already marked visible when it
        // attaches.
        fragment.setUserVisibleHint(true);
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // commitNow runs the transaction before returning, so fragment.getView() is usable as soon
        // as show() returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Up to 250 rounds of a 20 ms sleep followed by draining the main looper. It returns silently
     * on timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Reads the adapter's data list, heading rows included, in display order.
     */
    private static List<String> titles(BaseColumnAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (DataBean<MainFieldDataBean> item : adapter.getData()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void columnGridShowsTheAreasOfItsFirstPage() throws Exception {
        VideoColumnFragment fragment = show("p_cartoon");
        RecyclerView grid = fragment.getView().findViewById(R.id.recommend_recyclerView);
        // The adapter may not exist until the first response is bound, so its presence is checked
        // before its count.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);

        // The stand-in's first page of p_cartoon holds four areas; each shows a title row, then its items.
        List<String> titles = titles((BaseColumnAdapter) grid.getAdapter());
        // With headings at indexes 0, 5, 12 and 17, the areas hold 4, 6, 4 and 4 items. Four
        // heading rows plus 18 items make 22 rows, indexes 0 to 21.
        assertEquals(22, titles.size());
        assertEquals(List.of("Popular", "Dino Friends", "Space Rangers", "Colour Train", "Little Bear Stories"), titles.subList(0, 5));
        assertEquals(List.of("Explore", "New", "Dinosaurs"), List.of(titles.get(5), titles.get(12), titles.get(17)));
    }

    @Test
    public void aPageWithNoDataShowsTheColumnsErrorViewAndItsRetry() throws Exception {
        VideoColumnFragment fragment = show("p_none"); // no such page in the catalog
        // The retry view is absent from the fragment's tree until the error layout is in place, so
        // its appearance marks the failed load.
        waitFor(() -> fragment.getView().findViewById(com.ralbetec.jalnoren.base.R.id.common_tv_error_refresh) != null);

        View retry = fragment.getView().findViewById(com.ralbetec.jalnoren.base.R.id.common_tv_error_refresh);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // The column's page passes its class name where a code goes: no code text, the layout's own.
        TextView message = fragment.getView().findViewById(com.ralbetec.jalnoren.base.R.id.common_tv_no_net);
        assertEquals(fragment.getString(com.ralbetec.jalnoren.base.R.string.common_net_exception), message.getText().toString());
    }

    @Test
    public void aFullReloadShowsTheGridFromTheTop() throws Exception {
        VideoColumnFragment fragment = show("p_cartoon");
        RecyclerView grid = fragment.getView().findViewById(R.id.recommend_recyclerView);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // Index 21 is the last of the 22 rows. Idling the looper applies the scroll, and a
        // non-zero offset proves that a later return to zero is observable.
        grid.scrollToPosition(21);
        ShadowLooper.idleMainLooper();
        assertTrue(grid.computeVerticalScrollOffset() > 0);

        // Page 0 comes again, as a reload of the column delivers it.
        fragment.loadData();
        waitFor(() -> grid.computeVerticalScrollOffset() == 0);

        // Asserted again because waitFor returns silently on timeout.
        assertEquals(0, grid.computeVerticalScrollOffset());
    }
}
