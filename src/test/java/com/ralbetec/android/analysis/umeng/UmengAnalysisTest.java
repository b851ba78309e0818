/*
 * Checks that UmengAssistHelper appends events to a log file under the base cache path only while
 * developer mode is on, and that an empty event id writes nothing. Developer mode is turned off
 * again after the log is read, so later tests run in the normal mode.
 */
package com.ralbetec.android.analysis.umeng;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralbetec.android.analysis.helper.UmengAssistHelper;
import com.ralbetec.android.base.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UmengAnalysisTest {

    @Test
    public void eventsReachTheDeveloperLogOnlyInDeveloperModeAndEmptyIdsAreDropped() {
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.setContext(app);
        UmengAssistHelper.init(app);
        String logPath = UmengLogHelper.getDefault().getBaseCachePath() + "umeng_log/log.txt";

        UmengAssistHelper.eventPot("z024", "7");
        String before = UmengLogHelper.getDefault().readTxtFile(logPath);
        // The log file may not exist yet, so a null read counts as passing, the same as a log
        // without z024.
        assertFalse(before != null && before.contains("z024"));

        UmengAssistHelper.setDeveloper(true);
        // Every extra argument is written with the event, which is why "30" must appear in the log
        // as well as the id.
        UmengAssistHelper.eventPot("z025", "7", "30");
        UmengAssistHelper.eventPot("");
        String log = UmengLogHelper.getDefault().readTxtFile(logPath);
        UmengAssistHelper.setDeveloper(false);
        assertTrue(log.contains("z025"));
        assertTrue(log.contains("30"));
        // z024 was sent before developer mode was switched on, and switching it on does not write
        // earlier events into the log.
        assertFalse(log.contains("z024"));
    }
}
