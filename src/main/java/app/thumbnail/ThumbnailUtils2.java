package app.thumbnail;

import android.net.Uri;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThumbnailUtils2 {

    //LruCache
    private static ThumbLruCache<String, String> cache = new ThumbLruCache<>(8);

    public static String md5(String string) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            // getBytes uses the platform default charset, so the hash depends on it for non-ASCII
            // paths.
            digest.update(string.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (byte aMessageDigest : messageDigest) {
                // Each byte becomes two lowercase hex digits, giving a 32-character string.
                hexString.append(String.format("%02x", aMessageDigest));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            //ignore
        }
        // Only reached when MD5 is unavailable; the input is returned unchanged.
        return string;
    }

    public static String extractVideoName(String url) {
        //先判断是否结尾是mp4，然后在找名字
        Matcher m = Pattern.compile("/([\\w]+)\\.mp4").matcher(url);
        if (m.find()) {
            return m.group(1);
        } else {
            return null;
        }
    }

    /**
     * 去掉本地server服务地址前缀 http://127.0.0.1:端口/
     */
    public static String stripLocalPrefix(String url) {
        //是否是本地server服务
        if (url.startsWith("http://127.0.0.1")) {
            Matcher m = Pattern.compile("http://127.0.0.1:\\d{1,5}/").matcher(url);
            if (m.find()) {
                //http://127.0.0.1:8086
                String url2 = m.group();
                url = url.replaceAll(url2, "");
            }
        }
        return url;
    }


    /**
     * Returns the cached key, an MD5 hex string, a file name, "" for an empty path or an unhandled
     * scheme, or null when a file URL has no matching .mp4 name. The cache holds up to eight
     * paths.
     */
    public static String getThumbnail(String videoPath) {
        String md5 = "";
        if (!TextUtils.isEmpty(videoPath)) {
            if (null != cache) {
                md5 = cache.get(videoPath);
            }
            if (!TextUtils.isEmpty(md5)) {
                return md5;
            }

            String path = stripLocalPrefix(videoPath);
            Uri uri = Uri.parse(path);
            String firstSchem = uri.getScheme();
            // A stripped local-server URL has no scheme here, so it gets no key.
            if ("http".equals(firstSchem) || "https".equals(firstSchem) || "widevine".equals(firstSchem)) {
                md5 = md5(path);
            } else {
                if ("file".equals(firstSchem)) {
                    md5 = extractVideoName(path);
                }
            }
            // Empty and null results are not cached, so those paths are recomputed on every call.
            if (!TextUtils.isEmpty(md5)) {
                cache.put(videoPath, md5);
            }
        }
        return md5;
    }
}
