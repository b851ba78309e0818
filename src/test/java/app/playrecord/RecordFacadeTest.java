/*
 * Checks the play history kept by RecordFacade. Each album keeps one record, which a later play
 * replaces but an older one does not. The history lists at most the forty newest albums, newest
 * first. setUp runs io work on the calling thread so queries see saves at once, and it empties the
 * view records; tearDown restores the schedulers. The last test checks that repeated plays of one
 * video without a language leave a single record in VideoRecordDbHelper.
 */
package app.playrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.jalnoren.base.bean.RecordViewBean;
import com.ralbetec.jalnoren.base.bean.VideoRecordBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordFacadeTest {

    @Before
    public void setUp() {
        ModuleManager.init(RuntimeEnvironment.getApplication());
        // Work scheduled on io runs immediately on the test thread, so nothing has to be awaited
        // after a save.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Empties the RecordViewBean table so counts start at zero.
        DatabaseManager.getInstance().deleteAll(RecordViewBean.class);
    }

    @After
    public void tearDown() {
        // Restores the default scheduler handlers so the trampoline does not carry into other
        // tests.
        RxJavaPlugins.reset();
    }

    /**
     * Saves one play of a video in an album at dateMs, always in language en at position 3.
     */
    private static void play(int topicId, int videoId, long dateMs) {
        VideoRecordBean record = new VideoRecordBean();
        record.setTopicId(topicId);
        record.setVideoId(videoId);
        record.setDate(dateMs);
        record.setLanguage("en");
        record.setAlbumName("album " + topicId);
        record.setVideoName("video " + videoId);
        RecordFacade.saveVideoRecord(record, new PlayPosition().setPosition(3));
    }

    @Test
    public void laterPlayOfAnAlbumReplacesItsRecord() {
        play(5, 1, 10_000L);
        play(5, 2, 20_000L);
        // Date 15000 is older than the kept 20000, so video 3 does not replace video 2.
        play(5, 3, 15_000L);

        RecordViewBean latest = RecordFacade.getRecordByAlbumAndLang("5", "en");
        assertEquals("2", latest.getItemID());
        // The 20000 ms play reads back 20, its date in seconds.
        assertEquals(20, latest.getPlayTime());
        // Three plays of album 5 leave one history entry.
        assertEquals(1, RecordFacade.getRecentRecords().size());
        // An album never played gives null.
        assertNull(RecordFacade.getRecordByAlbumAndLang("6", "en"));
    }

    @Test
    public void historyKeepsTheFortyNewestAlbums() {
        for (int album = 1; album <= 41; album++) {
            // Album n is played at n seconds, so album 41 is the newest and album 1 the oldest.
            play(album, 1, album * 1000L);
        }
        List<RecordViewBean> recent = RecordFacade.getRecentRecords();
        // Only forty are kept, so album 1, the oldest, is dropped and the list runs from 41 down
        // to 2.
        assertEquals(40, recent.size());
        assertEquals("41", recent.get(0).getAlbumID());
        assertEquals("2", recent.get(39).getAlbumID());
    }

    @Test
    public void replaysOfAVideoWithoutLanguageKeepOneWatchRecord() {
        // Also clears the video record table, which setUp leaves as it is.
        DatabaseManager.getInstance().deleteAll(VideoRecordBean.class);
        for (int i = 0; i < 3; i++) {
            VideoRecordBean record = new VideoRecordBean();
            record.setTopicId(7);
            record.setVideoId(70);
            record.setDate(i * 1000L);
            // Same topic and video, no language, three dates, saved straight through
            // VideoRecordDbHelper rather than the facade.
            VideoRecordDbHelper.saveRecord(record);
        }
        // The three saves collapse into one record.
        assertEquals(1, VideoRecordDbHelper.findRecentRecords().size());
    }
}
