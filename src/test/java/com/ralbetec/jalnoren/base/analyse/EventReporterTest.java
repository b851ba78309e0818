/*
 * Reports events through EventReporter and reads them back from the Sharjah event store to check
 * which custom arguments are kept. The store persists across tests in the same process. Each test
 * therefore counts the entries with its event code first, then checks only what it added. It reads
 * the new entry at the index equal to the earlier count. The stored helper filters the store's
 * full listing by event code.
 */
package com.ralbetec.jalnoren.base.analyse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;
import com.ralbetec.android.analysis.sharjah.db.SharjahDBManager;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.db.interfaces.QueryResultListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventReporterTest {

    @Before
    public void setUp() {
        ModuleManager.setContext(RuntimeEnvironment.getApplication());
    }

    /** The stored events with this code (the event store outlives a single test). */
    private List<UserBehaviorEntry> stored(final String eventCode) {
        final List<UserBehaviorEntry> stored = new ArrayList<>();
        SharjahDBManager.getInstance().getUserBehaviorEntryListForSubsection(new QueryResultListener<UserBehaviorEntry>() {
            @Override
            public void onQueryResult(List<UserBehaviorEntry> queryList) {
                for (UserBehaviorEntry entry : queryList) {
                    if (eventCode.equals(entry.getEventCode())) {
                        stored.add(entry);
                    }
                }
            }
        });
        return stored;
    }

    @Test
    public void emptyValuesAndNonPositiveIdsAreDroppedAndAllInvalidSkipsTheEvent() {
        // Other screens' tests in this process report these events too: count what this test adds.
        int popups = stored("弹窗功能点击").size();
        int searches = stored("搜索功能点击").size();
        // Of these arguments the test expects only the keyword "ge" and the album ids "12,13" to
        // be stored. The zero id and the empty string leave no MediaID or Source key.
        EventReporter.reportSearchClick("搜索-点击", "ge", "0", "12,13", "");
        // Every argument here is empty, negative or zero, so no popup event is expected to be
        // stored at all.
        EventReporter.reportPopupClick("", "", "", "-5", "0", "");

        assertEquals(popups, stored("弹窗功能点击").size());
        List<UserBehaviorEntry> stored = stored("搜索功能点击");
        assertEquals(searches + 1, stored.size());
        // The new entry is read at index searches, right after the entries that existed before, so
        // this assumes the listing keeps insertion order.
        Map<String, String> args = stored.get(searches).getCustomMap();
        assertEquals("12,13", args.get("MediaAlbumID"));
        assertEquals("ge", args.get("Keyword"));
        assertFalse(args.containsKey("MediaID"));
        assertFalse(args.containsKey("Source"));
    }

    @Test
    public void parentCheckReportRunsThroughTheIpcAdvice() {
        int before = stored("家长验证弹窗功能点击").size();
        // The int 2 is expected back as the string "2" under Time, with the first argument stored
        // as Source.
        EventReporter.parentCheckDialog("进入家长中心", "算法验证弹窗-出现", 2);

        List<UserBehaviorEntry> stored = stored("家长验证弹窗功能点击");
        assertEquals(before + 1, stored.size());
        assertEquals("2", stored.get(before).getCustomMap().get("Time"));
        assertEquals("进入家长中心", stored.get(before).getCustomMap().get("Source"));
    }
}
