package app.jsbridge.core;

import android.text.TextUtils;

import com.ralbetec.android.browser.route.BBRouteResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import app.log2.Logger;

public class RouteRequest {

    public String url;
    public String category = "";
    public String name = "";
    public JSONObject params;
    public BBRouteResponse response;
    public String tag;
    public String source;
    public String rawParams = "";

    public RouteRequest(String _url, String _tag) {
        url = _url;
        tag = _tag;
        parseUrl();
    }

    private void parseUrl() {
        if (TextUtils.isEmpty(url)) {
            response = RouteResponses.linkParseError();
            return;
        }

        if (!url.startsWith("jalnoren://")) {
            response = RouteResponses.linkParseError();
            return;
        }

        String temp = url.replaceFirst("jalnoren://", "");
        // Java's split drops trailing empty strings. A bare "?" gives a length-0 array, "?x" gives
        // an empty first element, and "util/toast?" gives just ["util/toast"].
        String[] split = temp.split("[?]");
        if (split.length == 0) {
            response = RouteResponses.linkParseError();
            return;
        }

        if (TextUtils.isEmpty(split[0])) {
            response = RouteResponses.linkParseError();
            return;
        }

        String[] actions = split[0].split("[/]");
        // There must be exactly two path segments. "util/toast" gives category "util" and name
        // "toast". "util", "util/" and "util/toast/x" are all rejected.
        if (actions.length != 2) {
            response = RouteResponses.linkParseError();
            return;
        }

        category = actions[0].trim();
        name = actions[1].trim();
        Logger.logDebug("===route===", "接口类别:" + category);
        Logger.logDebug("===route===", "接口名称:" + name);

        try {
            // Everything after the path is kept, including any further "?" inside the JSON. For
            // "util/toast?{"a":1}" this leaves "?{"a":1}", and the leading "?" is then stripped.
            // replaceFirst treats split[0] as a regex. A lone "?" fails the length check and gets
            // an empty params object.
            String p = temp.replaceFirst(split[0], "");
            if (!TextUtils.isEmpty(p) && p.length() > 1) {
                if (p.startsWith("?")) {
                    p = p.substring(1);
                }
                rawParams = p;
                Logger.logDebug("===route===", "参数原始串:" + rawParams);
                params = new JSONObject(p);
                normalizeParams();
            } else {
                params = new JSONObject("{}");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON gives invalidParams. category and name stay set, and params stays
            // null.
            response = RouteResponses.invalidParams();
        }
    }

    /**
     * Trims whitespace from parameter keys. The keys are collected in one pass and rewritten in a
     * second, so params is never changed while its key iterator is live. If both " a" and "a"
     * exist, the trimmed copy overwrites the value under "a".
     */
    private void normalizeParams() {
        try {
            List<String> abnormalKeys = new ArrayList<>();
            Iterator<String> iterator = params.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String tmp = key.trim();
                if (key.length() != tmp.length()) {
                    abnormalKeys.add(key);
                }
            }

            for (String key : abnormalKeys) {
                params.put(key.trim(), params.get(key));
                params.remove(key);
            }

            if (abnormalKeys.size() != 0) {
                Logger.logDebug("===route===", "参数键存在空格，已为您自动修复!修复后参数串：" + params.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A stored parse error wins over routing. Any exception thrown during routing becomes
     * callFailed.
     */
    public BBRouteResponse dispatch() {
        if (response != null) {
            return response;
        }
        try {
            RouteDispatcher.getInstance().route(this);
        } catch (Exception e) {
            e.printStackTrace();
            response = RouteResponses.callFailed();
        }

        return response;
    }
}
