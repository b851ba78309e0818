/*
 * Base class for route handlers. handle stores the request and lets an optional parentCheck
 * argument gate the call; otherwise it passes the request to handleAction, which subclasses
 * override to dispatch by name. The opt helpers and getArray read typed values from the stored
 * request's params JSON and fall back to defaults when the key is empty or params is null. The
 * respond helpers and setResponse write the result back onto the same request object. Every helper
 * goes through the request field, so they only work after handle has set it.
 */
package app.browser.route;

import android.text.TextUtils;

import callback2.ResultCallback;

import app.jsbridge.core.RouteBuilder;
import app.jsbridge.core.RouteRequest;
import app.jsbridge.core.RouteResponses;
import app.log2.Logger;

import com.google.gson.Gson;
import com.ralbetec.android.browser.route.BBRouteResponse;
import com.ralbetec.android.browser.route.routetable.pojo.ParentCheckBean;
import com.ralbetec.android.protocollibrary.IDeeplinkProtocolInterface;
import com.ralbetec.android.util.Utils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseRouteHandler {

    /**
     * The request being handled. Helpers read params and write the response through it, and each
     * call to handle with a non-null request replaces it.
     */
    protected RouteRequest request;
    public String          routeName;

    public BaseRouteHandler(String routeName) {
        this.routeName = routeName;
    }

    /**
     * 家长验证
     */
    private boolean handleParentCheck(RouteRequest request) {
        //使用客户端的跳转验证
        String parentCheck = this.optString("parentCheck", "");
        // An empty or absent parentCheck argument means no verification, and the caller goes
        // straight to handleAction.
        if (!TextUtils.isEmpty(parentCheck)) {
            //解析参数
            ParentCheckBean checkBean = new Gson().fromJson(parentCheck, ParentCheckBean.class);
            if (checkBean == null) {
                setResponse(RouteResponses.invalidParams());
                return true;
            }
            IDeeplinkProtocolInterface protocolInterface = RouteBuilder.getDeeplinkInterface();
            if (protocolInterface != null) {
                // The check runs on the UI thread, and the action runs only from onSuccess, after
                // this method has returned. onFail only logs, so a failed check leaves in place
                // the success response set below.
                Utils.runOnUiThread(
                        () -> protocolInterface.parentCheck(
                                checkBean.type,
                                new ResultCallback() {
                                    @Override
                                    public void onFail() {
                                        Logger.logWarning("====BBRouteTable====家长验证失败");
                                    }

                                    @Override
                                    public void onSuccess() {
                                        handleAction(request);
                                    }
                                },
                                checkBean.title,
                                "route"
                        )
                );
            }
            // Success is reported at once, before verification finishes, and returning true stops
            // handle from running the action directly. When no deeplink interface is registered,
            // no check is started and the action does not run.
            setResponse(RouteResponses.success());
            return true;
        }
        return false;
    }

    public void handle(RouteRequest request) {
        // A null request is ignored, and the previous request field stays as it was.
        if (request == null) {
            return;
        }
        this.request = request;

        //先处理家长验证
        if (handleParentCheck(request)) {
            return;
        }

        handleAction(request);
    }

    protected void handleAction(RouteRequest request) {

    }

    /**
     * Returns a raw LinkedList of the array's elements as org.json gives them. A missing key or a
     * non-array value throws inside the try, so the result is an empty list.
     */
    protected List getArray(String key) {
        List list = new LinkedList();
        if (!TextUtils.isEmpty(key) && this.request.params != null) {
            try {
                JSONArray array = this.request.params.getJSONArray(key);
                for (int index = 0; index < array.length(); index++) {
                    list.add(array.get(index));
                }
                return list;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    protected Double optDouble(String key, double defaultValue) {
        if (!TextUtils.isEmpty(key) && this.request.params != null) {
            return this.request.params.optDouble(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * org.json coerces numeric strings and truncates doubles, so "7" and 7.9 both give 7; any
     * other value gives defaultValue.
     */
    protected Integer optInt(String key, int defaultValue) {
        if (!TextUtils.isEmpty(key) && this.request.params != null) {
            return this.request.params.optInt(key, defaultValue);
        }
        return defaultValue;
    }

    protected Long optLong(String key, long defaultValue) {
        if (!TextUtils.isEmpty(key) && this.request.params != null) {
            return this.request.params.optLong(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * A non-string value comes back in its string form, so the number 5 becomes "5".
     */
    protected String optString(String key, String defaultValue) {
        if (!TextUtils.isEmpty(key) && this.request.params != null) {
            return this.request.params.optString(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Replaces the current response with a BBRouteResponse built from the JSON text, then logs it
     * under category.name.
     */
    protected void respond(String json) {
        this.request.response = new BBRouteResponse(json);
        //打印日志
        Logger.logDebug("===route===", this.request.category + "." + this.request.name + ".Result:" + json);
    }

    protected Double optDoubleOrZero(String key) {
        return optDouble(key, 0);
    }

    protected String getSource() {
        return this.request.rawParams;
    }

    protected String optStringOrEmpty(String key) {
        return optString(key, "");
    }

    /**
     * Later calls overwrite earlier ones, so the last response set before request.response is read
     * is the one that counts.
     */
    protected void setResponse(BBRouteResponse rsp) {
        this.request.response = rsp;
    }

    /**
     * Each respond helper serializes with a new Gson, so true becomes "true" and the String a
     * becomes "a" wrapped in quotes.
     */
    protected void respondBoolean(Boolean value) {
        Gson gson = new Gson();
        String json = gson.toJson(value);
        respond(json);
    }

    protected void respondInt(Integer value) {
        Gson gson = new Gson();
        String json = gson.toJson(value);
        respond(json);
    }

    protected void respondString(String value) {
        Gson gson = new Gson();
        String json = gson.toJson(value);
        respond(json);
    }

    protected void respondMap(Map value) {
        Gson gson = new Gson();
        String json = gson.toJson(value);
        respond(json);
    }

}
