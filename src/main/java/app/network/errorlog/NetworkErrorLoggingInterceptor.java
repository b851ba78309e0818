/*
 * Records failed network calls to a JSON log file when the developer flag is on, and otherwise
 * passes requests straight through. intercept saves a snapshot of the request's cookies and
 * proceeds. Exceptions go to logException as type 1, and responses go to handleResponse, which
 * logs non-200 statuses as type 2 and scans 200 text bodies for business error codes as type 3.
 * Every recorded error goes through saveErrorLog, which rewrites the whole file keyed by host plus
 * path, prints the entry and raises a notification or toast. Bodies of requests carrying a
 * dynamic-header header are decrypted first, using the class that header names.
 */
package app.network.errorlog;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.develop.BBDeveloper;
import com.ralbetec.android.develop.NetworkErrorLogActivity;
import com.ralbetec.android.develop.bean.DeveloperBean;
import com.ralbetec.android.util.ArrayUtils;
import com.ralbetec.android.util.FileIOUtils;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.NotificationUtils;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.NetworkClient;
import com.ralbetec.jalnoren.network.NetworkClientImpl;
import com.ralbetec.jalnoren.network.NetworkFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;

import encrypt.EncryptType;

import app.identity.CryptoUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import org.json.JSONObject;

import app.log2.Logger;
import app.log2.PersistCache;

import developer.settings.NetErrorLog;

import errorlog.ErrorLogEntry;

/**
 * 网络错误日志拦截器
 */
public class NetworkErrorLoggingInterceptor implements Interceptor {
    /**
     * Field names, compared after lower-casing the JSON key, that parseJsonError accepts as the
     * error code of a body.
     */
    private static final String[] codeKeys = {"resultcode", "code"};
    /**
     * Field names, compared after lower-casing the JSON key, that parseJsonError accepts as the
     * error message of a body.
     */
    private static final String[] messageKeys = {"resultmessage", "msg", "message"};
    /**
     * Codes treated as success or expected outcomes: a body whose code is in this list is only
     * traced and never saved. The code string is looked up as is, with no lower-casing.
     */
    private static final String[] whitelistCodes = {"0", "Login", "1003", "captchalogin"
            , "phone_exists", "password_failure", "account_nophone"};
    /**
     * Exception messages that are not logged as errors; the message is lower-cased before the
     * lookup, so "Canceled" is treated like "canceled".
     */
    private static final String[] canceledKeywords = {"canceled"};


    /**
     * Non-developer sessions take the early return, so nothing is read, stored or logged for them.
     * For developers, the cookies the cookie jar would send for this URL are saved as JSON under
     * develop_cookie_info, overwriting the value from the previous request.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        DeveloperBean developerBean = BBDeveloper.getInstance().getDeveloperBean();
        if (developerBean == null || !developerBean.isDeveloper()) {
            return chain.proceed(request);
        }
        // 记录cookie消息
        NetworkClient client = NetworkFactory.getDefaultClient();
        // Only a default client of type NetworkClientImpl exposes its OkHttpClient; any other
        // client skips the cookie snapshot but is still logged below.
        if (client != null && client instanceof NetworkClientImpl) {
            OkHttpClient okHttpClient = ((NetworkClientImpl) client).getHttpClient();
            if (okHttpClient != null) {
                List<Cookie> cookies = null;
                if (okHttpClient.cookieJar() != null) {
                    cookies = okHttpClient.cookieJar().loadForRequest(request.url());
                }
                if (cookies != null && !cookies.isEmpty()) {
                    String cookieInfo = GsonUtils.toJson(cookies);
                    // The store keeps a single snapshot, because every request writes the same
                    // key.
                    PersistCache logWrapper = PersistCache.getNamed("jalnoren_develop");
                    logWrapper.putString("develop_cookie_info", cookieInfo);
                }
            }
        }

        Response response;
        // A failure to proceed is recorded as type 1 with the exception message and then rethrown
        // unchanged, so callers still see the original exception.
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            Logger.logTrace("NetworkErrorLoggingInterceptor", "<-- HTTP EXCEPTION: " + e);
            logException(request, e.getMessage(), 1);
            throw e;
        }
        // The returned response may carry a rebuilt body, because reading the body for error
        // checks consumes it.
        return logResponse(response);
    }

    /**
     * Traces a separator line, then hands non-null responses to handleResponse; a null response
     * passes through as null.
     */
    private Response logResponse(Response response) {
        Logger.logTrace("NetworkErrorLoggingInterceptor", "-------------------------------response-------------------------------");
        if (response == null) {
            return null;
        }
        return handleResponse(response);
    }

