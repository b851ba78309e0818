/*
 * Checks that MagicImageView loads an SVGA animation from a network URL and sizes itself from the
 * URL's size query. It also checks that a missing asset path is reported to the failure callback.
 * A MockWebServer serves a three-byte body. waitFor polls until the drawable or the failure
 * appears, because the result is delivered through the main looper.
 */
package com.ralbetec.android.bs1.uiwidgets.magiciv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.opensource.svgaplayer.SVGADrawable;
import com.ralbetec.android.base.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MagicImageViewTest {

    /**
     * Tries at most 200 rounds of 10 ms, about two seconds, and idles the main looper each round
     * so posted results can run. On timeout it returns quietly and leaves the assertions that
     * follow to fail.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void networkSvgaIsSizedFromItsUrlAndAMissingAssetFails() throws Exception {
        ModuleManager.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        MagicImageView view = new MagicImageView(activity);
        // The view starts as WRAP_CONTENT inside a parent, so it has layout params for the loader
        // to overwrite.
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(parent);

        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[]{1, 2, 3})));
            server.start();
            // The query size=300x200 sets width 300 and height 200 on the view's layout params, as
            // checked below.
            String url = server.url("/anim/loading.svga").toString() + "?size=300x200";
            List<String> failed = new ArrayList<>();
            view.loadImage(url, failed::add);
            waitFor(() -> view.getDrawable() instanceof SVGADrawable);

            assertTrue(view.getDrawable() instanceof SVGADrawable);
            assertEquals(300, view.getLayoutParams().width);
            assertEquals(200, view.getLayoutParams().height);
            // The failure callback must not have been called for the network load.
            assertTrue(failed.isEmpty());

            // A relative path with no scheme is treated as an asset. None exists, so the callback
            // gets the path back unchanged.
            view.loadImage("anim/none.svga", failed::add);
            waitFor(() -> !failed.isEmpty());
            assertEquals("anim/none.svga", failed.get(0));
        }
    }
}
