/*
 * Checks two things in one test. First, the generated ARouter root for the account group maps
 * "/account/provider/centre" to AccountCentreProvider. Second, after the modules and the avatars
 * store are initialised and a user is set on UserSessionManager, AccountCentre still reports no
 * authorisation, no login, no VIP and no user info.
 */
package com.ralbetec.jalnoren.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.routes.ARouter$$Root$$account;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.account.provider.AccountCentreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import app.account.session.UserSessionManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountCentreTest {

    @Test
    public void centreRouteLeadsToTheSignInStandInAndNoStoredUserOpensTheVipGate() throws Exception {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        // The root fills in group names mapped to group classes; the account group's class is then
        // created to load its route metas.
        new ARouter$$Root$$account().loadInto(groups);
        Map<String, RouteMeta> routes = new HashMap<>();
        groups.get("account").newInstance().loadInto(routes);
        assertEquals(AccountCentreProvider.class, routes.get("/account/provider/centre").getDestination());

        Application app = RuntimeEnvironment.getApplication();
        // ModuleManager and BBSpAvatars are initialised before AccountCentre is first read, so any
        // stored state it reads has a store behind it.
        ModuleManager.init(app);
        BBSpAvatars.getInstance().init(false);
        // The user carries accountID 3 and vipType 2, yet none of the checks below reflect it.
        UserSessionManager.getInstance().setUser(GsonUtils.fromJson("{\"accountID\":3,\"vipType\":2}", UserBean.class));
        AccountCentre centre = AccountCentre.getInstance();
        assertFalse(centre.isAuthorized());
        assertFalse(centre.isLogin());
        assertFalse(centre.isVip());
        assertNull(centre.getUserInfo());
    }
}
