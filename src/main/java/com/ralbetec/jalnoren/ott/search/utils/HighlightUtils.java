/*
 * Static helpers for server-marked search text, in which each highlighted fragment sits between
 * two <em> markers. highlightKeyword rewrites those fragments into white font tags for HTML
 * rendering, and removeHighlightTag strips the markers so that names can be compared with the
 * typed keyword.
 */
package com.ralbetec.jalnoren.ott.search.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightUtils {

    /**
     * 将 <em> 标记包裹的文字替换为白色字体
     */
    public static String highlightKeyword(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // The non-greedy pattern pairs each <em> with the next <em>, not with a closing tag;
        // "a<em>b<em>c" gives group(1) "b".
        Pattern pattern = Pattern.compile("<em>(.*?)<em>");
        Matcher matcher = pattern.matcher(text);
        // Map keys collapse identical marked fragments, and String.replace then swaps every
        // occurrence of each one.
        Map<String, String> map = new HashMap<>();
        while (matcher.find()) {
            String group = matcher.group(1);
            String replColor = "<font color = '#FFFFFF'>" + group + "</font>";
            map.put(matcher.group(0), replColor);
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            text = text.replace(entry.getKey(), entry.getValue());
        }
        return text;
    }

    /**
     * 去掉高亮标记
     */
    public static String removeHighlightTag(String name) {
        // Every <em> marker is removed, and null is returned unchanged as null.
        return name != null ? name.replaceAll("<em>", "") : null;
    }

}
