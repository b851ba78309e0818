/*
 * Returns whether a URL's path ends with a given suffix, ignoring letter case as well as any query
 * or fragment, and returns false for null or unparsable input.
 */
package com.cyvenor.p2p.utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class ImgoP2pUrlUtils {

	public static boolean isSuffixFile(String url, String suffixName) {
		boolean result = false;
		try {
			if (url != null && suffixName != null) {
				URL url1 = new URL(url.toLowerCase(Locale.US));
				result = url1.getPath().endsWith(suffixName.toLowerCase(Locale.US));
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	
}
