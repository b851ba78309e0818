/*
 * Checks two analytics paths. Custom events go into the local database and stay there through
 * termination when the device was never initialised. The home/screen receiver forwards
 * close-system-dialog broadcasts only when they carry a reason. ModuleManager gets the application
 * context before the first report, and the database queries read the same SharjahDBManager
 * singleton that customReport wrote into.
 */
package com.ralbetec.android.analysis.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.home.callback.HomeKeyCallback;
import com.ralbetec.jalnoren.android.sharjah.logic.IEasyExitCallBack;
import com.ralbetec.android.analysis.sharjah.receiver.HomeAndScreenWatcherReceiver;
import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;
import com.ralbetec.android.analysis.sharjah.db.SharjahDBManager;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.db.interfaces.QueryResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharjahAssistHelperTest {

    @Test
    public void eventsWaitInTheDatabaseUntilTheDeviceIsInitialisedAndExitStillEnds() {
        ModuleManager.setContext(RuntimeEnvironment.getApplication());
        Map<String, String> args = new HashMap<>();
        args.put("AlbumIDS", "3,7");
        SharjahAssistHelper.customReport("视频专辑曝光", args);
        // An empty event code is not stored, so only the first report becomes a row and the later
        // size check expects exactly one.
        SharjahAssistHelper.customReport("", args);

        final List<UserBehaviorEntry> stored = new ArrayList<>();
        // The listener must run before this call returns, because the size assertion right after
        // it reads the list with no waiting.
        SharjahDBManager.getInstance().getUserBehaviorEntryListForSubsection(new QueryResultListener<UserBehaviorEntry>() {
            @Override
            public void onQueryResult(List<UserBehaviorEntry> queryList) {
                stored.addAll(queryList);
            }
        });
        assertEquals(1, stored.size());
        assertEquals("视频专辑曝光", stored.get(0).getEventCode());
        // The custom map keeps the argument value as given, so "3,7" comes back unsplit.
        assertEquals("3,7", stored.get(0).getCustomMap().get("AlbumIDS"));

        final AtomicInteger exits = new AtomicInteger();
        // The exit callback must run exactly once even though nothing could be uploaded, so
        // termination finishes whether or not sending succeeded.
        SharjahAssistHelper.analyticsTerminate(new IEasyExitCallBack() {
            @Override
            public boolean exitCallBack() {
                exits.incrementAndGet();
                return false;
            }
        });
        assertEquals(1, exits.get());
        // nothing could be sent without device init info, so the row is kept for the next run
        assertTrue(SharjahDBManager.getInstance().queryDBAllTableRecord() == 1);
    }

    @Test
    public void homeKeyStillReachesTheListenerAfterCloseDialogsWithoutAReason() {
        final List<String> actions = new ArrayList<>();
        HomeAndScreenWatcherReceiver receiver = new HomeAndScreenWatcherReceiver();
        receiver.setListener(new HomeKeyCallback() {
            @Override
            public void clickHomeKeyCallBack(boolean isHome, String clickAction) {
                actions.add(clickAction);
            }
        });
        // The same Intent object is sent three times. The first two have no "reason" extra and
        // must not reach the listener. The third carries reason "homekey", which arrives as
        // clickAction, so one call in total is expected.
        Intent closeDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        receiver.onReceive(RuntimeEnvironment.getApplication(), closeDialogs);
        receiver.onReceive(RuntimeEnvironment.getApplication(), closeDialogs);
        receiver.onReceive(RuntimeEnvironment.getApplication(), closeDialogs.putExtra("reason", "homekey"));
        assertEquals(1, actions.size());
        assertEquals("homekey", actions.get(0));
    }
}
