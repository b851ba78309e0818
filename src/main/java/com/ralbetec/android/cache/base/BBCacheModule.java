package com.ralbetec.android.cache.base;

import android.content.Context;

import androidx.annotation.NonNull;

import cache.CacheControl2;
import cache.CacheListener;

import cache.manager.CacheManager;
import cache.manager.CacheQuota;

import cachefile.DiskUsage;
import cachefile.FileNameGenerator;

import cachelog.AppLog;

import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.ModuleImplFactory;

import java.io.File;

import cacheconfig.AppConfig;

public class BBCacheModule extends BaseModule implements CacheManager {
    // 视频是否可加密
    public static boolean isCanVideoEncrypt = false;
    // 音频是否可加密
    public static boolean isCanAudioEncrypt = false;

    public BBCacheModule(Context mContext, boolean isDebug) {
        super(mContext, isDebug);
    }

    /**
     * Holds the control last chosen by format. It stays null until getBuilder or
     * registerCacheListener finds one, and the format-less methods below do nothing while it is
     * null.
     */
    private CacheQuota cacheControl;
    private CacheControlStore mCacheServerControl = new CacheControlStoreImpl();

    /**
     * Duplicates are judged by the store's key, which is the control's getMaxCacheCount(). A
     * second control with the same value is logged and skipped rather than replacing the first.
     * Returns this for chaining.
     */
    public BBCacheModule addCacheControl(@NonNull CacheQuota... cacheControls) {
        for (CacheQuota cacheControl : cacheControls) {
            if (!mCacheServerControl.hasCacheControl(cacheControl)){
                mCacheServerControl.addCacheControl(cacheControl);
            }else {
                AppLog.log(" cacheControl has added");
            }
        }
        return this;
    }

    /**
     * Writes a static flag, so the change is seen by every BBCacheModule instance.
     */
    public void setIsCanVideoEncrypt(boolean isCan) {
        isCanVideoEncrypt = isCan;
    }

    public void setIsCanAudioEncrypt(boolean isCan) {
        isCanAudioEncrypt = isCan;
    }

    @Override
    public void resume() {
        if (mCacheServerControl != null) {
            mCacheServerControl.resume();
        }
    }

    @Override
    public void pause() {
        if (mCacheServerControl != null) {
            mCacheServerControl.pause();
        }
    }

    @Override
    public void release() {
        // Destroys every stored control and empties the store, so getBuilder returns null until
        // controls are added again. onDestroy does the same teardown.
        if (mCacheServerControl != null) {
            mCacheServerControl.release();
        }
    }

    @Override
    public void deleteCacheFile(String url,String path) {
        // Uses whichever control the last format choice selected. With no earlier getBuilder or
        // registerCacheListener call, this does nothing.
        if (cacheControl != null) {
            cacheControl.deleteCacheFile(url,path);
        }
    }

    @Override
    public void touchFileSafely(File file) {
        if (cacheControl != null) {
            cacheControl.touchFileSafely(file);
        }
    }

    @Override
    public void registerCacheListener(@NonNull CacheListener cacheListener, String url, String fileName, boolean isHls) {
        // This call also reselects cacheControl by isHls, so registering an HLS listener switches
        // later format-less calls to the HLS control.
        if (checkProxyCacheIsNoNull(isHls)) {
            cacheControl.registerCacheListener(cacheListener, url, fileName, isHls);
        }
    }

    @Override
    public void unregisterCacheListener(@NonNull CacheListener cacheListener) {
        // Checks only the control picked earlier. For example, after registering an MP4 listener
        // and then an HLS one, this targets the HLS control.
        if (checkProxyCacheIsNoNull()) {
            cacheControl.unregisterCacheListener(cacheListener);
        }
    }

    public CacheControl2.CacheBuilder getBuilder() {
        return getBuilder(false);
    }

