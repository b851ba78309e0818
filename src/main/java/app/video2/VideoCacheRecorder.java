/*
 * Turns a finished video download into stored cache records and price reports. saveVideoCache and
 * saveCacheRecord each check that the file exists and build a VideoCacheBean from the current
 * video and an optional play-mode policy. They pass the bean to saveCacheAlbum, then send price
 * info through reportPriceInfo. saveCacheAlbum finds or builds the album entry for the bean's
 * album and language and adds the video to it through VideoCacheDao.
 */
package app.video2;

import android.text.TextUtils;

import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoCacheAlbumBean;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoCacheBean;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;
import com.ralbetec.android.business1.playmodepolicy.bean.video.BrareRexBean;
import com.ralbetec.jalnoren.android.videoplay.bean.VideoAlbumDetailBean;

import java.io.File;

import app.log2.Logger;
import app.playmode.PlayModePolicy;
import app.utils.DeviceUtils2;
import app.videocache2.VideoCacheDao;
import app.price.PriceOrderBuilder;
import playback.LanguageCodeUtils;

public class VideoCacheRecorder {

    /**
     * Ignores null. It sends the same fields as submitPriceInfo but saves the price extras (startPurchase)
     * where submitPriceInfo updates existing ones (startRestore).
     */
    public void reportPriceInfo(VideoDetailBean mVideoDetailBean) {
        if (mVideoDetailBean == null) {
            return;
        }
        // Fills the order from the video: album id as order id, video id as currency, price and
        // VIP price as original and final price, ref price as price, publish type as discount,
        // then price info and charge type.
        new PriceOrderBuilder().setOrderId(mVideoDetailBean.getAlbumId() + "")
                .setOriginalPrice(mVideoDetailBean.getPrice())
                .setFinalPrice(mVideoDetailBean.getVipPrice())
                .setCurrency(mVideoDetailBean.getID() + "")
                .setPrice(mVideoDetailBean.getRefPrice())
                .setDiscount(mVideoDetailBean.getPublishType())
                .setPriceInfo(mVideoDetailBean.getPriceInfo())
                .setPriceType(mVideoDetailBean.getChargeType())
                .startPurchase();
    }

    /**
     * 保存缓存信息，分别保存专辑和单个视频
     *
     * @param mCurrentVideo     当前播放视频内容
     * @param playModePolicyRet 最终播放策略
     * @param videoCachePath    视频缓存路径
     * @param m3u8Path          m3u8文件存储路径
     * @param fileType          文件的缓存格式
     */
    public void saveVideoCache(VideoDetailBean mCurrentVideo, PlayModePolicy playModePolicyRet, String videoCachePath
            , String m3u8Path, int fileType, long fileLength) {
        File file = new File(videoCachePath);
        // Nothing is stored or reported when the file is absent or the video is null.
        if (file.exists() && mCurrentVideo != null) {
            String definition = mCurrentVideo.getVideoDefinition();
            // The policy's definition key replaces the video's own definition only when the album
            // name is non-empty and a policy was passed.
            if (DeviceUtils2.isNotEmpty(mCurrentVideo.getAlbumName()) && playModePolicyRet != null) {
                definition = playModePolicyRet.getPolicyBean().getDefinitionKey();
            }
            Logger.logTrace("M3u8CacheManager", " path = " + videoCachePath + " m3u8path = " + m3u8Path);
            VideoCacheBean bean = new VideoCacheBean();
            bean.setAlbumId(mCurrentVideo.getAlbumId());
            bean.setVideoId(mCurrentVideo.getID());
            // The English name is used only when the default language is English and that name is
            // non-empty; otherwise the regular name is used.
            if (LanguageCodeUtils.isEnglish(mCurrentVideo.getDefaultLang()) && !TextUtils.isEmpty(mCurrentVideo.getEnglishName())) {
                bean.setVideoName(mCurrentVideo.getEnglishName());
            } else {
                bean.setVideoName(mCurrentVideo.getName());
            }
            // Normalized with getLanguageOrDefault, as saveCacheAlbum does, so the album lookup
            // uses a matching language key.
            bean.setLanguage(LanguageCodeUtils.getLanguageOrDefault(mCurrentVideo.getDefaultLang()));
            bean.setVideoImg(mCurrentVideo.getImg());
            bean.setVideoType(mCurrentVideo.getMediaType());
            bean.setNo(mCurrentVideo.getNo());
            bean.setVideoDefinition(definition);
            bean.setVideoFileLength(fileLength);
            // The absolute path is stored, so a relative videoCachePath is resolved against the
            // process working directory at save time.
            bean.setVideoCachePath(file.getAbsolutePath());
            bean.setFileType(fileType);
            bean.setM3u8Path(m3u8Path);
            bean.setSysTag(mCurrentVideo.getClientTag());
            // Policy id and duration are set only when the policy and the matching part are
            // present, and stay unset otherwise.
            if (playModePolicyRet != null) {
                if (playModePolicyRet.getPolicyBean() != null) {
                    bean.setPolicyId(playModePolicyRet.getPolicyBean().getPolicyId());
                }
                if (playModePolicyRet.getVideoUrlBean() != null) {
                    bean.setDuration(playModePolicyRet.getVideoUrlBean().getDuration());
                }
            }

            // The album record is written before the price report, so the cache entry already
            // exists if reporting throws.
            saveCacheAlbum(bean);
            //缓存时上报价格信息
            reportPriceInfo(mCurrentVideo);
        }
    }

