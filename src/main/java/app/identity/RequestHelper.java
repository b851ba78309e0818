/*
 * Builds the common request headers, extracts request bodies and optionally decrypts or hashes
 * them, and signs parameter maps for an OkHttp client. buildHeaders draws device data from
 * DeviceInfo and project data from ProjectConfig, keyed by channel. The body path runs
 * resolveEncryptor and then decryptBody, which uses isPlainText to choose between raw and gzip
 * reading and calls CryptoUtils to decrypt and hash. signParams reuses mapToQueryString; the
 * shared static state is the lazily created session id and the device-id flag that setDebug
 * switches.
 */
package app.identity;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.EncryptConfig;
import com.ralbetec.jalnoren.network.NetworkFactory;

import java.io.EOFException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import encrypt.EncryptType;
import app.log2.LanguageUtils;
import app.platform.PlatformConfig;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

public class RequestHelper {
    private static final Charset utf8Charset = Charset.forName("UTF-8");
    /**
     * Created on the first getSessionId call and kept for the life of the process, so every header
     * map built afterwards carries the same SessionID.
     */
    static String sessionId = "";
    static String sessionTag = "";
    /**
     * When true, buildHeaders leaves out the device identifier entries; the flag is read each time
     * headers are built.
     */
    public static boolean disableDeviceIds = false;

    @SuppressLint("MissingPermission")
    public static Map<String, String> buildHeaders(String channel) {
        // A new map is built on every call, so the session id, locale and flags are read at call
        // time.
        Map<String, String> map = new HashMap<>(64);
        if (!disableDeviceIds) {
            map.put("Net", DeviceInfo.getNetworkTypeCode());
            map.put("Mac", DeviceInfo.getMacAddress());
            map.put("Serial", DeviceInfo.getSerial());
            map.put("AndroidId", DeviceInfo.getAndroidId(ModuleManager.getAppContext()));
            map.put("IMEI", DeviceInfo.getImei());
        }
        map.put("DeviceModel", DeviceInfo.getDeviceModel());
        map.put("OSType", "2");
        map.put("DeviceType", DeviceInfo.getScreenType());
        map.put("PlatForm", "11");
        map.put("OSVer", DeviceInfo.getOsVersion());
        // Width and height are joined with '*', giving for example "1080*1920".
        map.put("Screen", String.format("%s*%s", DeviceInfo.getScreenWidth(), DeviceInfo.getScreenHeight()));
        map.put("OpenID", DeviceInfo.getUuid());
        String uniqueId = DeviceInfo.getUniqueId();
        // MCC is added only when a unique id exists, and AppLang below follows the same rule.
        if (!TextUtils.isEmpty(uniqueId)) {
            map.put("MCC", uniqueId);
        }
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        map.put("Country", country);
        // Formed as language-country, for example "en-US"; a locale with no country gives "en-".
        map.put("DeviceLang", joinWithDash(language, country));
        String languageTag = LanguageUtils.getLanguageTag();
        if (!TextUtils.isEmpty(languageTag)) {
            map.put("AppLang", languageTag);
        }
        map.put("Lang", LanguageUtils.getNormalizedLanguage());
        // Sent as the raw offset in seconds, which ignores daylight saving: UTC+8 is 28800000 ms
        // and is sent as "28800".
        map.put("TimeZone", String.valueOf(TimeZone.getDefault().getRawOffset() / 1000));
        map.put("ProjectID", ProjectConfig.getProjectIdFor(channel));
        map.put("CHID", ProjectConfig.getChannelIdFor(channel));
        map.put("CHCode", ProjectConfig.getChannelCodeFor(channel));
        map.put("VerID", DeviceInfo.getDeviceIdFor(channel));
        map.put("VerCode", DeviceInfo.getDeviceNameFor(channel));
        map.put("SdkVerID", "0");
        map.put("SdkVer", "");
        map.put("PackageName", DeviceInfo.getPackageNameFor(channel));
        map.put("DeviceName", DeviceInfo.getBluetoothName());
        // Sub-product mode takes priority over the platform-project case; when neither holds, the
        // three S* headers are absent.
        if (ProjectConfig.isSpecialMode()) {
            map.put("SProductID", PlatformConfig.SubProduct.getProductId());
            map.put("SVerID", PlatformConfig.SubProduct.getVersionId());
            map.put("SVerCode", PlatformConfig.SubProduct.getVersionCode());
        } else if (ProjectConfig.isPlatformProject(channel)) {
            map.put("SProductID", String.valueOf(ProjectConfig.getProductId()));
            map.put("SVerID", DeviceInfo.getDeviceId());
            map.put("SVerCode", DeviceInfo.getDeviceName());
        }
        map.put("SessionID", getSessionId());
        map.put("HeadVerID", "31");
        map.put("IsDebug", NetworkFactory.getDefaultClient().isDebug() ? "1" : "0");
        return map;
    }

