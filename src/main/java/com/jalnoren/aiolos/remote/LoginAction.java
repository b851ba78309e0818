/*
 * Keeps the account's login state (account id, login signature, VIP type, VIP start and end times)
 * in shared preferences and brings the init cache held by CacheStore into line with it.
 * saveLoginState is the entry point: it runs all five setters, then on account id 0 removes
 * userOffset and userRegister from the cached map, and otherwise checks that the cached userOffset
 * is a positive number, calling the login endpoint and merging its data into the cache when it is
 * not. Both paths read the cache through readUserCache, which asks InitManager's reporter to
 * request init again when the cache is empty or unreadable. Each setter removes its key instead of
 * storing a zero or empty value, so the getters then return their defaults.
 */
package com.jalnoren.aiolos.remote;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalnoren.aiolos.AiolosConfig;
import com.jalnoren.aiolos.analytics.InitManager;
import com.jalnoren.aiolos.data.CacheStore;
import com.jalnoren.aiolos.net.HttpClient;
import com.jalnoren.aiolos.service.AccountService;
import com.jalnoren.aiolos.util.ApiUrls;
import com.jalnoren.aiolos.util.Logger;
import com.jalnoren.aiolos.util.NetworkUtil;
import com.jalnoren.aiolos.util.SpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * @aiolos - 账号服务
 *
 * @描述 - 处理账号登录、存储会员信息
 */
public class LoginAction implements AccountService {

    /**
     * Used for the network check and for the SpUtils calls that take a context.
     */
    private Context context;

    public LoginAction(Context context) {
        this.context = context;
    }

    @Override
    public void saveLoginState(long accountId, String loginSignature, int vipType, long vipStartTime, long vipEndTime) {
        // Without a network connection the method returns before any setter runs, so the stored
        // id, signature and VIP values stay as they were.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        //先将参数存起来
        setAccountId(accountId);
        setLoginSignature(loginSignature);
        setVipType(vipType);
        setVipStartTime(vipStartTime);
        setVipEndTime(vipEndTime);

        // An account id of 0 marks a logout: saveLoginState(0, "", 0, 0, 0) removes all five
        // preference keys and then strips the user fields from the init cache.
        if (accountId == 0) {
            Logger.info("【账号】:accountId = 0，是退出账号操作");
            clearUserCache();
        } else {
            Logger.info("【账号】:accountId != 0，是登录账号操作");
            // Runs after the setters, so the new account id is already in AiolosConfig and
            // preferences when the cache is checked.
            checkUserOffset();
        }
    }

    @Override
    public long getAccountId() {
        // The default 0 matches setAccountId removing the key, so after a logout this reads back
        // 0.
        return SpUtils.getLong(context, "spf_key_account_id", 0);
    }

    /**
     * 设置accountId，为0时移除存储的accountId
     *
     * @param newAccountId
     */
    @Override
    public void setAccountId(final long newAccountId) {
        // The static copy is updated in both branches, so in-memory code sees 0 after a logout
        // even though the preference key is removed rather than written.
        AiolosConfig.accountId = newAccountId;

        if (newAccountId == 0) {
            SpUtils.remove("spf_key_account_id");
        } else {
            SpUtils.putLong(context, "spf_key_account_id", newAccountId);
        }
        Logger.info("LoginActionImpl:设置accountid = " + newAccountId);
    }


    /**
     * 存储登录签名
     *
     * @param signature
     */
    @Override
    public void setLoginSignature(String signature) {
        // A null or empty signature removes the key, and getLoginSignature then falls back to "".
        if (TextUtils.isEmpty(signature)) {
            SpUtils.remove("spf_key_login_signature");
        } else {
            SpUtils.putString(context, "spf_key_login_signature", signature);
        }

        // Only logs whether the signature is empty, not the signature itself.
        Logger.info("LoginActionImpl:设置loginSignature, isEmpty = " + TextUtils.isEmpty(signature));
    }


