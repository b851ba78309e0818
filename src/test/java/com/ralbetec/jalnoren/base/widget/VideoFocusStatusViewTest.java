/*
 * Checks, under Robolectric, which focus-style views VideoFocusStatusView builds and which of its
 * text and tag views it shows. The result depends on the title flag and the serial values given
 * through its chained setters. Each case gets a view built in setUp after ModuleManager.init, sets
 * values, then calls initView, and reads child views by id afterwards.
 */
package com.ralbetec.jalnoren.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.base.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoFocusStatusViewTest {
    /**
     * A fresh view for each test, so setter state from one case never reaches another.
     */
    private VideoFocusStatusView view;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // ModuleManager.init runs before the view is constructed, and the view is built on the
        // same application context.
        ModuleManager.init(app);
        view = new VideoFocusStatusView(app);
    }

    @Test
    public void shownTitleUsesTheInnerStyleAndSerialNeedsTheSerialMark() {
        // initView ends the chain; every assertion below reads the hierarchy as that call left it.
        view.setTitle("Title").setSubTitle("Sub").setTitleVisible(true)
                .setSerial("连载中").setSerialText("更新至10集").initView();

        // With the title visible, only the inner focused background is in the hierarchy and
        // findViewById for the outer one returns null, so the two styles never coexist.
        assertNotNull(view.findViewById(R.id.viewTitleInnerFocusedBg));
        assertNull(view.findViewById(R.id.viewTitleOuterFocusedBg));
        assertEquals(View.VISIBLE, view.findViewById(R.id.tvVideoTitle).getVisibility());
        // Inner style shows the subtitle only once focused.
        assertEquals(View.GONE, view.findViewById(R.id.tvSubTitle).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tvVideoSerial).getVisibility());
        // No corner flag chosen: the tag image is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.ivVideoTag).getVisibility());

        // Changing only the serial and calling initView again on the same view re-evaluates
        // visibility: this serial value hides tvVideoSerial, where the earlier one showed it.
        view.setSerial("完结").initView();
        assertEquals(View.GONE, view.findViewById(R.id.tvVideoSerial).getVisibility());
    }

    @Test
    public void hiddenTitleFallsBackToTheOuterStyle() {
        view.setTitle("Title").setSubTitle("Sub").setTitleVisible(false).initView();

        // A hidden title reverses the choice: the outer background exists, the inner one does not,
        // and neither the title nor the subtitle is visible.
        assertNotNull(view.findViewById(R.id.viewTitleOuterFocusedBg));
        assertNull(view.findViewById(R.id.viewTitleInnerFocusedBg));
        assertEquals(View.GONE, view.findViewById(R.id.tvVideoTitle).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tvSubTitle).getVisibility());
    }
}
