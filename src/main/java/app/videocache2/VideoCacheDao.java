/*
 * Singleton data access for cached albums and their videos, built on DatabaseManager. Every other
 * method uses findAlbumCache, which looks up an album by id and language and, when multi-language
 * is allowed, falls back to that album's most recently updated row in any language.
 * addVideoToAlbum and removeVideoFromAlbum keep the album's count and total file length in step.
 * Adding a free video to a priced album calls the price-clearing methods, which zero the price on
 * the album and on the videos it lists.
 */
package app.videocache2;

import android.content.ContentValues;

import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoCacheAlbumBean;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoCacheBean;
import com.ralbetec.android.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class VideoCacheDao {

    /**
     * A null language is matched as an empty string. When several rows share the id and language,
     * findLast returns the last one; any exception yields null.
     */
    public VideoCacheAlbumBean findAlbumCache(int albumId, String lang, boolean isEnableMultiLang) {
        VideoCacheAlbumBean albumBean = null;
        try {
            albumBean = DatabaseManager.where("albumId = ? and language = ?", albumId + "",
                    lang == null ? "" : lang).findLast(VideoCacheAlbumBean.class);
            if (isEnableMultiLang && albumBean == null) {
                albumBean = DatabaseManager.where("albumId = ?", albumId + "")
                        .order("updateTime desc").findFirst(VideoCacheAlbumBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return albumBean;
    }

    /**
     * Before the album is saved, its video list is replaced by a one-element list holding only the
     * new video. Count and length grow by one video, e.g. count 3 and length 700 plus a 200 video
     * gives 4 and 900.
     */
    public void addVideoToAlbum(VideoCacheAlbumBean albumBean, VideoCacheBean videoBean) {
        if (albumBean != null && videoBean != null) {
            try {
                List<VideoCacheBean> videoCacheBeanList = new ArrayList<>();
                videoBean.setDate(System.currentTimeMillis());
                videoBean.setOrderDate(System.currentTimeMillis());
                videoCacheBeanList.add(videoBean);
                albumBean.setVideoCacheBeanList(videoCacheBeanList);


                albumBean.setAlbumNumber(albumBean.getAlbumNumber() + 1);

                albumBean.setAlbumFileLength(albumBean.getAlbumFileLength() + videoBean.getVideoFileLength());
                albumBean.setUpdateTime(System.currentTimeMillis());
                albumBean.save();
                // This runs after the album save so that the zero price written by clearAlbumPrice
                // is not overwritten by this album object, which still holds the old price. An
                // album price above 0 combined with a video price of 0 or less zeroes the price of
                // the whole album.
                if (0 < albumBean.getPrice() && 0 >= videoBean.getPrice()) {
                    clearAlbumPrice(videoBean.getAlbumId(), videoBean.getLanguage());
                }
                if (0 < albumBean.getVipPrice() && 0 >= videoBean.getVipPrice()) {
                    clearAlbumVipPrice(videoBean.getAlbumId(), videoBean.getLanguage());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The lookup only decides whether the album exists. The update then runs asynchronously on
     * every row with that album id, whatever its language.
     */
    public void updateAlbumSysTag(int albumId, String sysTag, String lang) {
        VideoCacheAlbumBean albumBean = VideoCacheDao.getInstance().findAlbumCache(albumId, lang, true);
        if (albumBean != null) {
            ContentValues values = new ContentValues();
            values.put("sysTag", sysTag);
            DatabaseManager.getInstance().getIDatabaseForClass(VideoCacheAlbumBean.class)
                    .updateAllAsync(VideoCacheAlbumBean.class, values, "albumId = ?", albumBean.getAlbumId() + "").execute();
        }
    }

    public void removeVideoFromAlbum(VideoCacheBean videoBean) {
        try {
            VideoCacheAlbumBean albumCacheBean = findAlbumCache(videoBean.getAlbumId(), videoBean.getLanguage(), true);
            if (albumCacheBean != null) {
                // The flag only records that the album lists a video with this id; the video row
                // itself is not deleted here.
                boolean isRemoved = false;
                List<VideoCacheBean> list = albumCacheBean.getVideoCacheBeanListByMultipleLang();
                for (VideoCacheBean video : list) {
                    if (video.getVideoId() == videoBean.getVideoId()) {
                        isRemoved = true;
                    }
                }
                if (isRemoved) {
                    // Both values are floored at 0, e.g. a length of 500 minus a 700 video gives
                    // 0, not -200. The album is then saved asynchronously, unlike in
                    // addVideoToAlbum.
                    albumCacheBean.setAlbumNumber(albumCacheBean.getAlbumNumber() - 1 > 0 ? albumCacheBean.getAlbumNumber() - 1 : 0);
                    albumCacheBean.setAlbumFileLength(0 < albumCacheBean.getAlbumFileLength() - videoBean.getVideoFileLength() ? albumCacheBean.getAlbumFileLength() - videoBean.getVideoFileLength() : 0);
                    albumCacheBean.setUpdateTime(System.currentTimeMillis());
                    albumCacheBean.saveAsync().execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearAlbumPrice(int albumId, String lang) {
        try {
            VideoCacheAlbumBean albumBean = findAlbumCache(albumId, lang, true);
            if (albumBean != null) {
                List<VideoCacheBean> list = albumBean.getVideoCacheBeanListByMultipleLang();
                // Videos and album are saved synchronously, so a following clearAlbumVipPrice
                // reads the cleared price and does not write the old one back.
                for (VideoCacheBean b : list) {
                    b.setPrice(0.0);
                    b.save();
                }

                albumBean.setPrice(0.0);
                albumBean.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearAlbumVipPrice(int albumId, String lang) {
        try {
            VideoCacheAlbumBean albumBean = findAlbumCache(albumId, lang, true);
            if (albumBean != null) {
                List<VideoCacheBean> list = albumBean.getVideoCacheBeanListByMultipleLang();
                for (VideoCacheBean b : list) {
                    b.setVipPrice(0.0);
                    b.save();
                }

                albumBean.setVipPrice(0.0);
                albumBean.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static VideoCacheDao getInstance() {
        return VideoCacheDao.SingletonHolder.get();
    }

    /**
     * Holder class: the JVM creates INSTANCE once, when get is first called.
     */
    private static class SingletonHolder {
        private static final VideoCacheDao INSTANCE = new VideoCacheDao();

        static VideoCacheDao get() {
            return INSTANCE;
        }
    }

    /**
     * The any-language fallback in findAlbumCache applies here too.
     */
    public void clearAlbumPriceDefault(int albumId) {
        String lang = "";
        clearAlbumPrice(albumId, lang);
    }
}