    public static EncryptConfig resolveEncryptor(Request request) {
        // The header value names an EncryptConfig class. When it equals the one business XXTEA
        // header name and the default client holds a business header, that shared instance is
        // reused instead of creating a new one.
        String header = request.header("dynamic-header");
        EncryptConfig interceptor = null;
        try {
            if (!TextUtils.isEmpty(header)) {
                if (NetworkFactory.getDefaultClient().getBusinessHeader() != null && "com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader".equals(header)) {
                    interceptor = NetworkFactory.getDefaultClient().getBusinessHeader();
                } else {
                    // Any other name is loaded reflectively and needs a public no-argument
                    // constructor. A failed load or cast is printed, and null is returned.
                    interceptor = (EncryptConfig) Class.forName(header).newInstance();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return interceptor;
    }

    public static String decryptRequest(Request request) {
        EncryptConfig interceptor = resolveEncryptor(request);
        // No key is passed, so decryptBody never decrypts here and the chosen type has no effect.
        // The result is the hash of the body text, or of "" when there is no body.
        return decryptBody(request, interceptor != null ? interceptor.getEncryptType() : EncryptType.XXTEA, null, true);
    }

    /**
     * Returns "" for a null request or a zero-length body. Multipart bodies are read as-is and
     * never decrypted. With a key, AES bodies are hashed rather than decrypted. Errors are
     * swallowed, leaving whatever result held. With hashResult set, even an empty result is hashed.
     */
    public static String decryptBody(Request request, EncryptType encryptType, String key, boolean hashResult) {
        String result = "";
        if (request == null) {
            return result;
        }
        try {
            RequestBody body = request.body();
            // A contentLength() of -1 (unknown length) is not zero, so such bodies are still read.
            if (body == null || body.contentLength() == 0) {
                return result;
            }
            Buffer buffer = new Buffer();
            // Writes the whole body into an in-memory buffer before it is inspected.
            body.writeTo(buffer);
            if (body instanceof MultipartBody) {
                result = new String(buffer.readByteArray());
            } else {
                byte[] bytes;
                // A body whose first characters include non-whitespace control bytes is read as
                // gzip; a gzip stream begins with such a byte.
                if (isPlainText(buffer)) {
                    bytes = buffer.readByteArray();
                } else {
                    BufferedSource gzipBuffer = Okio.buffer(new GzipSource(buffer));
                    bytes = gzipBuffer.readByteArray();
                    gzipBuffer.close();
                }
                if (!TextUtils.isEmpty(key)) {
                    // Non-AES types go through CryptoUtils.decrypt, so XXTEA text that fails its
                    // Base64 test comes back unchanged and NONE returns the text as read.
                    result = (encryptType == null || EncryptType.AES != encryptType) ? CryptoUtils.decrypt(encryptType, key, new String(bytes)) : CryptoUtils.hash(new String(bytes));
                } else {
                    result = new String(bytes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashResult ? CryptoUtils.hash(result) : result;
    }

    public static String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            // Gives 32 hex characters: the 36-character UUID string with its four dashes removed.
            sessionId = UUID.randomUUID().toString().replaceAll("-", "");
        }
        return sessionId;
    }

    public static String signParams(Map<String, String> map, String sk) {
        // Removes any existing signature from the caller's map, changing it in place, so an old
        // signature never feeds into the new one.
        if (map != null && map.containsKey("SignatureMD5")) {
            map.remove("SignatureMD5");
        }
        // Every entry is included, unencoded and in the map's iteration order; then the whole
        // string is lowercased and sk is appended unchanged. For a map iterating {A=1, b=""} with
        // sk "k", the hashed text is "a=1&b=k", so a sorted map gives a stable signature.
        return CryptoUtils.hash(mapToQueryString(true, map, false).toLowerCase(Locale.ENGLISH) + sk);
    }

    private static boolean isPlainText(Buffer buffer) throws EOFException {
        try {
            Buffer prefix = new Buffer();
            // copyTo leaves the source buffer intact, so the full body can still be read
            // afterwards; at most 64 bytes are sampled.
            buffer.copyTo(prefix, 0, buffer.size() < 64 ? buffer.size() : 64);
            // Only the first 16 code points are checked; a shorter body exhausts the prefix and
            // counts as plain text.
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    public static String mapToJson(boolean isIncludeEmpty, Map<String, String> headers, boolean needUrlEncode) {
        if (headers == null || headers.size() == 0)
            return "";
        // A plain HashMap is used, so the JSON key order does not follow the input map.
        Map<String, String> linkedMap = new HashMap<>();
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            if (isIncludeEmpty || !TextUtils.isEmpty(value)) {
                if (needUrlEncode) {
                    // The single-argument URLEncoder.encode uses the platform default charset.
                    value = URLEncoder.encode(value);
                }
                linkedMap.put(key, value);
            }
        }
        try {
            return GsonUtils.toJson(linkedMap, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (Exception e) {
            // If the typed serialisation fails, Gson retries and infers the type from the map
            // itself.
            return GsonUtils.toJson(linkedMap);
        }
    }

    public static String mapToQueryString(boolean ignoreEmpty, Map<String, String> headers, boolean needUrlEncode) {
        if (headers == null || headers.size() == 0)
            return "";

        StringBuilder sb = new StringBuilder();
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            // True keeps empty values as "key=" and false drops them: {a="", b="2"} gives "a=&b=2"
            // or "b=2".
            if (ignoreEmpty || !TextUtils.isEmpty(value)) {
                sb.append(key).append("=");
                if (needUrlEncode) {
                    value = URLEncoder.encode(value);
                }
                // Without encoding, a null value that is kept is written as the text "null".
                sb.append(value).append("&");
            }
        }
        // drop the trailing "&", if anything was appended
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    private static String joinWithDash(String part1, String part2) {
        return part1 + "-" + part2;
    }

    /**
     * Sets whether device identifiers (network, MAC, serial, Android ID, IMEI) are left out of the headers.
     *
     * @param value true to leave device identifiers out, false to include them
     */
    public static void setDebug(boolean value) {
        disableDeviceIds = value;
    }
}
