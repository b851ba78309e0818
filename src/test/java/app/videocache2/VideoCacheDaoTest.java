/*
 * Stores VideoCacheBean and VideoCacheAlbumBean records through their own save, then checks what
 * VideoCacheDao.addVideoToAlbum and findAlbumCache give back. A free video added to a priced album
 * zeroes the album's prices and those of its cached videos. The same add sums the video count and
 * the file lengths. A paid video leaves the price alone. An album cached in one language is found
 * under another language only when the multi-language flag is true.
 */
package app.videocache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoCacheAlbumBean;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoCacheBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoCacheDaoTest {

    @Before
    public void setUp() {
        ModuleManager.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds an unsaved video with language "en" and the same normal and VIP price; the caller
     * decides whether to save it.
     */
    private static VideoCacheBean video(int albumId, int videoId, double price, long length) {
        VideoCacheBean video = new VideoCacheBean();
        video.setAlbumId(albumId);
        video.setVideoId(videoId);
        video.setLanguage("en");
        video.setPrice(price);
        video.setVipPrice(price);
        video.setVideoFileLength(length);
        return video;
    }

    /**
     * Unlike video, this saves the album straight away.
     */
    private static VideoCacheAlbumBean album(int albumId, double price) {
        VideoCacheAlbumBean album = new VideoCacheAlbumBean();
        album.setAlbumId(albumId);
        album.setLanguage("en");
        album.setPrice(price);
        album.setVipPrice(price);
        album.save();
        return album;
    }

    @Test
    public void freeVideoInPricedAlbumClearsTheAlbumsPrices() {
        // A paid video: price 3.0, length 100.
        VideoCacheBean paid = video(7, 1, 3.0, 100);
        paid.save();
        VideoCacheAlbumBean album = album(7, 3.0);
        VideoCacheDao.getInstance().addVideoToAlbum(album, paid);

        VideoCacheBean free = video(7, 2, 0, 50);
        free.save();
        // The album is fetched again from storage instead of reusing the object above, so the
        // second add works on the stored record.
        VideoCacheDao.getInstance().addVideoToAlbum(VideoCacheDao.getInstance().findAlbumCache(7, "en", false), free);

        VideoCacheAlbumBean found = VideoCacheDao.getInstance().findAlbumCache(7, "en", false);
        assertNotNull(found);
        assertEquals(0.0, found.getPrice(), 0);
        assertEquals(0.0, found.getVipPrice(), 0);
        // Two videos, and their lengths add up: 100 + 50 = 150.
        assertEquals(2, found.getAlbumNumber());
        assertEquals(150, found.getAlbumFileLength());
        // Every cached video across languages is now free, the earlier 3.0 one included.
        for (VideoCacheBean cached : found.getVideoCacheBeanListByMultipleLang()) {
            assertEquals(0.0, cached.getPrice(), 0);
        }
    }

    @Test
    public void paidVideoKeepsThePriceAndOtherLanguageIsFoundOnlyWithMultiLang() {
        VideoCacheAlbumBean album = album(8, 2.0);
        // The video is passed to the add without being saved first.
        VideoCacheDao.getInstance().addVideoToAlbum(album, video(8, 1, 2.0, 10));

        assertEquals(2.0, VideoCacheDao.getInstance().findAlbumCache(8, "en", false).getPrice(), 0);
        // With the flag false, the lookup matches language exactly, and only "en" is stored.
        assertEquals(null, VideoCacheDao.getInstance().findAlbumCache(8, "zh", false));
        // With the flag true, the "en" album is returned for a "zh" lookup.
        assertEquals(8, VideoCacheDao.getInstance().findAlbumCache(8, "zh", true).getAlbumId());
    }
}