    /**
     * 设置会员类型
     *
     * @param vipType
     */
    @Override
    public void setVipType(int vipType) {
        // Zero removes the key; getVipType's default of 0 makes the round trip return the same
        // value.
        if (vipType == 0) {
            SpUtils.remove("spf_key_vip_type");
        } else {
            SpUtils.putInt(context, "spf_key_vip_type", vipType);
        }

        Logger.info("LoginActionImpl:设置vipType = " + vipType);
    }


    /**
     * 设置vip开始时间
     *
     * @param vipStartTime
     */
    @Override
    public void setVipStartTime(long vipStartTime) {
        // Zero removes the key so getVipStartTime returns its 0L default.
        if (vipStartTime == 0) {
            SpUtils.remove("spf_key_vip_start_time");
        } else {
            SpUtils.putLong("spf_key_vip_start_time", vipStartTime);
        }

        Logger.info("LoginActionImpl:设置VipStartTime = " + vipStartTime);
    }

    /**
     * 设置VIP结束时间
     *
     * @param vipEndTime
     */
    @Override
    public void setVipEndTime(long vipEndTime) {
        // Zero removes the key so getVipEndTime returns its 0L default.
        if (vipEndTime == 0) {
            SpUtils.remove("spf_key_vip_end_time");
        } else {
            SpUtils.putLong("spf_key_vip_end_time", vipEndTime);
        }

        Logger.info("LoginActionImpl:设置VipEndTime = " + vipEndTime);
    }


    /**
     * 获取登录签名
     *
     * @return
     */
    @Override
    public String getLoginSignature() {
        // Returns "" when no signature is stored, which is also the case after a logout.
        return SpUtils.getString("spf_key_login_signature", "");
    }

    /**
     * 获取vip结束时间
     *
     * @return
     */
    @Override
    public long getVipEndTime() {
        return SpUtils.getLong("spf_key_vip_end_time", 0L);
    }

    /**
     * 获取会员类型
     *
     * @return
     */
    @Override
    public int getVipType() {
        return SpUtils.getInt(context, "spf_key_vip_type", 0);
    }

    /**
     * 获取vip开始时间
     *
     * @return
     */
    @Override
    public long getVipStartTime() {
        return SpUtils.getLong(context, "spf_key_vip_start_time", 0L);
    }

    /**
     * 退出账号时调用，移除缓存里面的userOffset和userRegister
     */
    private void clearUserCache() {
        Logger.info("【账号】:开始清空初始化缓存数据中的userOffset和userRegister");

        Map<String, String> map = readUserCache();
        // readUserCache has already asked for the init report again, so this path only stops.
        if (map == null) {
            Logger.info("【账号】:clearUserOffsetData map为空 异常情况，终止接下来逻辑");
            return;
        }
        // Only these two keys are removed; every other cached entry is kept, and removing a key
        // that is absent changes nothing.
        map.remove("userOffset");
        map.remove("userRegister");
        // The whole remaining map is serialized and replaces the previous cache text.
        String jsonStr = new Gson().toJson(map);
        CacheStore.getInstance().saveCache(jsonStr);

        Logger.info("【账号】:清空初始化缓存数据中的userOffset和userRegister");
    }


