/*
 * Saves one play record straight into the local database and checks that the record page lists
 * exactly that one entry after its asynchronous load.
 */
package com.ralbetec.jalnoren.recommend.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.jalnoren.base.bean.RecordViewBean;
import com.ralbetec.jalnoren.base.bean.VideoRecordBean;
import com.ralbetec.jalnoren.recommend.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.playrecord.RecordDbHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoRecordActivityTest {

    @Test
    public void recordPageShowsTheLocalPlayRecords() throws Exception {
        // The module manager is initialised before the database is touched.
        ModuleManager.init(RuntimeEnvironment.getApplication());
        // The database outlives a test in this process: start from no records.
        DatabaseManager.getInstance().deleteAll(RecordViewBean.class);
        // Both record tables are cleared, so a count of 1 can only be the record saved below.
        DatabaseManager.getInstance().deleteAll(VideoRecordBean.class);
        VideoRecordBean bean = new VideoRecordBean();
        bean.setTopicId(21);
        bean.setVideoId(210);
        bean.setAlbumName("Bears");
        bean.setVideoName("Bears 1");
        // The date is 3000_000L, that is 3,000,000.
        bean.setDate(3000_000L);
        RecordDbHelper.saveVideoRecord(bean, null);

        VideoRecordActivity activity = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rvRecord);
        // Each round idles the main looper before sleeping, up to 250 rounds of 20 ms, until the
        // adapter exists and has items.
        for (int i = 0; i < 250 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // An exact count of 1 also confirms that no earlier record survived the clearing above.
        assertEquals(1, grid.getAdapter().getItemCount());
    }
}
