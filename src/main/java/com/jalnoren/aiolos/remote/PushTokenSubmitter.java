/*
 * Caches the push token and its type in CacheStore and posts them to the push-token endpoint only
 * when the init cache exists and the pair differs from what is cached. uploadPushToken first
 * rejects an empty token or a type of -1; saveTokenIfChanged then stores the pair and decides
 * whether to post. A PushTokenBean is sent as Gson JSON. When the post fails (IO error or
 * non-success status), the cached token is cleared and the failure is marked, so a later call with
 * the same token counts as changed and is sent again.
 */
package com.jalnoren.aiolos.remote;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.aiolos.data.CacheStore;
import com.jalnoren.aiolos.net.HttpClient;
import com.jalnoren.aiolos.pojo.PushTokenBean;
import com.jalnoren.aiolos.service.PushTokenService;
import com.jalnoren.aiolos.util.ApiUrls;
import com.jalnoren.aiolos.util.Logger;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * @描述 推送token和token类型的缓存与上传
 */
public class PushTokenSubmitter implements PushTokenService {

    /**
     * Returns true only when the init cache exists and the token or type differs from the cached
     * pair; uploadPushToken posts only on true. Example: cached ("abc", 1) with a call ("abc", 2)
     * overwrites the pair and returns true.
     */
    private boolean saveTokenIfChanged(String token, int tokenType) {
        boolean isTokenStorageSkipped = false;
        String registrationInfo = CacheStore.getInstance().getCache();
        if (TextUtils.isEmpty(registrationInfo)) {
            Logger.info("推送:设备未初始化，延时处理,记录数据");
            // Before the init cache exists, the pair is stored but the result stays false, so
            // nothing is posted on this call.
            CacheStore.getInstance().saveToken(token);
            CacheStore.getInstance().saveTokenType(tokenType);
            isTokenStorageSkipped = false;
        } else {
            String tokenCache = CacheStore.getInstance().getToken();
            //先保证token跟接收过来的一致
            int tokenTypeCache = CacheStore.getInstance().getTokenType();
            //再保证token类型跟接收过来的一致
            if (token.equals(tokenCache) && tokenType == tokenTypeCache) {
                //如果数据都一样，则不做处理
                isTokenStorageSkipped = false;
            } else {
                //如果数据不一样，则覆盖保存
                CacheStore.getInstance().saveToken(token);
                CacheStore.getInstance().saveTokenType(tokenType);
                isTokenStorageSkipped = true;
            }
        }
        return isTokenStorageSkipped;
    }

    private boolean isTokenInvalid(String token, int tokenType) {
        // A null or empty token, or the type marker -1, stops the upload before anything is
        // cached.
        return TextUtils.isEmpty(token) || tokenType == -1;
    }

    /**
     * 提交pushToken到服务器
     */
    @Override
    public void uploadPushToken(String token, int tokenType) {
        //pushToken和push类型 都不能为空
        if (isTokenInvalid(token, tokenType)) {
            Logger.infoWithTag("推送:", "数据异常");
            return;
        }

        //之前已缓存相同数据 直接返回 避免重复上传
        boolean isTokenStorageSkipped = saveTokenIfChanged(token, tokenType);
        // 跟本地存过的推送token和推送type不一样，就走上传pushToken操作，如果一样，就return
        if (!isTokenStorageSkipped) {
            // False covers both a missing init cache and an unchanged pair, so neither leads to a
            // request.
            return;
        }

        PushTokenBean bean = new PushTokenBean();
        bean.setToken(token);
        bean.setTokenType(tokenType);
        String dataStr = new Gson().toJson(bean);
        HttpClient.getInstance().post(ApiUrls.getPushTokenUrl(), dataStr, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                //上传失败，则清空缓存的token数据
                Logger.info("推送:数据onError:" + e.getMessage());
                // Clearing the token makes the next comparison in saveTokenIfChanged unequal, so
                // the same token is posted again on the next call.
                CacheStore.getInstance().clearToken();
                CacheStore.getInstance().markTokenUploadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-success HTTP status clears the cached token, so the same token is
                    // sent again on the next call.
                    if (response.isSuccessful()) {
                        Logger.info("推送:数据提交完成");
                    } else {
                        CacheStore.getInstance().clearToken();
                        CacheStore.getInstance().markTokenUploadFailed();
                    }
                } catch (Exception e) {
                    // An exception while handling the response is only printed and leaves the
                    // cached token in place.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String getCachedToken() {
        return CacheStore.getInstance().getToken();
    }

    @Override
    public int getCachedTokenType() {
        return CacheStore.getInstance().getTokenType();
    }

    /**
     * The context is not kept; all state lives in the CacheStore singleton.
     */
    public PushTokenSubmitter(Context context) {}

}
