/*
 * Drives the parent-centre screen: the sound switch, the timed-rest list and the entries to
 * feedback, customer service and privacy. setUp builds the page after initialising the module
 * manager and avatar library, and no backend is started. Choices persist through
 * ParentCenterSpHelper, SettingHelper and the TimingStopDalroLia singleton, all of which outlive a
 * test in this process. tearDown therefore clears the saved setting, zeroes the watch time, turns
 * sound back on, and resets the timer and its mode.
 */
package com.ralbetec.jalnoren.recommend.parentcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.modulebase.library.helper.SettingHelper;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.jalnoren.base.privacy.PrivacyWebViewActivity;
import com.ralbetec.jalnoren.recommend.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.videocache2.ParentCenterSpHelper;
import dalrolia.TimingStopDalroLia;

/** The parent centre: sound switch, timed rest and its entries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParentCenterActivityTest {
    private ParentCenterActivity page;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.init(app);
        BBSpAvatars.getInstance().init(false);
        page = Robolectric.buildActivity(ParentCenterActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        ParentCenterSpHelper.saveParentCenterSetting(null);
        SettingHelper.getDefault().setWatchTime(0);
        SettingHelper.getDefault().setCanVoice(true);
        TimingStopDalroLia.getInstance().resetAndNotify();
        TimingStopDalroLia.getInstance().setMode(0);
    }

    /**
     * Lays the list out at 1920x1080 so that view holders exist. findViewHolderForAdapterPosition
     * returns null for a position with no bound view, and the click would then throw.
     */
    private void choose(int position) {
        RecyclerView list = page.findViewById(R.id.rv_timing_stop);
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 1080);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void timedRestKeepsTheEpisodeOrMinuteLimitChosen() {
        choose(1); // 播完本集
        // The episode choice stores a count of 1 and leaves the minute limit at 0.
        assertEquals(1, ParentCenterSpHelper.getParentCenterSetting().getTimeStopEpisodesCount());
        assertEquals(0, SettingHelper.getDefault().getWatchTime());

        choose(2); // 10分钟
        // The minute choice removes the saved episode setting and stores 10 × 60 × 1000 = 600000
        // ms.
        assertNull(ParentCenterSpHelper.getParentCenterSetting());
        assertEquals(600_000, SettingHelper.getDefault().getWatchTime());

        // Opened again, the page shows the ten minutes chosen.
        ParentCenterActivity again = Robolectric.buildActivity(ParentCenterActivity.class).setup().get();
        RecyclerView list = again.findViewById(R.id.rv_timing_stop);
        assertEquals(2, ((TimingStopAdapter) list.getAdapter()).getSelectedPosition());

        // choose always acts on the field page, not on again, so this click happens on the first
        // screen.
        choose(0); // 不限制
        assertEquals(0, SettingHelper.getDefault().getWatchTime());
        // Choosing no limit zeroes the watch time and also disables the timer.
        assertFalse(TimingStopDalroLia.getInstance().isEnabled());
    }

    @Test
    public void soundSwitchAndTheEntriesOpenTheirPages() {
        // The version label must be filled in during creation.
        assertFalse(((TextView) page.findViewById(R.id.tv_app_ver)).getText().toString().isEmpty());
        page.findViewById(R.id.ll_close).performClick();
        assertFalse(SettingHelper.getDefault().isCanVoice());
        page.findViewById(R.id.ll_open).performClick();
        assertTrue(SettingHelper.getDefault().isCanVoice());

        page.findViewById(R.id.ll_parent_feedback).performClick();
        // next() takes started intents in the order they were started, so each click is checked
        // straight after it.
        assertEquals(FeedBackActivity.class.getName(), next().getComponent().getClassName());
        page.findViewById(R.id.ll_parent_contact).performClick();
        assertEquals(CustomerServiceActivity.class.getName(), next().getComponent().getClassName());
        page.findViewById(R.id.ll_parent_privacy).performClick();
        Intent privacy = next();
        assertEquals(PrivacyWebViewActivity.class.getName(), privacy.getComponent().getClassName());
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(privacy.getBooleanExtra("isFromPrivacyDialog", true));
    }

    private Intent next() {
        return Shadows.shadowOf(page).getNextStartedActivity();
    }
}
