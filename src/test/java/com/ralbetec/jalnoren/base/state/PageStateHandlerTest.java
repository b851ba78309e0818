/*
 * Checks PageStateHandler on a FrameLayout holding one content view wrapped in a CommonState.
 * showError picks a message from the error code and the connectivity, and wires the refresh button
 * to the RetryCallback. Without a callback, no message view appears. showEmptyMessage shows the
 * text it is given. errorText shows an error and reads the message back from the page.
 */
package com.ralbetec.jalnoren.base.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.mvp.pageload.state.CommonState;
import com.ralbetec.jalnoren.base.R;

import app.pagestate.RetryCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageStateHandlerTest {
    private Application app;
    private FrameLayout page;
    private CommonState state;
    /**
     * One handler serves every call in a test; retries counts how often the refresh button reached
     * the callback.
     */
    private final PageStateHandler handler = new PageStateHandler();
    private int retries;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ModuleManager.init(app);
        page = new FrameLayout(app);
        View content = new View(app);
        page.addView(content);
        // The state wraps the child view, and the views it shows are then found by searching page.
        state = new CommonState(content);
    }

    private String errorText(String code) {
        handler.showError(state, code, new RetryCallback() {
            @Override
            public void retry() {
                retries++;
            }
        });
        return ((TextView) page.findViewById(R.id.common_tv_no_net)).getText().toString();
    }

    @Test
    public void errorCodesPickTheirMessageAndRefreshRetries() {
        assertEquals(app.getString(R.string.common_data_empty_exception), errorText("1002"));
        assertEquals(app.getString(R.string.common_server_exception), errorText("1003"));
        // Expected mapping: 1002 empty data, 1003 server error, UNRELEASE_ERROR not released on
        // the server.
        assertEquals(app.getString(R.string.video_unrelease_on_server), errorText(ErrorCallback.UNRELEASE_ERROR));
        // Connected: a weak network; offline: no network.
        assertEquals(app.getString(R.string.common_week_net_exception), errorText("1000"));
        // With no active network the handler sees the device offline, so both 1001 and 1004 get
        // the no-network text.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(app.getString(R.string.common_net_exception), errorText("1001"));
        assertEquals(app.getString(R.string.common_net_exception), errorText("1004"));

        // One click after several showError calls; a count of 1 shows that showing an error never
        // retried by itself.
        page.findViewById(R.id.common_tv_error_refresh).performClick();
        assertEquals(1, retries);
    }

    @Test
    public void errorWithoutRetryShowsNothingAndEmptyShowsItsText() {
        handler.showError(state, "1002", null);
        // Null means no view with the message id was added to the page.
        assertNull(page.findViewById(R.id.common_tv_no_net));

        handler.showEmptyMessage(state, "nothing here", false, 0);
        assertEquals("nothing here", ((TextView) page.findViewById(R.id.common_tv_empty_describe)).getText().toString());
    }
}
