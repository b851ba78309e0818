/*
 * One Robolectric test that BFullVideo passes an event of the full-screen video ad to its
 * BFullVideoListener under the matching method name. A local BackendServer is started and handed
 * to AdStrategyTestSupport before the test, and both are stopped after it. The test injects, by
 * reflection, a mediation manager that reports the ad as loaded and keeps the event listener
 * passed to show. It then fires onVideoCached on that listener and records the listener calls
 * through a dynamic proxy.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.strategy.AdStrategyTestSupport;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdManager;
import com.ralbetec.jalnoren.ad.strategy.type.fullvideo.FullVideoAdEventListener;
import com.ralbetec.jalnoren.ad.strategy.type.fullvideo.FullVideoAdLoadManager;
import com.ralbetec.jalnoren.ad.strategy.type.fullvideo.FullVideoMediationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

/** The full-screen video ad tells the app the events of its show, each under its own name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BFullVideoTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        app = AdStrategyTestSupport.start(server.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AdStrategyTestSupport.stop();
    }

    @Test
    public void videoCachedIsToldAsCachedNotAsCompleted() throws Exception {
        // A provider whose video is loaded; its show hands back the ad's event listener.
        FullVideoAdEventListener[] shown = new FullVideoAdEventListener[1];
        FullVideoAdLoadManager manager = FullVideoAdLoadManager.getInstance(app, "90", "");
        // The field is declared on BaseAdManager, so it is looked up there rather than on the
        // subclass, and is made accessible before set.
        Field mediation = BaseAdManager.class.getDeclaredField("mMediaionManager");
        mediation.setAccessible(true);
        mediation.set(manager, new FullVideoMediationManager(app) {
            @Override
            public boolean isLoaded(boolean addTrackingOnFail) {
                return true;
            }

            @Override
            public boolean show(Activity activity, FullVideoAdEventListener listener) {
                shown[0] = listener;
                return true;
            }
        });
        // The instance initializer sets mAdLoadManager before any call, so show uses the manager
        // prepared above.
        BFullVideo video = new BFullVideo() {
            {
                mAdLoadManager = manager;
            }
        };
        List<String> told = new ArrayList<>();
        // Methods declared on Object (equals, hashCode, toString) run on the test instance so the
        // proxy still behaves as an object; every other call records its name and returns null.
        video.setListener((BFullVideoListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{BFullVideoListener.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    told.add(method.getName());
                    return null;
                }));
        assertTrue(video.show(Robolectric.buildActivity(Activity.class).setup().get()));

        // Exactly one name is expected, so show itself reported nothing to the listener and
        // onVideoCached came through under its own name.
        shown[0].onVideoCached(new BAdInfo(null));
        assertEquals(Collections.singletonList("onVideoCached"), told);
    }
}
