/*
 * Checks that the presenter's loadData sends the empty view when no video records are stored and,
 * once records exist, hands them to the view ordered by date with the latest first. RecordingView
 * keeps only what showData and showEmptyView receive. The first load is asserted without idling,
 * so its empty result must reach the view before loadData returns. The second load is awaited by
 * pumping the main looper.
 */
package com.ralbetec.jalnoren.recommend.record.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.jalnoren.base.bean.RecordViewBean;
import com.ralbetec.jalnoren.base.bean.VideoRecordBean;
import com.ralbetec.jalnoren.base.state.EmptyCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.playrecord.RecordDbHelper;
import error.ApiError;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoRecordPresenterTest {

    @Before
    public void setUp() {
        ModuleManager.init(RuntimeEnvironment.getApplication());
        // The database outlives a test in this process: start from no records.
        DatabaseManager.getInstance().deleteAll(RecordViewBean.class);
        DatabaseManager.getInstance().deleteAll(VideoRecordBean.class);
    }

    @Test
    public void recentPlaysComeNewestFirstOrTheEmptyViewShows() throws Exception {
        RecordingView view = new RecordingView();
        VideoRecordPresenter presenter = new VideoRecordPresenter();
        // Attached before any load, so both results land in the same RecordingView.
        presenter.attachView(view);

        presenter.loadData();
        // With both tables empty, the first load reports the empty image resource and never calls
        // showData.
        assertEquals(EmptyCallback.EMPTY_IMG_RES_ID, view.emptyRes);
        assertNull(view.records);

        // The dates are 1 000 000 and 2 000 000, so album 12 is the later one and is expected
        // first.
        RecordDbHelper.saveVideoRecord(record(11, "Bears", 1000_000L), null);
        RecordDbHelper.saveVideoRecord(record(12, "Songs", 2000_000L), null);
        presenter.loadData();
        // Polls up to 250 times with 20 ms sleeps, about five seconds, idling the main looper each
        // pass so posted results are delivered. It stops as soon as showData sets records.
        for (int i = 0; i < 250 && view.records == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(2, view.records.size());
        // The album ID is the topic id as a string, so record 12 leads and record 11 follows.
        assertEquals("12", view.records.get(0).getAlbumID());
        assertEquals("Songs", view.records.get(0).getAlbumName());
        assertEquals("11", view.records.get(1).getAlbumID());
    }

    /**
     * Builds a stored play record whose video id is ten times the topic id (11 gives 110, 12 gives
     * 120), which keeps the two records distinct.
     */
    private static VideoRecordBean record(int topicId, String albumName, long date) {
        VideoRecordBean bean = new VideoRecordBean();
        bean.setTopicId(topicId);
        bean.setVideoId(topicId * 10);
        bean.setAlbumName(albumName);
        bean.setVideoName(albumName + " 1");
        bean.setDate(date);
        bean.setLanguage("zh");
        return bean;
    }

    /**
     * Minimal view: only the data list and the empty resource are captured, and the loading,
     * content and error callbacks are ignored.
     */
    private static class RecordingView implements VideoRecordContract.View {
        List<RecordViewBean> records;
        int emptyRes;

        @Override
        public void showData(List<RecordViewBean> data) {
            records = data;
        }

        @Override
        public void showEmptyView(int resId) {
            emptyRes = resId;
        }

        @Override
        public void showLoadingDialog(String message) {
        }

        @Override
        public void hideLoadingDialog() {
        }

        @Override
        public void showLoadingView() {
        }

        @Override
        public void showContentView() {
        }

        @Override
        public void showErrorView() {
        }

        @Override
        public void showErrorView(String msg) {
        }

        @Override
        public void showErrorView(ApiError apiError) {
        }

        @Override
        public void showErr(ApiError apiError) {
        }
    }
}
