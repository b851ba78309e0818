/*
 * Keeps per-album session data in memory: album details and episode lists keyed by album id, plus
 * the current PlayParams. Both maps are created on first put and set to null by clearCache, and
 * readers return null when a map is missing or empty. It also decides whether video may be cached
 * from settings and a stored low-storage flag, and looks up watch records by album.
 */
package app.video2;

import android.text.TextUtils;

import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;
import com.ralbetec.android.modulebase.library.helper.SettingHelper;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.jalnoren.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.base.analyse.EventReporter;
import com.ralbetec.jalnoren.base.bean.RecordViewBean;

import app.playrecord.RecordFacade;
import playback.LanguageCodeUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlaybackCache {
    private SettingHelper settings;
    /**
     * False until updateLowStorage runs; canCacheVideo reads only this stored value, never a fresh
     * check.
     */
    private boolean lowStorage;

    private Map<Integer, VideoAlbumDetailBean> albumDetailMap;
    private Map<Integer, List<VideoDetailBean>> episodeMap;

    private PlayParams playParams;

    public PlaybackCache() {
        settings = SettingHelper.getDefault();
    }

    public String getInitPlayLang() {
        if (playParams != null) {
            return playParams.getInitPlayLang();
        }
        return "";
    }

    /**
     * Ids of 0 or below, and a missing or empty map, give null, the same as an absent key.
     */
    public List<VideoDetailBean> getEpisodes(int albumId) {
        if (albumId > 0
                && episodeMap != null && !episodeMap.isEmpty()) {

            return episodeMap.get(albumId);
        }
        return null;
    }

    public VideoAlbumDetailBean getAlbumDetail(int albumId) {
        if (albumId > 0
                && albumDetailMap != null && !albumDetailMap.isEmpty()) {

            return albumDetailMap.get(albumId);
        }
        return null;
    }

    public boolean checkLowStorage(long checkRange) {
        boolean isLow = false;
        try {
            // The available size is divided by 1024 twice before comparing: 2,147,483,648 / 1024 /
            // 1024 = 2048, which counts as low for a checkRange of 2048 or more.
            isLow = SDCardUtils.getSDAvailSize() / 1024L / 1024L <= checkRange;
        } catch (Exception e) {
            // On any failure the result stays false and caching is switched off in the default
            // settings instead of reporting low storage.
            EventReporter.reportDebugData("内存获取测试", e.getMessage());
            SettingHelper.getDefault().setCanCache(false);
        }
        return isLow;
    }

    public boolean canCacheVideo(int albumId) {
        // All four must hold: a non-zero album id, both cache settings enabled, and no low storage
        // from the last updateLowStorage.
        return albumId != 0 && settings.isCanCache()
                && settings.isCanCacheOnSDAvailSize()
                && !lowStorage;
    }

    public RecordViewBean buildRecordView(int mediaType, int albumId) {
        // Media type 261 looks up this album's record in the play params' initial language with
        // the default language stripped; any other type takes the album's latest record.
        if (mediaType == 261) {
            return RecordFacade.getRecordByAlbumAndLang(
                    albumId + "", LanguageCodeUtils.stripDefaultLanguage(getInitPlayLang()));
        } else {
            return RecordFacade.getLatestRecordByAlbum(albumId + "");
        }
    }

    public void clearCache() {
        if (albumDetailMap != null) {
            albumDetailMap.clear();
            albumDetailMap = null;
        }
        if (episodeMap != null) {
            episodeMap.clear();
            episodeMap = null;
        }
    }

    public void putAlbumDetail(VideoAlbumDetailBean detail) {
        if (detail == null) return;

        if (albumDetailMap == null) {
            albumDetailMap = new ConcurrentHashMap<>();
        }
        // Keyed by the bean's own album id, so a later detail for the same album replaces the
        // earlier one.
        albumDetailMap.put(detail.getAlbumId(), detail);
    }

    public void putEpisodes(int albumId, List<VideoDetailBean> details) {
        // Null or empty lists are ignored, leaving any list already stored for that album in
        // place.
        if (details == null || details.isEmpty()) return;

        if (episodeMap == null) {
            episodeMap = new ConcurrentHashMap<>();
        }
        episodeMap.put(albumId, details);
    }

    /**
     * Copies album identity, image, description, source and price fields onto every episode in
     * place, then merges tags.
     */
    public void fillEpisodeInfo(VideoAlbumDetailBean albumDetail, List<VideoDetailBean> episodes) {
        String mDetailSysTag = albumDetail != null ? albumDetail.getClientTag() : "";
        if (episodes != null && !episodes.isEmpty()) {
            for (VideoDetailBean videoDetailBean : episodes) {
                videoDetailBean.setAlbumId(albumDetail.getAlbumId());
                videoDetailBean.setAlbumName(albumDetail.getAlbumName());
                videoDetailBean.setAlbumImage(albumDetail.getAlbumImg());
                videoDetailBean.setAlbumDescribe(albumDetail.getSummary());
                videoDetailBean.setAlbumSource(albumDetail.getSource());

                //设置价格信息
                videoDetailBean.setPrice(albumDetail.getPrice());
                videoDetailBean.setVipPrice(albumDetail.getVipPrice());
                videoDetailBean.setPriceInfo(albumDetail.getPriceInfo());
                videoDetailBean.setChargeType(albumDetail.getChargeType());

                // 拼接专辑和单个视频的 sysTag
                if (!TextUtils.isEmpty(mDetailSysTag)) {
                    // Example: album tag "A" and episode tag "B" give "BA"; an empty episode tag
                    // becomes "A", and "xAy" is kept because it already contains "A".
                    String sysTag = videoDetailBean.getClientTag();
                    if (TextUtils.isEmpty(sysTag)) {
                        videoDetailBean.setClientTag(albumDetail.getClientTag());
                    } else if (!sysTag.contains(mDetailSysTag)) {
                        videoDetailBean.setClientTag(sysTag + mDetailSysTag);
                    }
                }
            }
        }
    }

    public void updateLowStorage(long checkRange) {
        lowStorage = checkLowStorage(checkRange);
    }

    public PlayParams getPlayParams() {
        return playParams;
    }

    public void setPlayParams(PlayParams playParams) {
        this.playParams = playParams;
    }
}