    /**
     * 保存专辑的缓存信息
     *
     * @param cacheBean 视频缓存信息
     */
    public void saveCacheAlbum(VideoCacheBean cacheBean) {
        if (cacheBean == null) {
            return;
        }
        int albumId = cacheBean.getAlbumId();
        // Normalized the same way as on both save paths, so every bean looks up its album under
        // one language key.
        String language = LanguageCodeUtils.getLanguageOrDefault(cacheBean.getLanguage());
        // 取出当前专辑的语言对应的缓存信息
        VideoCacheAlbumBean cacheAlbumBean = VideoCacheDao.getInstance().findAlbumCache(albumId, language, false);
        // With no stored album for this id and language, a new one is built; if no detail is
        // cached for the album, it carries only the album id and even its language stays unset.
        if (cacheAlbumBean == null) {
            cacheAlbumBean = new VideoCacheAlbumBean();
            cacheAlbumBean.setAlbumId(albumId);
            // Reads the shared PlaybackCache, creating it if needed, so album details must have
            // been put there earlier for a new album to get its name and image.
            VideoAlbumDetailBean albumDetail = PlayCacheRegistry.getAlbumCache().getAlbumDetail(albumId);
            if (albumDetail != null) {
                cacheAlbumBean.setAlbumName(albumDetail.getAlbumName());
                cacheAlbumBean.setAlbumImage(albumDetail.getAlbumImg());
                cacheAlbumBean.setAlbumDescribe(albumDetail.getSummary());
                cacheAlbumBean.setAlbumSource(albumDetail.getSource());
                cacheAlbumBean.setSysTag(albumDetail.getClientTag());
                cacheAlbumBean.setLanguage(language);
            }
        }
        //保存单个视频的缓存信息
        VideoCacheDao.getInstance().addVideoToAlbum(cacheAlbumBean, cacheBean);
    }

    /**
     * Like saveVideoCache, but the length comes from the file itself, the file type from the
     * policy (0 when unused), prices are copied onto the bean, and no m3u8 path is set.
     */
    public void saveCacheRecord(File cacheFile, VideoDetailBean mCurrentVideo, PlayModePolicy playModePolicyRet) {
        if (cacheFile.exists() && mCurrentVideo != null) {
            Logger.logDebug("test", "saveVideoCacheRecord: " + cacheFile.getAbsolutePath() + "_" + cacheFile.length());
            String definition = mCurrentVideo.getVideoDefinition();
            int fileType = 0;

            // Definition and file type come from the policy bean together, under the same
            // album-name and policy condition as in saveVideoCache.
            if (DeviceUtils2.isNotEmpty(mCurrentVideo.getAlbumName()) && playModePolicyRet != null) {
                BrareRexBean brareRexBean = playModePolicyRet.getPolicyBean();
                definition = brareRexBean.getDefinitionKey();
                fileType = brareRexBean.getFileType();
            }
            VideoCacheBean cacheBean = new VideoCacheBean();
            cacheBean.setAlbumId(mCurrentVideo.getAlbumId());
            cacheBean.setVideoId(mCurrentVideo.getID());
            if (LanguageCodeUtils.isEnglish(mCurrentVideo.getDefaultLang()) && !TextUtils.isEmpty(mCurrentVideo.getEnglishName())) {
                cacheBean.setVideoName(mCurrentVideo.getEnglishName());
            } else {
                cacheBean.setVideoName(mCurrentVideo.getName());
            }
            cacheBean.setLanguage(LanguageCodeUtils.getLanguageOrDefault(mCurrentVideo.getDefaultLang()));
            cacheBean.setVideoImg(mCurrentVideo.getImg());
            cacheBean.setVideoType(mCurrentVideo.getMediaType());
            cacheBean.setNo(mCurrentVideo.getNo());
            cacheBean.setVideoDefinition(definition);
            cacheBean.setVideoFileLength(cacheFile.length());
            cacheBean.setVideoCachePath(cacheFile.getAbsolutePath());
            cacheBean.setFileType(fileType);
            cacheBean.setPrice(mCurrentVideo.getPrice());
            cacheBean.setVipPrice(mCurrentVideo.getVipPrice());
            cacheBean.setSysTag(mCurrentVideo.getClientTag());
            if (playModePolicyRet != null) {
                if (playModePolicyRet.getPolicyBean() != null) {
                    cacheBean.setPolicyId(playModePolicyRet.getPolicyBean().getPolicyId());
                }
                if (playModePolicyRet.getVideoUrlBean() != null) {
                    cacheBean.setDuration(playModePolicyRet.getVideoUrlBean().getDuration());
                }
            }

            // Same order as saveVideoCache: album record first, then the price report.
            saveCacheAlbum(cacheBean);
            //缓存的时候上报缓存的价格信息
            reportPriceInfo(mCurrentVideo);
        }
    }

    //上报价格信息
    public void submitPriceInfo(VideoDetailBean mCurrentVideo) {
        // Null is ignored; it differs from reportPriceInfo only in updating instead of saving.
        if (mCurrentVideo == null) {
            return;
        }
        new PriceOrderBuilder().setOrderId(mCurrentVideo.getAlbumId() + "")
                .setOriginalPrice(mCurrentVideo.getPrice())
                .setFinalPrice(mCurrentVideo.getVipPrice())
                .setCurrency(mCurrentVideo.getID() + "")
                .setPrice(mCurrentVideo.getRefPrice())
                .setDiscount(mCurrentVideo.getPublishType())
                .setPriceInfo(mCurrentVideo.getPriceInfo())
                .setPriceType(mCurrentVideo.getChargeType())
                .startRestore();
    }


}
