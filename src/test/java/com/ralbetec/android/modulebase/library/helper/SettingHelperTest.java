/*
 * Covers the parental settings helper and the activity tracking provider, both backed by the
 * key-value store opened in setUp. The tests check first-run defaults and the upgrade that copies
 * the older settings object into the new fields. They also check that the provider counts started
 * activities and records the last one to leave.
 */
package com.ralbetec.android.modulebase.library.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.modulebase.library.bean.SettingProviderBean;
import com.ralbetec.android.modulebase.library.bean.VideoSettingBean;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.android.util.GsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import app.log2.PersistCache;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingHelperTest {

    @Before
    public void setUp() {
        ModuleManager.setContext(RuntimeEnvironment.getApplication());
        // The key-value store must be open before SettingHelper reads or writes.
        BBSpAvatars.getInstance().init(false);
    }

    @Test
    public void firstRunDefaultsSetTheParentalLimits() {
        SettingHelper settings = SettingHelper.getDefault();
        // initData writes the defaults that the assertions below read back.
        settings.initData();
        assertTrue(settings.isCanCache());
        assertEquals(1800000, settings.getWatchTime());
        assertEquals(0, settings.getWatchTimer());
        assertEquals("23:00", settings.getSleepNightSleepTime());
        assertEquals("05:00", settings.getSleepNightRiseTime());
        assertEquals("13:00", settings.getSleepDaySleepTime());
        assertEquals("14:00", settings.getSleepDayRiseTime());
        assertFalse(settings.isCan4GOnPlaySingle());
    }

    @Test
    public void updateToVersion1CopiesTheOldSettingsObject() {
        VideoSettingBean old = new VideoSettingBean();
        old.setWatchTime(600000);
        old.setCan4G(true);
        old.setCanSleepNight(true);
        old.setSleepNightSleepTime("21:30");
        // The old settings sit as JSON under VideoSettingHelper.KEY in the "setting" named cache,
        // which is where updateToVersion1 reads them.
        PersistCache.getNamed("setting").putString(VideoSettingHelper.KEY, GsonUtils.toJson(old));

        SettingHelper settings = SettingHelper.getDefault();
        settings.updateToVersion1();

        assertEquals(600000, settings.getWatchTime());
        // The old single can4G flag becomes the whole-app 4G setting.
        assertTrue(settings.isCan4GOnPlayWholeApp());
        assertTrue(settings.isCanSleepNight());
        assertEquals("21:30", settings.getSleepNightSleepTime());
        AtomicInteger reported = new AtomicInteger(-1);
        // The listener is called at once with the current version, so reported is 1 straight after
        // registering.
        settings.setUpdateListener(reported::set);
        assertEquals(1, reported.get());
    }

    @Test
    public void providerCountsStartedActivitiesAndMarksGoingOut() {
        Application app = RuntimeEnvironment.getApplication();
        // Two starts raise the count to 2, and the last activity started becomes the top one.
        SettingProvider.setSettingProviderBeanByActivity(app, true, "", "MainActivity");
        SettingProvider.setSettingProviderBeanByActivity(app, true, "", "VideoPlayActivity");
        SettingProviderBean bean = SettingProvider.getSettingProviderBean(app);
        assertNotNull(bean);
        assertEquals(2, bean.getActivityExistCount());
        assertEquals("VideoPlayActivity", bean.getTopActivity());

        // Leaving is recorded with the full class name. After both leave, the count is 0, the last
        // to leave is kept and an out time is set.
        SettingProvider.setSettingProviderBeanByActivity(app, false, "a.VideoPlayActivity", "");
        SettingProvider.setSettingProviderBeanByActivity(app, false, "a.MainActivity", "");
        bean = SettingProvider.getSettingProviderBean(app);
        assertEquals(0, bean.getActivityExistCount());
        assertEquals("a.MainActivity", bean.getLastActivity());
        assertNotNull(bean.getOutTime());
    }
}
