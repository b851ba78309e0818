/*
 * Fetches remote configuration and pushes the result into the HTTP retry and host policies and
 * into the downloader. initConfig gathers device and app details into a PostData and posts it as
 * JSON. Through the callback, it hands each ConfigData it receives to saveConfig and
 * configDownload. A failed request is retried once against a second host, tracked by a counter on
 * the shared instance.
 */
package com.rallerel.player.config;

import android.content.Context;
import android.support.annotation.Nullable;

import com.rallerel.imgo.net.ImgoHttpCallBack;
import com.rallerel.imgo.net.ImgoHttpParams;
import com.rallerel.imgo.util.AppBaseInfoUtil;
import com.rallerel.player.widget.ImgoPlayer;
import com.cyvenor.downloader.DownloadManager;
import com.cyvenor.json.JsonUtil;
import com.cyvenor.task.TaskStarter;
import com.cyvenor.task.http.HttpParams;
import com.cyvenor.task.http.host.DefaultHostPolicy;
import com.cyvenor.task.http.retry.DefaultRetryPolicy;

import java.util.ArrayList;
import java.util.List;

public class ConfigManager {

    public static ConfigManager instance;
    public Context mContext;

    private ConfigManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Creates the shared instance lazily; the context from the first call is kept, and contexts
     * passed on later calls are ignored.
     */
    public static ConfigManager getInstance(Context mContext) {
        if (instance == null) {
            instance = new ConfigManager(mContext);
        }
        return instance;
    }

    /**
     * 初始化配置项
     */
    public void initConfig(){
        TaskStarter taskStarter = new TaskStarter(mContext);
        if (taskStarter == null) {
            return;
        }

        PostData postData = new PostData();
        postData.osType = "android";
        postData.versionCode = AppBaseInfoUtil.getVersionCode();
        postData.device = AppBaseInfoUtil.getModel();
        postData.osVersion = AppBaseInfoUtil.getOsVersion();
        postData.userId = AppBaseInfoUtil.getUUId();
        postData.ticket = AppBaseInfoUtil.getTicket();
        postData.channel = AppBaseInfoUtil.getChannel();
        postData.appVersion = AppBaseInfoUtil.getVersionName();
        postData.mac = AppBaseInfoUtil.getDeviceId();
        postData.cpuinfo = AppBaseInfoUtil.getCpuType();
        postData.imgoplayerVersion = ImgoPlayer.getVersion();
        postData.chipMf = AppBaseInfoUtil.getChipMf();

        // The whole PostData becomes one JSON string, sent as the body field "args"; its models
        // list is left at the empty default.
        String data = JsonUtil.objectToJsonString(postData, PostData.class);

        ImgoHttpParams params = new ImgoHttpParams();
        params.put("args", data, HttpParams.Type.BODY);

        // 第一次失败后改用备用域名重试
        String url = getConfigRetryNum == 0 ? "https://mobile.api.cyvenor.com/mobile/getConfig" : "https://mobile1.api.cyvenor.com/mobile/getConfig";
        List<String> list = new ArrayList<>();
        list.add("args");
        taskStarter.setHttpCacheExcludedFormKeys(list).startTask(url, params, new ImgoHttpCallBack<ConfigData>() {

            // previewCache and success both go through handlerConfig, so whichever delivery
            // arrives applies the config the same way, and a second delivery applies it again.
            @Override
            public void previewCache(ConfigData data) {
                handlerConfig(data);
            }

            private void handlerConfig(ConfigData data) {
                saveConfig(data);
                configDownload(data);
            }

            @Override
            public void success(ConfigData data) {
                // 处理数据
                handlerConfig(data);
            }

            @Override
            public void failed(int errCode, int subErrCode, @Nullable String errMessage, @Nullable Throwable throwable) {
                if (throwable != null) {
                    throwable.printStackTrace();
                }
                // Only the first failure retries: the counter goes from 0 to 1 before initConfig
                // reruns, so the rerun uses the second URL and a second failure stops here. The
                // counter is never reset, so later initConfig calls go straight to the second URL.
                if (getConfigRetryNum == 0) {
                    getConfigRetryNum ++;
                    initConfig();
                }
            }
        });
    }

    private int getConfigRetryNum = 0;

    /**
     * 保存已配置选项
     */
    public void saveConfig(ConfigData data) {
        if (data == null) {
            return;
        }

        DefaultRetryPolicy.setRetryConfig(data.netRetry);
        DefaultHostPolicy.setRetryConfig(data.n_netRetry);
    }

    /**
     * 配置下载器
     */
    private void configDownload(ConfigData data) {
        String configJson = JsonUtil.objectToJsonString(data, ConfigData.class);
        DownloadManager.getInstance().downloaderSetServerConfig(configJson);
    }
}
