/*
 * Manages video caching around one BBCacheModule, which the constructor sets up with a
 * subclass-chosen directory and a size limit based on free SD space. The init methods add a
 * CacheControl2 and an HLS proxy control to the module. Cache events reach the caller's
 * VideoCacheListener through one shared CacheEventForwarder, and DownloadRequest events arrive on
 * the main thread through EventBus. Virtual entries, keyed by id plus definition, tie the current
 * url and definition to download state.
 */
package app.videocache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ralbetec.android.cache.base.BBCacheModule;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.modulebase.library.BaseApplication;
import com.ralbetec.android.modulebase.library.helper.SettingHelper;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.ifs.IDownloadVideoListener;

import cache.CacheControl2;
import cache.CacheListener;
import app.cachefactory.CacheControlFactory;
import app.privivia.HlsVideoCache;
import app.log2.Logger;
import app.model2.DownloadRequest;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseVideoCacheManager implements VideoCacheService {

    protected CacheControl2 cacheControl;
    protected HlsVideoCache proxyControl;

    protected String definition;
    protected String url;
    protected VideoCacheListener callback;
    protected CacheEventForwarder listener;
    /**
     * Keys come from buildVirtualKey; unregisterVirtualCache looks entries up by url and
     * definition, onEventMainThread by video id and definition.
     */
    protected HashMap<String, CacheEntry> virtualEntries;
    protected BBCacheModule cacheModule;

    public BaseVideoCacheManager() {
        virtualEntries = new HashMap<>();
        // initialize is called last, after the module and size limit exist; because this runs
        // inside the superclass constructor, subclass field initializers have not run yet when
        // getCacheDirectory and initialize execute.
        Context context = BaseApplication.getContext();
        cacheModule = new BBCacheModule(context, false);
        File cacheDir = getCacheDirectory(context);
        if (null != cacheDir) {
            cacheModule.addCacheDirectory(cacheDir);
        }

        updateCacheSize();
        initialize();
    }

    @Override
    public void updateCacheSize() {
        // 按 SD 卡剩余空间（MB）确定缓存上限（MB）
        long sdRest = SDCardUtils.getSDAvailSize() / 1024 / 1024;
        int cacheSize = 0;
        if (sdRest >= 20 * 1024) {
            cacheSize = 20 * 128;
        } else if (sdRest < 20 * 1024 && sdRest >= 10 * 1024) {
            cacheSize = 1024 + 512;
        } else if (sdRest < 10 * 1024 && sdRest >= 1024) {
            cacheSize = 1024;
        } else if (sdRest < 1024 && sdRest >= 600) {
            cacheSize = 500;
        }
        Logger.logDebug("initProxyCacheServer", " memoryRest = " + sdRest);
        //cacheSize=0 表明 SD 卡剩余空间小于600M，此时不允许缓存
        if (cacheSize == 0) {
            SettingHelper.getDefault().setCanCacheOnSDAvailSize(false);
        } else {
            SettingHelper.getDefault().setCanCacheOnSDAvailSize(true);
        }

        // Converts MB to bytes in long arithmetic; 2,560 MB becomes 2,684,354,560 bytes, which is
        // beyond int range.
        long AVG_SIZE = 1024 * 1024L;
        setCacheSizeLimit(cacheSize * AVG_SIZE);
    }

    @Override
    public void release() {
        // Detaches the shared forwarder, leaves EventBus if registered, then drops the current
        // virtual entry; CacheEventForwarder.onCacheFinished also calls this method.
        if (listener != null) {
            cacheModule.unregisterCacheListener(listener);
        }
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        unregisterVirtualCache();
    }

    public void registerCacheListener(String id, String mgVideoId, boolean isMg) {
        // One forwarder is created lazily and reused for every registration, so release can
        // unregister it with a single call.
        if (listener == null) {
            listener = new CacheEventForwarder();
        }
        cacheModule.registerCacheListener(listener, id, mgVideoId, isMg);
    }

    public BaseVideoCacheManager initCacheControl() {
        // Builds the control and adds it to the module only once; later calls just return this for
        // chaining, as initProxyControl does too.
        if (cacheControl == null) {
            cacheControl = (CacheControl2) new CacheControlFactory().create(ModuleManager.getAppContext());
            cacheModule.addCacheControl(cacheControl);
        }
        return this;
    }

    public BaseVideoCacheManager initProxyControl() {
        if (proxyControl == null) {
            proxyControl = new HlsVideoCache(ModuleManager.getAppContext(), CacheControl2.obtain(ModuleManager.getAppContext()));
            cacheModule.addCacheControl(proxyControl);
        }
        return this;
    }

    public void unregisterVirtualCache() {
        try {
            // Acts only when url is set and an entry exists for url plus definition; that entry is
            // removed whether or not a download was found.
            if (!TextUtils.isEmpty(url) && virtualEntries != null && virtualEntries.get(buildVirtualKey(url, definition)) != null) {
                CacheEntry virtualCache = virtualEntries.get(buildVirtualKey(url, definition));
                if (virtualCache != null) {
                    // Finds the download by the entry's source id as a string, together with its
                    // definition.
                    DownloadInfo downloadInfo = DownloadManager.findDownloadInfoBySourceId(String.valueOf(virtualCache.getSourceId()), virtualCache.getDefinition());
                    //检索视频是否已经下载，无下载时注销这个虚拟视频缓存
                    if (isInvalidDownload(downloadInfo)) {
                        IDownloadVideoListener service = DownloadManager.getDownloadService(2);
                        if (service != null) {
                            Logger.logTrace("MgVirtualCache", " unRegister virtual mango cache ");
                            service.checkDownloadState(url, virtualCache.getVideoUrl(), virtualCache.getDefinition(), true);
                        }
                    }
                }
                virtualEntries.remove(buildVirtualKey(url, definition));
            }
        } catch (Exception e) {
            // Any failure in the lookup or the state check is logged and swallowed, so release
            // still completes.
            Logger.logTrace("MgVirtualCache", " unRegisterVirtualMangoCache exeption = " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void setCacheSizeLimit(long sizeLimit) {
        // Applies only to controls that already exist; a control created later keeps its own limit
        // until this runs again.
        if (cacheControl != null && cacheControl.getBuilder(false) != null) {
            cacheControl.getBuilder(false).setMaxCacheSize(sizeLimit);
        }

        if (proxyControl != null && proxyControl.getBuilder(true) != null) {
            proxyControl.getBuilder(true).setMaxCacheSize(sizeLimit);
        }
    }

    @Override
    public void onDestroy() {
        // The module is destroyed first, then release unregisters the listener; once the controls
        // are cleared, getCacheUrl returns an empty string and setCacheSizeLimit does nothing.
        cacheModule.onDestroy();
        release();
        callback = null;
        url = null;
        proxyControl = null;
        cacheControl = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadRequest request) {
        if (request != null && request.info != null) {
            if (callback != null) {
                int realProgress = 0;
                // The value sent as progress is the matching entry's source id, or 0 when no entry
                // exists for video id plus definition; the entry is dropped even without a
                // callback.
                if (virtualEntries != null && virtualEntries.get(buildVirtualKey(request.info.getMgVideoId(), request.info.getVideoDefinition())) != null) {
                    realProgress = virtualEntries.get(buildVirtualKey(request.info.getMgVideoId(), request.info.getVideoDefinition())).getSourceId();
                }
                callback.onDownloadProgress(request.info, realProgress);
            }

            virtualEntries.remove(buildVirtualKey(request.info.getMgVideoId(), request.info.getVideoDefinition()));
        }
    }

    private boolean isInvalidDownload(DownloadInfo downloadInfo) {
        // True when no download exists, it has no video id, or its definition differs from the
        // current one.
        return downloadInfo == null || downloadInfo.getMgVideoId() == null || !downloadInfo.getVideoDefinition().equals(definition);
    }


    @Override
    public String getCacheUrl(String id, String fileName) {
        return cacheControl == null ? "" : cacheControl.getCacheUrl(id, Uri.fromFile(new File(fileName)).toString());
    }

    @Override
    public void deleteCacheFile(String id, String fileName) {
        cacheModule.deleteCacheFile(id, fileName);
    }

    public BBCacheModule getCacheModule() {
        return cacheModule;
    }

    protected String buildVirtualKey(String mgId, String definition) {
        // Plain concatenation: abc and hd give abchd, and a null part appears as the text null.
        return mgId + definition;
    }

    public void resume() {
        cacheModule.resume();
    }

    public VideoCacheService setListener(VideoCacheListener callback) {
        this.callback = callback;
        return this;
    }

    public void touchFileSafely(File cacheFile) {
        cacheModule.touchFileSafely(cacheFile);
    }

    /**
     * 把缓存事件转发给 callback
     */
    class CacheEventForwarder implements CacheListener {

        @Override
        public void onCacheFinished(String id, String path, long size, boolean isMg) {
            // Forwards first, then calls release; because the forwarder is shared, one finished
            // cache unregisters it for every id.
            if (callback != null) {
                callback.onCacheFinished(id, path, size, isMg);
            }
            release();
        }

        @Override
        public void onCacheFailure(String id) {
            if (callback != null) {
                callback.onCacheFailure(id);
            }
        }

        @Override
        public void onCacheAvailable(File cacheFile, String id, String path, int percents, boolean isMg) {
            if (callback != null) {
                callback.onCacheAvailable(cacheFile, id, path, percents, isMg);
            }
        }

        @Override
        public void onStartPlay(String id, boolean select) {
            if (callback != null) {
                callback.onStartPlay(id, select);
            }
        }
    }
}
