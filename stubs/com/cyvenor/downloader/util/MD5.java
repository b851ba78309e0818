package com.cyvenor.downloader.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import app.download4.Md5Hasher;

/**
 * Stand-in for the player SDK downloader's MD5 helper (not in the tree): lower-case hex MD5 of a
 * string (the app's Md5Hasher) or of a file's bytes; null when the file cannot be read.
 */
public class MD5 {

    public static String getStringMD5(String text) {
        return Md5Hasher.md5(text);
    }

    public static String getFileMD5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return hex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