    /**
     * A cancelled call is not treated as an error: a message that lower-cases to a
     * canceledKeywords entry is traced and dropped. A null or empty message is still logged, with
     * no text.
     */
    private void logException(Request request, String errorMsg, int type) {
        if (!TextUtils.isEmpty(errorMsg) && ArrayUtils.contains(canceledKeywords, errorMsg.toLowerCase())) {
            Logger.logTrace("NetworkErrorLoggingInterceptor", "白名单内异常: " + errorMsg);
            return;
        }
        String urlKey = getUrlKey(request.url());
        logRequestError(urlKey, errorMsg, type);
    }

    /**
     * 对比请求相同的接口，有则覆盖，没有则追加
     */
    private void saveErrorLog(String urlKey, String code, String message, int type) {
        // If the log file cannot be created, the method returns without saving, printing or
        // notifying.
        boolean isFileExists = FileUtils.createOrExistsFile(NetErrorLog.LOG_PATH);
        if (!isFileExists) {
            Logger.logDebug("NetworkErrorLoggingInterceptor", "日志文件创建失败");
            return;
        }
        // 读取原来日志信息
        String oldLogStr = FileIOUtils.readFile2String(NetErrorLog.LOG_PATH);
        // An empty or missing file starts a new one-element list; otherwise the stored JSON array
        // is parsed back into entries.
        if (TextUtils.isEmpty(oldLogStr)) {
            List<ErrorLogEntry> errorLogList = new ArrayList<>();
            errorLogList.add(new ErrorLogEntry(urlKey, code, message, System.currentTimeMillis(), type));
            FileIOUtils.writeFileFromString(NetErrorLog.LOG_PATH, GsonUtils.toJson(errorLogList));
        } else {
            Type TYPE = new TypeToken<List<ErrorLogEntry>>() {
            }.getType();
            List<ErrorLogEntry> errorLogList = GsonUtils.fromJson(oldLogStr, TYPE);
            boolean isAdd = true;
            // The file holds at most one entry per host-plus-path key. The first entry whose URL
            // equals urlKey is updated in place with the new code, message and time, and it keeps
            // its original type. For example, a type 2 entry later hit by a type 3 error still
            // shows type 2, but with the new code.
            if (errorLogList != null && !errorLogList.isEmpty()) {
                for (ErrorLogEntry entry : errorLogList) {
                    if (urlKey.equals(entry.getUrl())) {
                        isAdd = false;
                        entry.setCode(code);
                        entry.setMessage(message);
                        entry.setTime(System.currentTimeMillis());
                        break;
                    }
                }
            } else {
                // A null or empty parse result starts a fresh list, and writing it replaces
                // whatever the file held.
                errorLogList = new ArrayList<>();
            }

            if (isAdd) {
                errorLogList.add(new ErrorLogEntry(urlKey, code, message, System.currentTimeMillis(), type));
            }
            // The whole list is serialized and written back, so the file grows with the number of
            // distinct keys, not with the number of errors.
            FileIOUtils.writeFileFromString(NetErrorLog.LOG_PATH, GsonUtils.toJson(errorLogList));
        }

        // Printing and notifying follow every save, including repeated errors for a key already in
        // the file.
        printErrorLog(urlKey, code, message, type);
        showErrorNotification();
    }

