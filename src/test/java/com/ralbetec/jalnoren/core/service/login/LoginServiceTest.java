/*
 * Checks that LoginService forwards a login request to whichever ILoginService provider ARouter
 * has registered at /account/provider/login. The test initialises ARouter on the Robolectric
 * application and adds a route group mapping that path to RecordingLoginProvider. It then calls
 * login and verifies the provider received the very same Bundle, and tearDown resets AppStartState
 * after each test.
 */
package com.ralbetec.jalnoren.core.service.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.jalnoren.android.AppStartState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginServiceTest {

    /** Stands where the account module's login provider is routed. */
    public static class RecordingLoginProvider implements ILoginService {
        /**
         * Static because ARouter creates the provider instance itself, so the test can reach what
         * was recorded only through the class; the class is public static for the same reason.
         */
        static final List<Bundle> requests = new ArrayList<>();

        @Override
        public void login(Bundle requestData) {
            requests.add(requestData);
        }

        @Override
        public void init(Context context) {
        }
    }

    @After
    public void tearDown() throws Exception {
        // The router this test set up would otherwise stay for the next test in this process.
        AppStartState.reset();
    }

    @Test
    public void loginIsHandedToTheProviderRoutedAtAccountProviderLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The test manifest names no version; ARouter reads it when it starts.
        Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).versionName = "test";
        ARouter.init(app);
        // Adding the group after init registers the route directly. The RouteMeta marks the class
        // as a PROVIDER in group account, with no parameter types, priority -1 and extra
        // Integer.MIN_VALUE.
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                atlas.put("/account/provider/login", RouteMeta.build(RouteType.PROVIDER,
                        RecordingLoginProvider.class, "/account/provider/login", "account", null, -1, Integer.MIN_VALUE));
            }
        });
        Bundle request = new Bundle();
        request.putString("from", "browser");

        LoginService.getInstance().login(request);

        assertEquals(1, RecordingLoginProvider.requests.size());
        // assertSame proves the provider is handed the caller's own Bundle object, not a rebuilt
        // one.
        assertSame(request, RecordingLoginProvider.requests.get(0));
    }
}
