/*
 * Sends user tag data to the server and writes the userTag it returns into the init cache.
 * updateUserTag needs the init cache: without it, it asks InitManager's reporter to request init
 * again and drops the tags. Otherwise it builds a UserTagEntry into the shared field, and
 * submitUserTag posts that entry as Gson JSON. When the response has resultCode "0" and a
 * non-empty userTag, the cache is read again, its userTag key is set, and the map is written back.
 */
package com.jalnoren.aiolos.remote;

import android.text.TextUtils;

import com.jalnoren.aiolos.analytics.InitManager;
import com.jalnoren.aiolos.data.CacheStore;
import com.jalnoren.aiolos.net.HttpClient;
import com.jalnoren.aiolos.pojo.UserTagEntry;
import com.jalnoren.aiolos.service.UserTagService;
import com.jalnoren.aiolos.util.ApiUrls;
import com.jalnoren.aiolos.util.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * @aiolos - 用户标签（userTag）服务
 *
 * @描述 - 将用户标签数据提交给服务器，将服务器返回的userTag值存储起来
 */
public class UserTagUpdater implements UserTagService {

    //需要提交给服务器的对象
    private UserTagEntry tagEntry;

    /**
     * 缓存数据不存在时重新请求初始化报道接口，
     * 否则组装UserTagEntry并执行submitUserTag()
     */
    @Override
    public void updateUserTag(long accountId, String userTagStr, Map<String, String> mapTag) {

        String cacheStr = CacheStore.getInstance().getCache();
        if (TextUtils.isEmpty(cacheStr)) {
            //重新请求的只是promoteReport报道接口，而不是login
            InitManager.getInstance().getPromoteReporter().requestInitAgain();
            return;
        }

        // The field is replaced on every call, so it holds only the latest request's data.
        tagEntry = new UserTagEntry(accountId, userTagStr, mapTag);
        submitUserTag();

    }

    /**
     * 将数据提交给服务器，并把返回的userTag存入缓存
     */
    private void submitUserTag() {

        if (tagEntry == null) return;

        // The body is serialized before the request starts, so a later updateUserTag that replaces
        // tagEntry does not change a request already sent.
        String listStr = new Gson().toJson(tagEntry);
        Logger.info("UpdateUserTagImpl:提交数据:" + listStr);
        HttpClient.getInstance().post(ApiUrls.getUserTagUrl(), listStr, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; the tags are not resent.
                Logger.info("UpdateUserTagImpl:数据onError:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        JSONObject json = HttpClient.getInstance().parseResponse("UpdateUserTagImpl:", response);
                        String resultCode = json.optString("resultCode");
                        // Only an explicit resultCode of "0" updates the cache, because optString
                        // returns "" when the field is missing.
                        if (resultCode.equalsIgnoreCase("0")) {
                            JSONObject jsonData = json.optJSONObject("data");

                            String userTag = jsonData.optString("userTag");
                            if (TextUtils.isEmpty(userTag))
                                return;

                            // The cache is read again after the round trip; if it has been emptied
                            // in the meantime, the returned userTag is dropped.
                            String cacheRezr = CacheStore.getInstance().getCache();
                            if (TextUtils.isEmpty(cacheRezr))
                                return;
                            Map<String, String> dataMap = new Gson().fromJson(cacheRezr, new TypeToken<Map<String, String>>() {
                            }.getType());
                            if (dataMap != null && !dataMap.isEmpty()) {
                                // Replaces any earlier userTag and keeps every other key: cache
                                // {a:"1", userTag:"x"} with a server value "y" becomes {a:"1",
                                // userTag:"y"}.
                                dataMap.put("userTag", userTag);

                                String finalStr = new Gson().toJson(dataMap);
                                if (!TextUtils.isEmpty(finalStr)) {
                                    //将数据将存入到缓存中
                                    CacheStore.getInstance().saveCache(finalStr);
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    // Any failure while parsing or updating is only printed, and the cache keeps
                    // its previous text.
                    e.printStackTrace();
                }
            }
        });
    }
}
