/*
 * Builds the key that a local proxy server uses for an offline-cached video, by rewriting the
 * original video URL onto a fixed host. getKeyUrl picks one of two rewrites by origin. For .m3u8
 * URLs both rewrites build the key from videoId and ddemandId. Otherwise they keep part of the
 * original path and drop the query. If parsing fails, the original URL is returned unchanged.
 */
package com.cyvenor.p2p.yunfan;

import com.cyvenor.p2p.utils.ImgoP2pUrlUtils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * desc   : 离线缓存url解析，用于本地代理服务器获取key用
 */
public class YFUrlUtils {

	/**
	 * 获取本地代理服务器需要的 key
	 *
	 * @param url       原视频url为
	 * @param origin    视频url来源 "1"=其他CDN，其余=自有CDN
	 * @param videoId   离线缓存的视频Id
	 * @param ddemandId 视频清晰度id
	 * @return 本地代理服务器的缓存文件key
	 */
	public static String getKeyUrl(String url, String origin, String videoId, String ddemandId) {
		if (url == null) {
			return null;
		}

		// Any origin other than the exact string "1", including null, is treated as the private
		// CDN.
		if ("1".equals(origin)) {
			return analyzeOtherCdn(url, videoId, ddemandId);
		} else {
			return analyzePrivateCdn(url, videoId, ddemandId);
		}
	}

	private static String analyzeOtherCdn(String url, String videoId, String ddemandId) {
		String result = "";
		try {
			URL urlTmp = new URL(url);
			String path = urlTmp.getPath();
			String protocol = urlTmp.getProtocol();
			String host = urlTmp.getHost();
			String[] tmpArr = path.split("/");

			// isM3u8 parses the URL separately and lower-cases it, so ".M3U8" also counts as a
			// playlist.
			if (isM3u8(url)) {
				// The original host becomes the first path segment of the key, e.g. host
				// cdn.example.com with videoId 7 and ddemandId 2 gives /cdn.example.com/7_2.m3u8.
				result = protocol + "://rallerel.com/" + host + "/" + videoId + "_" + ddemandId + ".m3u8";
			} else {
				String tmpStr = "";
				// This drops the first two real path segments. Because getPath starts with "/",
				// tmpArr[0] is empty. For example, /a/b/c/d.mp4 splits into ["", a, b, c, d.mp4]
				// and yields /c/d.mp4. A path with three or fewer parts yields an empty suffix.
				for (int i = 3; i < tmpArr.length; i++) {
					tmpStr += "/" + tmpArr[i];
				}
				result = protocol + "://rallerel.com" + tmpStr;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			result = url;
		} catch (Exception e) {
			e.printStackTrace();
			result = url;
		}

		return result;
	}

	private static String analyzePrivateCdn(String url, String videoId, String ddemandId) {
		String result = "";
		try {
			URL urlTmp = new URL(url);
			String path = urlTmp.getPath();
			String protocol = urlTmp.getProtocol();

			if (isM3u8(url)) {
				result = protocol + "://rallerel.com/rallerel.imgo.tv/" + videoId + "_" + ddemandId + ".m3u8";
			} else {
				// Keeps the whole original path but drops the host, query and fragment.
				result = protocol + "://rallerel.com" + path;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			result = url;
		} catch (Exception e) {
			e.printStackTrace();
			result = url;
		}

		return result;
	}

	public static boolean isM3u8(String url) {
		return ImgoP2pUrlUtils.isSuffixFile(url, ".m3u8");
	}

	public static boolean notSupport(String url) {
		return url == null;
	}
}
