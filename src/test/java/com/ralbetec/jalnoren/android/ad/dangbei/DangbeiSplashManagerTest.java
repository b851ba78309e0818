/*
 * One Robolectric test that a splash manager's init, given a fill with an empty JSON config and a
 * contract that ignores every call, records a single failure. The param bean's failed list is set
 * to null first and is expected to exist afterwards with one entry.
 */
package com.ralbetec.jalnoren.android.ad.dangbei;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralbetec.jalnoren.android.ad.bean.AdFillBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.mvp.AdContract;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Dangbei splash: the SDK stand-in fills no ad, so the load fails at once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DangbeiSplashManagerTest {

    @Test
    public void aFailedLoadIsRecordedOnTheParamBeanWithoutAFailedList() {
        AdFillBean fill = new AdFillBean();
        fill.setFillCompanyID(1003);
        fill.setFillConfig("{}");
        AdParamBean param = new AdParamBean.Builder().setPlaceId(1).build();
        param.setAdFillBean(fill);
        // Starting from null shows that init creates the list itself rather than adding to an
        // existing one.
        param.setLoadFailedBeanList(null);
        // Every contract call returns null and does nothing, so the param bean is the only place
        // the outcome can show.
        AdContract contract = (AdContract) Proxy.newProxyInstance(AdContract.class.getClassLoader(),
                new Class<?>[]{AdContract.class}, (proxy, method, args) -> null);

        new DangbeiSplashManager().init(RuntimeEnvironment.getApplication(), contract, param);

        assertNotNull(param.getLoadFailedBeanList());
        assertEquals(1, param.getLoadFailedBeanList().size());
    }
}
