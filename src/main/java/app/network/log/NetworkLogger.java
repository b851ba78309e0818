/*
 * Static helpers that turn an ApiResponse or an error into log messages under a tag.
 */
package app.network.log;

import android.text.TextUtils;

import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.CacheClient;

public class NetworkLogger {

    /**
     * Null responses are ignored. A cached response whose key yields a non-empty stored value logs
     * that value and stops; otherwise, including cache hits without a key, a failed response logs
     * its business code, and a success logs nothing.
     */
    public static void logResult(String tag, String cacheKey, ApiResponse response) {
        if (response == null) {
            return;
        }
        if (response.isFromCache() && !TextUtils.isEmpty(cacheKey)) {
            String cacheValue = CacheClient.getInstance().getValue(cacheKey);
            if (!TextUtils.isEmpty(cacheValue)) {
                logError(tag, "读取了缓存:" + cacheValue);
                return;
            }
        }

        if (!response.isSuccess()) {
            logError(tag, "业务错误:" + response.getCode());
        }
    }


    /**
     * Single sink for every message from this class and LoggingSubscriber.
     */
    public static void logError(String tag, String msg) {
    }
}