    @Override
    public CacheControl2.CacheBuilder getBuilder(boolean isHls) {
        // 2: Hls, 1: Mp4
        if (isHls){
            // Key 2 finds the stored control only if that control's getMaxCacheCount() returned 2
            // when it was added.
            cacheControl = mCacheServerControl.getCacheControl(2);
        }else {
            cacheControl = mCacheServerControl.getCacheControl(1);
        }
        // Returns null instead of throwing when no control matches the format, so callers must
        // check the builder.
        if (cacheControl != null) {
            return cacheControl.getBuilder(isHls);
        } else return null;
    }

    @Override
    public String desc() {
        return isDebug ? "" : null;
    }

    @Override
    public void onDestroy() {
        if (mCacheServerControl != null) {
            mCacheServerControl.release();
        }
    }

    @Override
    public Object getIModuleImpl() {
        return ModuleImplFactory.createModuleImpl(this);
    }

    @Override
    public String getModuleName() {
        return "BBCache";
    }

    @Override
    public int getModuleVersion() {
        return -1;
    }

    @Override
    public String[] listDependencies() {
        return new String[]{"BBCache"};
    }

    /**
     * Overwrites cacheControl with the control for the given format even when the lookup gives
     * null, then logs which kind is missing.
     */
    private boolean checkProxyCacheIsNoNull(boolean isHls) {
        if (isHls){
            cacheControl = mCacheServerControl.getCacheControl(2);
        }else {
            cacheControl = mCacheServerControl.getCacheControl(1);
        }
        if (cacheControl == null) {
            if (isHls)
                AppLog.log("CacheControl is null, Format is Hls, Need PriviViaControl, Check is build ? ");
            else AppLog.log("CacheControl is null, Format is Mp4, Need Mp4CacheControl, check is build ? ");
            return false;
        }
        return true;
    }

    private boolean checkProxyCacheIsNoNull() {
        if (cacheControl == null) {
            AppLog.log("CacheControl is null, check is build ? ");
            return false;
        }
        return true;
    }

    public Object addCacheDirectory(File file) {
        // Each add* method is an Object-returning alias of the matching with* method and returns
        // this module.
        return withCacheDirectory(file);
    }

    public Object addMaxCacheFilesCount(int maxNum) {
        return withMaxCacheFilesCount(maxNum);
    }

    public Object addMaxCacheSize(long maxSize) {
        return withMaxCacheSize(maxSize);
    }

    public Object addDiskUsage(DiskUsage diskUsage) {
        return withDiskUsage(diskUsage);
    }

    public Object addFileNameGenerator(FileNameGenerator generator) {
        return withFileNameGenerator(generator);
    }

    public Object addAudioCacheDirectory(File file) {
        return withAudioCacheDirectory(file);
    }

    public Object addAudioFileNameGenerator(FileNameGenerator generator) {
        return withAudioFileNameGenerator(generator);
    }

    public BBCacheModule withCacheDirectory(File file) {
        // AppConfig is a process-wide singleton, so every user of it sees these settings and a
        // later call overwrites the earlier value.
        AppConfig.getInstance().setCacheDirectory(file);
        return this;
    }

    public BBCacheModule withMaxCacheFilesCount(int maxNum) {
        AppConfig.getInstance().setMaxCacheFilesCount(maxNum);
        return this;
    }

    public BBCacheModule withMaxCacheSize(long maxSize) {
        AppConfig.getInstance().setMaxCacheSize(maxSize);
        return this;
    }

    public BBCacheModule withDiskUsage(DiskUsage diskUsage) {
        AppConfig.getInstance().setDiskUsage(diskUsage);
        return this;
    }

    public BBCacheModule withFileNameGenerator(FileNameGenerator generator) {
        AppConfig.getInstance().setFileNameGenerator(generator);
        return this;
    }

    public BBCacheModule withAudioCacheDirectory(File file) {
        AppConfig.getInstance().setAudioCacheDirectory(file);
        return this;
    }

    public BBCacheModule withAudioFileNameGenerator(FileNameGenerator generator) {
        AppConfig.getInstance().setAudioFileNameGenerator(generator);
        return this;
    }

}
