/*
 * Keeps the database records of cached videos in line with the files on storage, and returns the
 * record to play for a given video and language. One shared instance holds a single cached record,
 * currentBean, which lookups reuse when the id and language match, and which deletes, saves and
 * updates of that video reset or replace. Records with an Mg offline content id are checked
 * through the download manager instead of a local file. Database and file errors are printed and
 * swallowed, so callers get null, an empty list or no change rather than an exception.
 */
package app.videocache2;

import android.content.ContentValues;
import android.text.TextUtils;

import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoCacheBean;
import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.core.BaseApplication;
import state.DownloadState;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoCacheManager {

    /**
     * Last record looked up or saved; volatile so that a value written on one thread is seen by
     * readers on other threads.
     */
    private volatile VideoCacheBean currentBean;

    public void deleteCache(VideoCacheBean videoCacheBean) {
        if (videoCacheBean == null) {
            return;
        }
        videoCacheBean.isYouku();
        // Drops the cached record first, so getValidBean cannot return a bean whose file and row
        // are being removed.
        if (isSameVideo(currentBean, videoCacheBean)) {
            currentBean = null;
        }
        // Removes the file, then the row, then the album link; an exception at any step skips the
        // later ones, so for example a failed file delete keeps the row.
        try {
            FileUtils.delete(videoCacheBean.getVideoCachePath());
            videoCacheBean.delete();
            // Album id 0 is skipped; any other value is unlinked through VideoCacheDao.
            if (videoCacheBean.getAlbumId()!=0) {
                VideoCacheDao.getInstance().removeVideoFromAlbum(videoCacheBean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Walks every stored record once. A row without an Mg offline id whose file is missing, or
     * whose length is 0 or less, is deleted together with its file. A copied row is deleted
     * through deleteCopiedCache. Every other row has its orderDate reset to its date and is saved
     * again. iterator.remove only drops the row from the loaded list.
     */
    private void cleanInvalidRecords() {
        try {
            List<VideoCacheBean> videoCacheBeens = DatabaseManager.getInstance().getIDatabaseForClass(VideoCacheBean.class).findAll(VideoCacheBean.class);
            if(videoCacheBeens!=null){
                Iterator<VideoCacheBean> iterator = videoCacheBeens.iterator();
                while(iterator.hasNext()){
                    VideoCacheBean bean = iterator.next();
                    String videoCachePath = bean.getVideoCachePath();
                    File file = new File(videoCachePath);
                    if (TextUtils.isEmpty(bean.getMgOfflineContentId()) && (!file.exists() || 0 >= bean.getVideoFileLength())) {
                        deleteCache(bean);
                        iterator.remove();
                    } else if(bean.isCopied()){
                        this.deleteCopiedCache(bean);
                        iterator.remove();
                    }else {
                        bean.setOrderDate(bean.getDate());
                        bean.save();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean isSameLanguage(VideoCacheBean bean1, VideoCacheBean bean2) {
        return bean1 != null && bean2 != null && this.languageMatches(bean1.getLanguage(), bean2.getLanguage());
    }

    private boolean matchesLanguage(VideoCacheBean bean, String language) {
        return bean != null && this.languageMatches(bean.getLanguage(), language);
    }

    // An empty language on either side matches any language
    private boolean languageMatches(String beanLanguage, String language) {
        // TextUtils.isEmpty treats null as empty, so ("zh", null) gives true and ("zh", "en")
        // gives false.
        if (!TextUtils.isEmpty(beanLanguage) && !TextUtils.isEmpty(language)) {
            return beanLanguage.equals(language);
        } else {
            return true;
        }
    }

    private boolean isSameVideo(VideoCacheBean bean1, VideoCacheBean bean2) {
        // Video id 5 with "en" and video id 5 with "" count as the same video; a null bean on
        // either side never does.
        return bean1 != null && bean2 != null && bean1.getVideoId() == bean2.getVideoId() && this.isSameLanguage(bean1, bean2);
    }

    private boolean matchesVideo(VideoCacheBean bean, String language, int videoId) {
        return bean != null && bean.getVideoId() == videoId && this.matchesLanguage(bean, language);
    }

    /**
     * Returns the first row with this video id, in query order, whose language matches; with an
     * empty language that is the first row of any language. Returns null when no row matches or
     * the query fails.
     */
    private VideoCacheBean findBean(int videoId, String language) {
        try {
            List<VideoCacheBean> beans = DatabaseManager.where("videoId = ?", "" + videoId).find(VideoCacheBean.class);
            if (beans != null && !beans.isEmpty()) {
                Iterator iterator = beans.iterator();

                while(iterator.hasNext()) {
                    VideoCacheBean bean = (VideoCacheBean)iterator.next();
                    if (this.matchesLanguage(bean, language)) {
                        return bean;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public VideoCacheBean getValidBean(int videoId, String language) {
        // A cache hit skips both the database and the file checks, so a file removed behind the
        // cache goes unnoticed until currentBean is reset.
        if (!this.matchesVideo(this.currentBean, language, videoId)) {
            try {
                this.currentBean = this.findBean(videoId, language);
                if (this.currentBean != null) {
                    // The download manager is asked whether a finished download with this offline
                    // id has lost its file; if it has, null is returned but the row is kept.
                    if (this.currentBean.isMango() && !TextUtils.isEmpty(this.currentBean.getMgOfflineContentId())) {
                        DownloadInfo existedDownloadInfo = new DownloadInfo();
                        existedDownloadInfo.setState(DownloadState.FINISHED);
                        existedDownloadInfo.setMgOfflineContentId(this.currentBean.getMgOfflineContentId());
                        existedDownloadInfo.setDownloadType("mg");
                        if (DownloadManager.isFileGoneOnFinished(existedDownloadInfo)) {
                            this.currentBean = null;
                        }
                    } else {
                        // Also reached by Mango beans that have no offline id. The file must exist
                        // and the recorded length must be positive; otherwise the file and row are
                        // deleted and null is returned.
                        File file = new File(this.currentBean.getVideoCachePath());
                        if (!file.exists() || 0 >= this.currentBean.getVideoFileLength()) {
                            this.deleteCache(this.currentBean);
                            this.currentBean = null;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return this.currentBean;
    }

    /**
     * Same as deleteCache without the album unlink: it clears the cached record if it is this
     * video, then removes the file and the row.
     */
    public void deleteCopiedCache(VideoCacheBean bean){
        if (bean == null) {
            return;
        }
        if (this.isSameVideo(this.currentBean, bean)) {
            this.currentBean = null;
        }
        try {
            FileUtils.delete(bean.getVideoCachePath());
            bean.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Returns the album's rows stored with isCopied "0", ordered by no ascending and then by date
     * descending, optionally limited to one language. A null language applies no language filter.
     * The result is never null: a failed query yields an empty list.
     */
    public List<VideoCacheBean> getUncopiedBeans(int albumId, String language) {
        List<VideoCacheBean> beans = null;
        try {
            if (language == null) {
                beans = DatabaseManager.where("albumId = ? and isCopied = ?", "" + albumId,"0").order("no asc, date desc").find(VideoCacheBean.class);
            } else {
                beans = DatabaseManager.where("albumId = ? and isCopied = ? and language = ?", "" + albumId,"0", language).order("no asc, date desc").find(VideoCacheBean.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (beans == null) {
            beans = new ArrayList<>();
        }
        Iterator iterator = beans.iterator();
        VideoCacheBean bean;
        while(iterator.hasNext()){
            bean = (VideoCacheBean) iterator.next();
            // A row without an offline id is kept only if its file has a positive length and it is
            // not copied; a row with an offline id is dropped when the download manager reports
            // its finished file gone.
            if (TextUtils.isEmpty(bean.getMgOfflineContentId())) {
                File file= new File(bean.getVideoCachePath());
                if (!file.exists() || 0 >= bean.getVideoFileLength()) {
                    iterator.remove();
                } else if(bean.isCopied()){
                    iterator.remove();
                }
            }else{
                DownloadInfo existedDownloadInfo = new DownloadInfo();
                existedDownloadInfo.setMgOfflineContentId(bean.getMgOfflineContentId());
                existedDownloadInfo.setDownloadType("mg");
                existedDownloadInfo.setState(DownloadState.FINISHED);
                if(DownloadManager.isFileGoneOnFinished(existedDownloadInfo)){
                    iterator.remove();
                }
            }
        }

        return beans;
    }

    public List<VideoCacheBean> getUncopiedBeansForAlbum(int albumId) {
        return this.getUncopiedBeans(albumId, null);
    }

    /**
     * Stores newBean as the one record for its video and language. When newBean matches
     * currentBean, it replaces it only if the current definition compares lower; an equal or
     * higher current definition leaves everything unchanged and newBean unsaved.
     */
    public void saveBestBean(VideoCacheBean newBean) {
        if (newBean == null) {
            return;
        }

        int videoId = newBean.getVideoId();
        String language = newBean.getLanguage();
        VideoCacheBean bestBean;
        try {
            if (this.isSameVideo(this.currentBean, newBean)) {
                if (this.currentBean.getVideoDefinition().compareTo(newBean.getVideoDefinition()) < 0) {
                    this.currentBean = newBean;
                    // The old row is looked up before newBean.save(), so the lookup sees the rows
                    // stored before this call. It is removed with its file, or only as a row when
                    // it carries an offline id.
                    bestBean = this.findBean(videoId, language);
                    if (bestBean != null) {
                        if (TextUtils.isEmpty(bestBean.getMgOfflineContentId())) {
                            this.deleteCache(bestBean);
                        } else {
                            bestBean.delete();
                        }
                    }
                    newBean.save();
                }
            } else {
                // With no matching cached bean the new one always wins; here the old row goes
                // through deleteCopiedCache, which skips the album unlink done in the branch
                // above.
                this.currentBean = newBean;
                bestBean = this.findBean(videoId, language);
                if (bestBean != null) {
                    if (TextUtils.isEmpty(bestBean.getMgOfflineContentId())) {
                        this.deleteCopiedCache(bestBean);
                    } else {
                        bestBean.delete();
                    }
                }

                newBean.save();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sweeps two video_cache folders, one under the base cache path and one under the base file
     * path, deleting .download files of length 0 or less; only the second sweep also clears
     * directories that hold no playlist.
     */
    public void cleanCacheDirs() {
        List<File> files = FileUtils.listFilesInDir(SDCardUtils.getBaseCachePath(BaseApplication.getContext()) + "/video_cache");
        if (files != null && files.size() > 0) {
            for (File file : files) {
                if (file.getName().endsWith(".download") && 0 >= file.length()) {
                    FileUtils.delete(file.getPath());
                }
            }
        }

        files = FileUtils.listFilesInDir(SDCardUtils.getBaseFilePath(BaseApplication.getContext()) + "/video_cache");
        if (files != null && files.size() > 0) {
            for (File file : files) {
                if (file.getName().endsWith(".download") && 0 >= file.length()) {
                    FileUtils.delete(file.getPath());
                }

                // A cache directory without any playlist is cleared
                if (file.isDirectory()) {
                    File localFile = new File(file.getPath() + File.separator + "local.m3u8");
                    File onlineFile = new File(file.getPath() + File.separator + "play.m3u8");
                    if (!localFile.exists() && !onlineFile.exists()) {
                        FileUtils.deleteAllInDir(file.getPath());
                    }
                }
            }
        }

        // Runs after the file sweep, so the record checks see the files as the sweep left them.
        this.cleanInvalidRecords();
    }

    public void updateSysTag(int albumId, String sysTag, String language) {
        // Clears currentBean so that the next getValidBean reloads from the database.
        this.currentBean = null;
        ContentValues values = new ContentValues();
        values.put("sysTag", sysTag);
        DatabaseManager.getInstance().getIDatabaseForClass(VideoCacheBean.class).updateAllAsync(VideoCacheBean.class, values
                , new String[]{"albumId = ? and language = ?", albumId + "", language == null ? "" : language}).execute();
    }

    public void updateAlbumAndNo(VideoCacheBean bean, int albumId, int no) {
        if (bean == null) {
            return;
        }
        try {
            // The bean becomes the cached record before saving, so it stays cached even when save
            // throws.
            this.currentBean = bean;
            bean.setAlbumId(albumId);
            bean.setNo(no);
            bean.save();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void updateDate(VideoCacheBean bean) {
        if (bean == null) {
            return;
        }
        try {
            this.currentBean = bean;
            // The date is stored in epoch milliseconds; cleanInvalidRecords later copies it into
            // orderDate.
            bean.setDate(System.currentTimeMillis());
            bean.save();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static VideoCacheManager getInstance() {
        return VideoCacheManager.InstanceHolder.get();
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates one lazy
     * instance without explicit locking.
     */
    private static class InstanceHolder {
        private static final VideoCacheManager INSTANCE = new VideoCacheManager();

        private static VideoCacheManager get() {
            return INSTANCE;
        }
    }
}
