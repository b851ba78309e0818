/*
 * Builds local file paths for downloaded APKs, audio and video, and matches stored download
 * records by language. Each path builder uses the caller's base directory, or the app's SD-card
 * base path when that is empty, and adds a separator only when needed. Media and video names are
 * the MD5 hex of the title plus an optional language suffix, so the same title in two languages
 * gets two different files.
 */
package app.download4;

import android.net.Uri;
import android.text.TextUtils;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.ObjectUtils;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.jalnoren.android.download.DownloadAlbumBean;
import com.ralbetec.jalnoren.android.download.DownloadInfo;

import app.video.config.VideoDbConfig;

import java.io.File;

public class DownloadPaths {
    public static final String buildApkPath(String basePath, String fileName) {
        String root = TextUtils.isEmpty(basePath) ? SDCardUtils.getBaseFilePath(ModuleManager.getAppContext()) : basePath;

        // A root of "/sdcard/x" gets "/" added before the name, while "/sdcard/x/" does not. This
        // avoids a double slash.
        StringBuffer sb = new StringBuffer(root);
        if (!root.endsWith("/")) {
            sb.append(File.separator);
        }
        sb.append(fileName).append(".apk");

        return sb.toString();
    }

    public static final String buildMediaPath(String basePath, String fileName, String url, String language) {
        String root = TextUtils.isEmpty(basePath) ? SDCardUtils.getBaseFilePath(ModuleManager.getAppContext()) : basePath;

        StringBuffer sb = new StringBuffer(root);
        if (!root.endsWith("/")) {
            sb.append(File.separator);
        }

        // Chinese and an empty language keep the plain name. Any other language is appended first,
        // so "Song" with "en" is hashed as "Song-en".
        if (!TextUtils.isEmpty(language) && !"zh".equals(language)) {
            fileName += "-" + language;
        }
        String hashName = Md5Hasher.md5(fileName);
        sb.append(hashName);

        // getLastPathSegment may give null or empty; TextUtils.isEmpty covers both cases.
        String name = !TextUtils.isEmpty(url)
                ? Uri.parse(url).getLastPathSegment()
                : "";

        // The extension runs from the last dot of the URL's last segment, so ".../a/track.m4a"
        // gives ".m4a" and "x.tar.gz" gives ".gz". A segment without a dot, or an empty URL, falls
        // back to ".mp3".
        if (!TextUtils.isEmpty(name) && name.lastIndexOf(".") > -1) {
            String ext = name.substring(name.lastIndexOf("."));
            sb.append(ext);
        } else {
            sb.append(".mp3");
        }

        return sb.toString();
    }

    /**
     * Maps a source name to its code: native is 1, mg is 2 and youku is 3. Null, empty or unknown
     * names all map to 0.
     */
    public static int toSourceType(String source) {
        if (TextUtils.isEmpty(source)) return 0;
        if (source.equals("native")) return 1;
        if (source.equals("mg")) return 2;
        if (source.equals("youku")) return 3;
        return 0;
    }

    public static final String buildVideoPath(String basePath, String fileName, int sourceType, String language) {
        String root = TextUtils.isEmpty(basePath) ? SDCardUtils.getBaseFilePath(ModuleManager.getAppContext()) : basePath;

        StringBuffer sb = new StringBuffer(root);
        if (!root.endsWith("/")) {
            sb.append(File.separator);
        }

        // The language suffix rule is the same as in buildMediaPath, so audio and video of one
        // title hash the same name and differ only in extension.
        if (!TextUtils.isEmpty(language) && !"zh".equals(language)) {
            fileName += "-" + language;
        }

        sb.append(Md5Hasher.md5(fileName));
        // source type 2 is "mg"
        if (sourceType == 2) {
            sb.append(".mov");
        } else {
            sb.append(".mp4");
        }
        return sb.toString();
    }

    public static boolean isSameLanguage(String lhs, String rhs, DownloadInfo.ContentType type) {
        // Unless the content is video, language is ignored and any pair matches, as long as the
        // album multi-language copy setting is off.
        if ((type != DownloadInfo.ContentType.VIDEO) && !VideoDbConfig.getInstance().isAlbumMultiLanguageCopy()) {
            return true;
        }
        if (ObjectUtils.equals(lhs, rhs)) {
            return true;
        }
        // An empty language counts as Chinese, so (null, "zh") and ("", "zh") match, while (null,
        // "en") does not.
        if ((TextUtils.isEmpty(lhs) && "zh".equals(rhs))
                || (TextUtils.isEmpty(rhs) && "zh".equals(lhs))) {
            return true;
        }
        return false;
    }

    public static boolean matchesAlbum(DownloadAlbumBean data, String language) {
        return isSameLanguage(data.getLanguage(), language, data.getAlbumType());
    }

    public static boolean matchesInfo(DownloadInfo data, String language) {
        return isSameLanguage(data.getLanguage(), language, data.getType());
    }
}
