package com.cyvenor.downloader.p2p.mg;

import com.rallerel.imgo.util.LogUtil;

import java.nio.charset.Charset;

/**
 * Stand-in for the player SDK's P2P helpers (not in the tree): native byte strings to text, and
 * the native library's tagged log lines.
 */
public class Utils {

    /** UTF-8 text of a native byte string, up to its first zero byte; "" for null. */
    public static String byteArrayToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int len = 0;
        while (len < bytes.length && bytes[len] != 0) {
            len++;
        }
        return new String(bytes, 0, len, Charset.forName("UTF-8"));
    }

    public static void printTag(String tag, int code, String msg, String key) {
        LogUtil.i(tag, "[" + code + "][" + key + "] " + msg);
    }
}
