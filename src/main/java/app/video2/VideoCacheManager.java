/*
 * Sets up and sizes the video cache through one lazily created instance. Construction runs the
 * base class's cache and proxy setup. initialize then sets cache encryption from global config.
 * updateCacheSize derives a byte limit from free SD storage and from the space already used by the
 * audio_cache and video_cache folders. onDestroy releases base-class resources and drops the
 * callback and URL.
 */
package app.video2;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.android.cache.base.BBCacheModule;
import com.ralbetec.android.modulebase.library.helper.SettingHelper;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.jalnoren.base.analyse.EventReporter;
import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.service.globalconfig.videoConfig.VideoCryptionSwitchConfig;

import cache.CacheControl2;
import app.globalconfig.GlobalConfigManager;
import app.log2.Logger;
import app.videocache.BaseVideoCacheManager;

import java.io.File;

/**
 * 视频缓存管理类
 */
public class VideoCacheManager extends BaseVideoCacheManager {

    private static VideoCacheManager instance;

    /**
     * 缓存外部路径
     */
    private String cacheParentPath;
    
    public static VideoCacheManager getInstance() {
        if (instance == null) {
            synchronized (VideoCacheManager.class) {
                if (instance == null) {
                    instance = new VideoCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Cache and proxy control are set up once, when the single instance is first created.
     */
    private VideoCacheManager() {
        initCacheControl();
        initProxyControl();
    }
    
    @Override
    public void initialize() {
        VideoCryptionSwitchConfig config = GlobalConfigManager.getInstance().getVideoCryptionSwitchConfig();
        BBCacheModule cacheModule = getCacheModule();
        // Without a cache module from the base class, encryption is left untouched.
        if (cacheModule == null)
            return;
        // Encryption is on only when the config flag equals 1; with no config at all it defaults
        // to on.
        if (config != null) {
            cacheModule.setIsCanVideoEncrypt(config.getIsVideoCryption() == 1);
        } else {
            cacheModule.setIsCanVideoEncrypt(true);
        }
    }

    /**
     * 再次更新缓存大小
     */
    @Override
    public void updateCacheSize() {
        long memoryRest = 0;
        long oldCacheSize = 0;
        try {
            // Free space converted from bytes to megabytes; if reading it throws, the limit
            // becomes 0 and caching is switched off in settings before returning.
            memoryRest = SDCardUtils.getSDAvailSize() / 1024 / 1024;
        } catch (Exception e) {
            EventReporter.reportDebugData("内存获取测试", e.getMessage());
            setCacheSizeLimit(0);
            SettingHelper.getDefault().setCanCache(false);
            return;
        }
        Logger.logDebug("videoCacheSize", "memoryRest = " + memoryRest);
        long cacheSize = 0;
        // The base limit is 200 MB when at least 500 MB are free, otherwise 0; for example 800 MB
        // free gives 200 * 1048576 = 209715200 bytes.
        if (memoryRest >= 500) {
            cacheSize = 200;
        }
        cacheSize *= (1024L * 1024);
        Logger.logDebug("videoCacheSize", "cacheSize = " + cacheSize / 1024L / 1024);

        // The parent of the cache root is resolved once and reused on later calls.
        if (TextUtils.isEmpty(cacheParentPath))
            cacheParentPath = new CacheControl2.CacheBuilder(BaseApplication.getContext()).getCacheRoot().getParent();
        Logger.logDebug("videoCacheSize", "parentPath = " + cacheParentPath);
        // Both folders are created when missing so that their lengths can be measured below.
        File audioFile = new File(cacheParentPath, "audio_cache");
        if (!audioFile.exists()) {
            audioFile.mkdirs();
            Logger.logInfo("audioCacheFile", "create");
        }
        File videoFile = new File(cacheParentPath, "video_cache");
        if (!videoFile.exists()) {
            videoFile.mkdirs();
            Logger.logInfo("videoCacheSize", "create");
        }
        oldCacheSize = 0 + FileUtils.getLength(audioFile);
        Logger.logDebug("videoCacheSize", "oldCacheSize = " + oldCacheSize / 1024L / 1024);
        oldCacheSize += FileUtils.getLength(videoFile);
        Logger.logDebug("videoCacheSize", "oldCacheSize2 = " + oldCacheSize / 1024L / 1024);
        SettingHelper settingHelper = SettingHelper.getDefault();
        // Caching on SD is marked unavailable only when nothing is stored and no space is granted;
        // otherwise the limit is raised to at least the bytes already stored, so 0 MB granted with
        // 50 MB cached yields a 50 MB limit.
        if (oldCacheSize <= 0 && cacheSize <= 0){
            settingHelper.setCanCacheOnSDAvailSize(false);
        } else {
            settingHelper.setCanCacheOnSDAvailSize(true);
            if (cacheSize < oldCacheSize) {
                cacheSize = oldCacheSize;
            }
        }
        setCacheSizeLimit(cacheSize);
    }

    @Override
    public void onDestroy() {
        // Base-class resources are released first, then the inherited callback and url fields are
        // cleared.
        release();
        callback = null;
        url = null;
    }


    @Override
    public File getCacheDirectory(Context context) {
        return null;
    }
}