    /**
     * 将错误日志打印
     */
    private void printErrorLog(String urlKey, String code, String message, int type) {
        Logger.logTrace("NetworkErrorLoggingInterceptor", "----------- 网络请求错误日志 ---------- start");
        Logger.logTrace("NetworkErrorLoggingInterceptor", "url : " + urlKey);
        Logger.logTrace("NetworkErrorLoggingInterceptor", "code : " + code);
        Logger.logTrace("NetworkErrorLoggingInterceptor", "errMsg : " + message);
        // Types 1, 2 and 3 stand for exception, HTTP status and business-code errors; any other
        // type prints no type line.
        switch (type) {
            case 1:
                Logger.logTrace("NetworkErrorLoggingInterceptor", "type : 拦截时抛出的异常");
                break;
            case 2:
                Logger.logTrace("NetworkErrorLoggingInterceptor", "type : http返回的错误");
                break;
            case 3:
                Logger.logTrace("NetworkErrorLoggingInterceptor", "type : 业务逻辑返回的错误");
                break;
        }
        Logger.logTrace("NetworkErrorLoggingInterceptor", "----------- 网络请求错误日志 ---------- end");
    }

    /**
     * With notifications enabled, a PendingIntent that opens NetworkErrorLogActivity is attached
     * to a notification. The fixed number 4097 serves as both the request code and the
     * notification id, and FLAG_UPDATE_CURRENT refreshes any existing intent with that request
     * code.
     */
    private void showErrorNotification() {
        if (NotificationUtils.areNotificationsEnabled()) {
            // Observable.create runs subscribe on the calling interceptor thread; observeOn moves
            // only onNext, and so the notify call, to the main thread.
            Observable.create(new ObservableOnSubscribe<PendingIntent>() {
                @Override
                public void subscribe(ObservableEmitter<PendingIntent> emitter) throws Exception {
                    Intent intent = new Intent(ModuleManager.getAppContext(), NetworkErrorLogActivity.class);
                    PendingIntent pendingIntent = PendingIntent.getActivity(ModuleManager.getAppContext(), 4097,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    emitter.onNext(pendingIntent);
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<PendingIntent>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(PendingIntent pendingIntent) {
                            // Auto-cancel dismisses the notification once it is tapped to open the
                            // log screen.
                            NotificationUtils.notify("NetworkErrorLoggingInterceptor", 4097, new Utils.Func1<Void, NotificationCompat.Builder>() {
                                @Override
                                public Void call(NotificationCompat.Builder builder) {
                                    builder.setContentTitle("检测到网络请求错误")
                                            .setContentText("点击跳转查看")
                                            .setSmallIcon(android.R.mipmap.sym_def_app_icon)
                                            .setContentIntent(pendingIntent)
                                            .setAutoCancel(true);
                                    return null;
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            // The return limits the toast below to devices where notifications are disabled.
            return;
        }
        // Without notification permission, the developer is asked by a long toast posted to the UI
        // thread; any failure showing it is caught and printed.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastUtil.showLongToast(ModuleManager.getAppContext(), "检测到通知权限未打开，请打开开发者模式查看网络请求错误信息");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * An empty host-plus-path key skips both checks. Any status other than 200, including other
     * 2xx codes and redirects, is logged as an HTTP error (type 2), and the response is returned
     * as is. For a 200 response the body is read for errors, and the response is rebuilt around
     * the copy readResponseBody returns.
     */
    private Response handleResponse(Response response) {
        Response.Builder builder = response.newBuilder();
        // The clone built from newBuilder shares the original body, so reading from it reads the
        // original stream.
        Response clone = builder.build();
        String urlKey = getUrlKey(response.request().url());
        if (!TextUtils.isEmpty(urlKey)) {
            if (clone.code() != 200) {
                // http 请求错误
                logHttpError(urlKey, clone, 2);
            } else {
                ResponseBody responseBody = readResponseBody(urlKey, clone);
                if (responseBody != null) {
                    response = response.newBuilder()
                            .body(responseBody)
                            .build();
                }
            }
        }
        return response;
    }


    /**
     * Returns a replacement body only for text-like content, and null otherwise; on null,
     * handleResponse keeps the response it had. The decrypted text is checked for errors, but the
     * replacement holds the raw bodyString, so callers get exactly what the server sent.
     * parseJsonError runs only when parseBusinessError finds no ApiResponse code.
     */
    private ResponseBody readResponseBody(String reqKey, Response response) {
        try {
            if (TextUtils.isEmpty(reqKey) || !HttpHeaders.hasBody(response)) {
                return null;
            }
            if (isTextMediaType(response.body().contentType())) {
                String bodyString = response.body().string();
                String msgBody = decryptBody(response, bodyString);
                // An empty result covers both a failed decryption and an empty body, and neither
                // is checked for errors.
                if (TextUtils.isEmpty(msgBody)) {
                    Logger.logDebug("NetworkErrorLoggingInterceptor", reqKey + "  解析失败");
                } else if (!parseBusinessError(reqKey, msgBody)) {
                    parseJsonError(reqKey, msgBody);
                }
                return ResponseBody.create(response.body().contentType(), bodyString);
            } else {
                Logger.logTrace("NetworkErrorLoggingInterceptor", "\tbody: maybe [file part] , too large too print , ignored!");
            }
        } catch (Exception e) {
            Logger.logDebug("NetworkErrorLoggingInterceptor", e);
        }
        return null;
    }

    /**
     * 记录请求的异常
     */
    private void logRequestError(String reqKey, String msg, int type) {
        // Exceptions are saved with a null code. Any failure while saving is logged and swallowed,
        // so the caller can still rethrow the request's own exception.
        if (!TextUtils.isEmpty(reqKey)) {
            try {
                saveErrorLog(reqKey, null, msg, type);
            } catch (Exception e) {
                Logger.logDebug("NetworkErrorLoggingInterceptor", e);
            }

        }
    }

    /**
     * 记录http错误信息
     */
    private void logHttpError(String reqKey, Response response, int type) {
        // The saved code is the numeric status as text, and the message is the status message plus
        // CRLF plus the full body, e.g. "Not Found\r\n" followed by the body. Long.MAX_VALUE peeks
        // the body with no size cap.
        if (!TextUtils.isEmpty(reqKey) && response != null) {
            try {
                String msg = response.message();
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    // peek 不会消费响应体，返回给调用方的响应仍可读取
                    msg += "\r\n" + response.peekBody(Long.MAX_VALUE).string();
                }
                saveErrorLog(reqKey, String.valueOf(response.code()), msg, type);
            } catch (Exception e) {
                Logger.logDebug("NetworkErrorLoggingInterceptor", e);
            }
        }
    }


    /**
     * 解析错误-2 业务逻辑错误
     */
    private boolean parseBusinessError(String reqKey, String responseBodyStr) {
        // Returns true whenever the body maps to an ApiResponse with a non-null code, whether it
        // was saved or whitelisted, so parseJsonError is skipped. It returns false on a null
        // result, a missing code or a parse failure.
        try {
            ApiResponse result = GsonUtils.fromJson(responseBodyStr, ApiResponse.class);
            if (result != null && result.code != null) {
                if (!ArrayUtils.contains(whitelistCodes, result.code)) {
                    saveErrorLog(reqKey, result.code, result.message, 3);
                } else {
                    Logger.logTrace("NetworkErrorLoggingInterceptor", "白名单内数据: " + responseBodyStr);
                }
                return true;
            }
        } catch (Exception e) {
            Logger.logFormattedError("NetworkErrorLoggingInterceptor", e);
        }
        return false;
    }

    /**
     * 解析错误-3
     */
    private void parseJsonError(String reqKey, String responseBodyStr) {
        // Scans top-level keys case-insensitively for code and message names, and the last
        // matching key in iteration order wins. Both must be found, or the field names that were
        // found are logged and nothing is saved. For example, {"Code":"500","Msg":"x"} is saved as
        // type 3 with code "500" and message "x".
        try {
            JSONObject jsonObject = new JSONObject(responseBodyStr);
            Iterator<String> keys = jsonObject.keys();
            String codeKeyStr = null;
            String messageKeyStr = null;
            while (keys.hasNext()) {
                String key = keys.next();
                if (ArrayUtils.contains(codeKeys, key.toLowerCase())) {
                    codeKeyStr = key;
                }

                if (ArrayUtils.contains(messageKeys, key.toLowerCase())) {
                    messageKeyStr = key;
                }
            }
            if (codeKeyStr != null && messageKeyStr != null) {
                // optString turns non-string values into text, so a numeric 0 becomes "0" and
                // matches the whitelist.
                String code = jsonObject.optString(codeKeyStr, null);
                String message = jsonObject.optString(messageKeyStr, null);

                if (!ArrayUtils.contains(whitelistCodes, code)) {
                    saveErrorLog(reqKey, code, message, 3);
                } else {
                    Logger.logTrace("NetworkErrorLoggingInterceptor", "白名单内数据: " + responseBodyStr);
                }
            } else {
                Logger.logFormattedError("NetworkErrorLoggingInterceptor", "返回的json解析失败: "
                        + "\n code字段名: " + codeKeyStr
                        + "\n msg字段名: " + messageKeyStr
                );
            }
        } catch (Exception e) {
            Logger.logFormattedError("NetworkErrorLoggingInterceptor", e);
            Logger.logDebug("NetworkErrorLoggingInterceptor", "解密失败");
        }
    }

    /**
     * The check is on the request headers: without dynamic-header the data is returned unchanged.
     * Otherwise the header value names a class that supplies both the encryption type and the key;
     * a missing type or key yields null. Any throwable is rethrown unchecked and reaches the catch
     * in readResponseBody.
     */
    private String decryptBody(Response response, String data) {
        String widget = "dynamic-header";
        try {
            Headers headers = response.request().headers();
            if (headers.names() == null || !headers.names().contains(widget)) {
                Logger.logTrace("NetworkErrorLoggingInterceptor", "无加密数据");
                return data;
            }

            String header = headers.get(widget);
            EncryptType type = loadEncryptType(header);
            if (type == null) {
                Logger.logDebug("NetworkErrorLoggingInterceptor", "获取加密类型失败");
                return null;
            }

            String key = loadEncryptKey(type, header);
            if (TextUtils.isEmpty(key)) {
                Logger.logDebug("NetworkErrorLoggingInterceptor", "获取秘钥失败");
                return null;
            }
            return CryptoUtils.decrypt(type, key, data);
        } catch (Throwable e) {
            throw sneakyRethrow(e);
        }
    }

    /**
     * Creates an instance of the named class through its no-argument constructor and calls its
     * public getEncryptType. Any reflection failure, such as an unknown class or a missing method,
     * is logged and gives null.
     */
    private EncryptType loadEncryptType(String cls) {
        try {
            Class<?> clzss = Class.forName(cls);
            Constructor<?> constructor = clzss.getDeclaredConstructor();
            WeakReference<?> ref = new WeakReference(constructor.newInstance());

            return (EncryptType) clzss.getMethod("getEncryptType").invoke(ref.get());
        } catch (Exception e) {
            Logger.logDebug("NetworkErrorLoggingInterceptor", e);
        }
        return null;
    }

    /**
     * Only the XXTEA, AES and BASE types get a key, read from a fresh instance's getXXteaKey. Any
     * other type returns null, which decryptBody treats as a missing key.
     */
    private String loadEncryptKey(EncryptType type, String cls) {
        try {
            if (type == EncryptType.XXTEA || type == EncryptType.AES || type == EncryptType.BASE) {
                Class<?> clzss = Class.forName(cls);
                Constructor<?> constructor = clzss.getDeclaredConstructor();
                WeakReference<?> ref = new WeakReference(constructor.newInstance());

                return (String) clzss.getMethod("getXXteaKey").invoke(ref.get());
            }
        } catch (Exception e) {
            Logger.logDebug("NetworkErrorLoggingInterceptor", e);
        }
        return null;
    }

    private static boolean isTextMediaType(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }

        if (mediaType.type() != null && "text".equals(mediaType.type())) {
            return true;
        }

        String subtype = mediaType.subtype();
        if (subtype != null) {
            subtype = subtype.toLowerCase();
            if (subtype.contains("x-www-form-urlencoded") ||
                    subtype.contains("json") ||
                    subtype.contains("xml") ||
                    subtype.contains("html"))
                return true;
        }

        return false;
    }

    /**
     * 拼接域名和路径
     */
    private String getUrlKey(HttpUrl httpUrl) {
        // Combines the host and the encoded path and drops the scheme, port and query, so calls
        // that differ only in query parameters share one log entry; host h, path /a/b and query
        // x=1 give "h/a/b". A null URL gives the empty key, which every logging path skips.
        return httpUrl != null ? httpUrl.host() + httpUrl.encodedPath() : "";
    }

    // 不经声明直接抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown as is and not wrapped;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
