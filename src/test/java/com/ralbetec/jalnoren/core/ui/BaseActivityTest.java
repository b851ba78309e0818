/*
 * Builds a minimal BaseActivity subclass under Robolectric and checks what the base class sets up
 * around it: the toolbar and its title style, a transparent status bar with light icons, the
 * error, empty and loading views, and a font scale held at one. PageActivity gives a layout, no
 * presenter and a loadData that counts calls, so reloads started by the base class can be counted.
 * Each test builds a fresh activity through setup, which runs the lifecycle to resumed.
 */
package com.ralbetec.jalnoren.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.business1.compoent.classbase.R;
import com.ralbetec.android.mvp.BasePresenter;
import com.ralbetec.android.mvp.ifs.IBaseView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {

    /** A screen as the app's pages build it on the base class: its own content, states over it. */
    public static class PageActivity extends BaseActivity<BasePresenter<IBaseView>, IBaseView> {
        /**
         * Counts loadData calls; the first comes from the base class during setup, as the error
         * test's opening assertion of 1 shows.
         */
        int loads;

        @Override
        protected int getLayoutId() {
            // The common loading layout serves as the page's own content.
            return R.layout.common_loading_view;
        }

        @Override
        protected boolean isUseFragment() {
            return false;
        }

        @Override
        protected void initWidget(Bundle savedInstanceState) {
        }

        @Override
        protected BasePresenter<IBaseView> initPresenter() {
            // No presenter; these tests rely on the base class running with none.
            return null;
        }

        @Override
        public void loadData() {
            loads++;
        }
    }

    @Before
    public void setUp() {
        // Only the module context is set here, not a full ModuleManager.init.
        ModuleManager.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void titleBarAndTransparentStatusBarAreSetUp() {
        PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();

        assertEquals(View.VISIBLE, page.getToolbar().getVisibility());
        // The toolbar height equals common_title_bar_size converted to pixels.
        assertEquals(page.getResources().getDimensionPixelSize(R.dimen.common_title_bar_size),
                page.getToolbar().getLayoutParams().height);
        TextView title = (TextView) page.getToolbarTitleView();
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle());
        // A transparent status bar color together with the light-status-bar flag means dark status
        // icons drawn over the page's own background.
        assertEquals(Color.TRANSPARENT, page.getWindow().getStatusBarColor());
        assertTrue((page.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertNotNull(page.getSupportActionBar());
    }

    @Test
    public void errorStateShowsTheCodesMessageAndRetryReloads() {
        PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();
        assertEquals(1, page.loads);

        // Code "1003" maps to the server-exception string; the retry button then calls loadData
        // again, taking loads from 1 to 2.
        page.showErrorView("1003");

        TextView message = page.findViewById(R.id.common_tv_no_net);
        assertEquals(page.getString(com.ralbetec.jalnoren.base.R.string.common_server_exception), message.getText().toString());
        page.findViewById(R.id.common_tv_error_refresh).performClick();
        assertEquals(2, page.loads);
    }

    @Test
    public void emptyStateCanClearItsTextAndLoadingReplacesIt() {
        PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();

        // With false, the describe view is present but empty, whatever text was passed.
        page.showEmptyViewDefault("暂时没有数据展示", false);
        assertEquals("", ((TextView) page.findViewById(R.id.common_tv_empty_describe)).getText().toString());

        page.showLoadingView();
        // Showing loading takes the empty view out of the hierarchy rather than hiding it, so
        // findViewById returns null.
        assertNull(page.findViewById(R.id.common_tv_empty_describe));
    }

    @Test
    public void fontScaleIsForcedBackToOne() {
        PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();
        Configuration configuration = page.getResources().getConfiguration();
        // After fontScale 1.3 is set on the returned configuration, a second getResources call
        // still reports 1.0, so the change does not stick.
        configuration.fontScale = 1.3f;

        assertEquals(1.0f, page.getResources().getConfiguration().fontScale, 0f);
    }
}
