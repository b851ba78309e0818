package com.ralbetec.android.privacy.library.util;

import com.ralbetec.android.base.ModuleManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AssetUtils {
    public static List<String> readFile2List(String assetFilePath) {
        // Reads every line, from start 0 to Integer.MAX_VALUE, using the platform default charset.
        return readFile2List(assetFilePath, 0, Integer.MAX_VALUE,null);
    }
    /**
     * 从asset读取某一行
     * @param assetFilePath  asset文件路径
     * @param index 第几行
     * @return
     */
    public static String readFile2StringWithLine(String assetFilePath,int index) {
        // Lines are 1-based. An index of 0, or one past the last line, gives an empty list, so
        // this returns null.
        List<String> list = readFile2List(assetFilePath, index, index, null);
        if(list == null || list.isEmpty()){
            return null;
        }
        return list.get(0);
    }
    /**
     * Reads the lines from start to end (1-based, inclusive) of an asset file into a list.
     *
     * @param filePath    asset path; the first 22 characters are a prefix that is cut off
     * @param start       first line
     * @param end         last line
     * @param charsetName charset, platform default when blank
     * @return the lines, or null on error
     */
    public static List<String> readFile2List(String filePath, int start, int end, String charsetName) {
        // An inverted range gives null, not an empty list.
        if(start > end) {
            return null;
        }
        if(isSpace(filePath)) {
            return null;
        }
        InputStream is = null;
        BufferedReader reader = null;
        InputStreamReader inputStreamReader = null;
        // filePath must have at least 22 characters. A shorter one throws
        // StringIndexOutOfBoundsException, which only an IOException catch would not stop.
        try {
            is = ModuleManager.getAppContext().getResources().getAssets().open(filePath.substring(22));
            List<String> res = new ArrayList<>();
            if(isSpace(charsetName)) {
                inputStreamReader = new InputStreamReader(is);
            } else {
                inputStreamReader = new InputStreamReader(is, charsetName);
            }

            reader = new BufferedReader(inputStreamReader);
            String line;

            int curLine;
            // readLine runs before the end check, so at most one line past end is read. Example:
            // start 3, end 5 reads lines 1 to 6 and keeps 3, 4 and 5.
            for(curLine = 1; (line = reader.readLine()) != null && curLine <= end; ++curLine) {
                if(curLine >= start && curLine <= end) {
                    res.add(line);
                }
            }

            return res;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Close failures are only logged; the list or null chosen above is still returned.
            try {
                if (is != null) {
                    is.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * True for null, for an empty string, or for whitespace only, such as "  ".
     */
    private static boolean isSpace(String s) {
        if (s == null) {
            return true;
        } else {
            int i = 0;

            for (int len = s.length(); i < len; ++i) {
                if (!Character.isWhitespace(s.charAt(i))) {
                    return false;
                }
            }

            return true;
        }
    }
}
