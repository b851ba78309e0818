/*
 * Config callback that, on success, sets the download manager's video encryption flag from the
 * global config; errors and version data are ignored.
 */
package app.config;

import com.ralbetec.jalnoren.config.server.VerData;

import app.globalconfig.GlobalConfigManager;

import app.module.ConfigCallback;

import com.ralbetec.jalnoren.android.download.DownloadManager;

/**
 * 视频加密开关配置监听器
 */
public class VideoCryptionConfigListener implements ConfigCallback {


    @Override
    public void onSuccess(Object t) {
        refreshVideoCryption();
    }

    @Override
    public void onError(String throwable) {

    }


    @Override
    public void onVerDataLoaded(VerData verData) {

    }

    /**
     * 根据全局配置刷新视频加密开关
     */
    protected void refreshVideoCryption() {
        if (GlobalConfigManager.getInstance().getVideoCryptionSwitchConfig() != null) {
            // Encryption is enabled only when isVideoCryption is 1; with no switch config the flag
            // is left unchanged.
            DownloadManager.setVideoEncryptEnabled(1 == GlobalConfigManager.getInstance().getVideoCryptionSwitchConfig().getIsVideoCryption());
        }
    }
}