    /**
     * Returns the init cache as a string map. It returns null when the cache is empty, cannot be
     * parsed as a string map, or parses to null, such as the JSON text null, and in all these cases
     * it first requests the init report again.
     * Callers only need to stop.
     */
    @Nullable
    private static Map<String, String> readUserCache() {
        String cacheStr = CacheStore.getInstance().getCache();
        if (TextUtils.isEmpty(cacheStr)) {
            Logger.info("【账号】:初始化缓存数据Str为空，尝试重新请求初始化报道接口，接下来逻辑终止");
            InitManager.getInstance().getPromoteReporter().requestInitAgain();
            return null;
        }
        Logger.info("【账号】:存在初始化缓存数据，查看是否存在userOffset");

        Map<String, String> map;
        try {
            // Malformed JSON arrives here as a JsonParseException subclass and is handled like a
            // null result below.
            map = new Gson().fromJson(cacheStr, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (JsonParseException e) {
            map = null;
        }
        // Also reached when the cache text is the JSON literal null, which Gson turns into a null
        // map.
        if (map == null) {
            Logger.info("【账号】:初始化缓存数据Map为空，尝试重新请求初始化报道接口，接下来逻辑终止");
            InitManager.getInstance().getPromoteReporter().requestInitAgain();
            return null;
        }
        return map;
    }

    /**
     * @描述 检查缓存中的userOffset是否存在且大于0
     * 如果不是 则重新请求一次登录接口，并将返回的数据合并到缓存中
     */
    private void checkUserOffset() {
        Logger.info("【账号】:检查userOffset");

        Map<String, String> map = readUserCache();
        if (map == null) {
            Logger.info("【账号】:checkUserData map为空 异常情况，终止接下来逻辑");
            return;
        }

        // A true result means the offset is missing, unparseable or not positive. Examples:
        // {"userOffset":"12"} sends no request, while "0", "-3" or "abc" all lead to requestLogin.
        boolean isNeedRequestLoginAgain = isUserOffsetInvalid(map);
        if (isNeedRequestLoginAgain) {
            Logger.info("【账号】:userOffset为空或者异常数据，触发loginAction请求");
            requestLogin();
        } else {
            Logger.info("【账号】:userOffset值存在且大于0，不触发loginAction请求");
        }
    }

    /**
     * Sends a GET to the login URL with no parameters. On a successful response whose resultCode
     * is "0", the data object is read as a string map and laid over the current cache. A network
     * failure is only logged and is not retried.
     */
    private void requestLogin() {
        Logger.info("【账号】:loginAction请求");
        HttpClient.getInstance().get(ApiUrls.getLoginUrl(), null, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.info("LoginActionImpl:数据onError:" + e.getMessage());

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        JSONObject json = HttpClient.getInstance().parseResponse("LoginActionImpl:", response);
                        String resultCode = json.optString("resultCode");
                        // optString returns "" when resultCode is missing, so only an explicit "0"
                        // leads to the merge.
                        if (resultCode.equalsIgnoreCase("0")) {
                            JSONObject jsonData = json.optJSONObject("data");
                            String dataJson = jsonData.toString();
                            if (TextUtils.isEmpty(dataJson))
                                return;
                            Map<String, String> serverMap = new Gson().fromJson(dataJson, new TypeToken<Map<String, String>>() {
                            }.getType());
                            if (serverMap.isEmpty()) {
                                return;
                            }

                            //读取之前缓存的数据
                            String cacheStr = CacheStore.getInstance().getCache();
                            if (TextUtils.isEmpty(cacheStr)) return;
                            Map<String, String> cacheMap = new Gson().fromJson(cacheStr, new TypeToken<Map<String, String>>() {
                            }.getType());
                            // If the cache has been emptied in the meantime, the server data is
                            // dropped instead of becoming the whole cache.
                            if (cacheMap == null || cacheMap.isEmpty())
                                return;

                            // Cache entries go in first and server entries second, so the server
                            // wins on shared keys: cache {userOffset:"0", a:"1"} plus server
                            // {userOffset:"5"} gives {userOffset:"5", a:"1"}.
                            Map<String, String> map = new HashMap<>();
                            //之前的缓存数据  +  服务器获取的数据 ，合并
                            map.putAll(cacheMap);
                            map.putAll(serverMap);

                            String listStr = new Gson().toJson(map);
                            //将数据将存入到缓存中
                            CacheStore.getInstance().saveCache(listStr);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while parsing or merging is only printed, and the cache keeps
                    // its previous text.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 检查获取到的userOffset
     *
     * @param map
     * @return
     */
    private boolean isUserOffsetInvalid(Map<String, String> map) {
        // Starts as invalid; only a present, parseable and positive userOffset sets it to false.
        boolean isInvalid = true;
        if (map == null) {
            return isInvalid;
        }
        try {
            String userOffset = map.get("userOffset");
            if (userOffset == null || TextUtils.isEmpty(userOffset)) {
                return isInvalid;
            }

            // A non-numeric value such as "abc" throws NumberFormatException, which the catch
            // below absorbs, leaving the result true.
            long offset = Long.parseLong(userOffset);
            Logger.info("【账号】:userOffset:" + offset);
            // Zero and negative offsets count as invalid.
            if (offset > 0) {
                isInvalid = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInvalid;
    }
}
