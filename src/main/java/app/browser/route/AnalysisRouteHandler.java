/*
 * Serves analytics route requests from the JS bridge. handleAction picks one of five private
 * methods by request name. Each method reads its arguments through the inherited opt helpers over
 * the request's params and forwards them to an analytics helper or to the registered route
 * interface. Each of those methods ends by storing a response on the current request through
 * setResponse: success once the event is handed off, invalid parameters when required arguments
 * are missing or cannot be parsed. The inherited handle must run first, so that the request field
 * is set before any helper reads it.
 */
package app.browser.route;

import android.text.TextUtils;

import app.jsbridge.core.RouteBuilder;
import app.jsbridge.core.RouteRequest;
import app.jsbridge.core.RouteResponses;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;
import com.ralbetec.android.browser.route.routetable.IBrowserRouteInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisRouteHandler extends BaseRouteHandler {

    public AnalysisRouteHandler(String routeName) {
        super(routeName);
    }

    //记录aiolos事件, 三级事件
    private void recordAiolosEvent() {
        String var1 = this.optString("var1", "");
        String var2 = this.optString("var2", "");
        String var3 = this.optString("var3", "");
        // Picks the widest call the arguments allow: all three levels, then the first two, then
        // var1 alone. A later level is used only when every earlier one is non-empty, so var1="a",
        // var2="", var3="c" falls to the one-level call and var3 is dropped.
        if (!TextUtils.isEmpty(var1) && !TextUtils.isEmpty(var2) && !TextUtils.isEmpty(var3)) {
            AiolosAssistHelper.eventPot(var1, var2, var3,
                    AnalysisModuleTypeMode.distributeModule("analysis_aiolos"));
            setResponse(RouteResponses.success());
        } else if (!TextUtils.isEmpty(var1) && !TextUtils.isEmpty(var2)) {
            AiolosAssistHelper.eventPot(var1, var2,
                    AnalysisModuleTypeMode.distributeModule("analysis_aiolos"));
            setResponse(RouteResponses.success());
        } else if (!TextUtils.isEmpty(var1)) {
            AiolosAssistHelper.eventPot(var1,
                    AnalysisModuleTypeMode.distributeModule("analysis_aiolos"));
            setResponse(RouteResponses.success());
        } else
            setResponse(RouteResponses.invalidParams());
    }

    //开始aiolos追踪
    private void trackAiolosMap() {
        String var1 = this.optString("var1", "");
        String var2 = this.optString("var2", "");
        String json = this.optString("json", "");

        // var1 and json are both required; var2 is optional and only chooses the two-argument
        // startTrack overload below.
        if (TextUtils.isEmpty(var1) || TextUtils.isEmpty(json))
            setResponse(RouteResponses.invalidParams());
        else {
            Gson gson = new Gson();
            // Gson parses numbers in a Map as Double, e.g. {"n":1} yields 1.0. Malformed JSON
            // is answered with invalid parameters.
            Map<String, Object> map;
            try {
                map = gson.fromJson(json, Map.class);
            } catch (JsonParseException e) {
                setResponse(RouteResponses.invalidParams());
                return;
            }
            // Gson yields null for the literal JSON null, and that is answered the same way as
            // malformed input.
            if (map == null) {
                setResponse(RouteResponses.invalidParams());
                return;
            }

            if (!TextUtils.isEmpty(var1) && !TextUtils.isEmpty(var2)) {
                AiolosAssistHelper.startTrack(var1, var2, map);
                setResponse(RouteResponses.success());
            } else if (!TextUtils.isEmpty(var1)) {
                AiolosAssistHelper.startTrack(var1, map);
                setResponse(RouteResponses.success());
            } else
                setResponse(RouteResponses.invalidParams());
        }
    }

    /**
     * 发送埋点
     */
    private void recordCommonEvent() {
        // Missing or non-numeric values default to 0, and a type of 0 ends below as invalid
        // parameters even though the event is still sent.
        int type = this.optInt("type", 0);
        int subType = this.optInt("subType", 0);
        String id = this.optString("id", "");
        //次数统计
        int counter = this.optInt("counter", 0);
        //json数据
        String json = this.optString("attributes", "");

        // subType and counter go in as decimal strings, so counter 3 becomes "3". Attribute keys
        // parsed below are put later, so an attribute with the same name overwrites them.
        HashMap<String, String> valuesMap = new HashMap<>();
        valuesMap.put("subType", subType + "");
        valuesMap.put("counter", counter + "");
        // An empty or malformed attributes string throws JSONException, which is printed and
        // skipped, so the event still goes out with only subType and counter.
        try {
            //json格式解析
            JSONObject object = new JSONObject(json);
            Iterator it = object.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                // opt returns the raw value and String.valueOf turns it into text, so nested
                // objects and arrays become their JSON text and numbers their string form;
                // {"a":1.5} yields "1.5".
                valuesMap.put(key, String.valueOf(object.opt(key)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        IBrowserRouteInterface routeInterface = RouteBuilder.getRouteInterface();
        if (routeInterface == null) {
            setResponse(RouteResponses.notImplemented());
            return;
        }

        //发送埋点事件
        routeInterface.eventPot(type, id, valuesMap);

        // The event has already been sent for every type; this only decides the response, which is
        // success for type 1 or 2 and invalid parameters otherwise.
        if (type == 1) {
            setResponse(RouteResponses.success());
        } else if (type == 2) {
            setResponse(RouteResponses.success());
        } else {
            setResponse(RouteResponses.invalidParams());
        }
    }

    //记录 sharjah 事件
    private void recordSharjahEvent() {
        String eventName = this.optString("eventName", "");
        String customMap = this.optString("customMap", "");

        // eventName and customMap are both required; if either is empty, nothing is sent.
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(customMap))
            setResponse(RouteResponses.invalidParams());
        else {
            try {
                Gson gson = new Gson();
                // Any parse failure, including customMap holding valid JSON that is not an object,
                // reaches the broad catch below and is answered as invalid parameters.
                Map<String, Object> map = gson.fromJson(customMap, Map.class);
                if (map == null) {
                    setResponse(RouteResponses.invalidParams());
                    return;
                }
                SharjahAssistHelper.eventPot(eventName, map);
                setResponse(RouteResponses.success());
            } catch (Exception e) {
                e.printStackTrace();
                setResponse(RouteResponses.invalidParams());
            }
        }
    }

    /**
     * 埋点-界面激活
     */
    private void activateView() {
        String screenName = this.optString("screenName", "");
        // The spriteName argument is read into subModuleName; when present, it selects the
        // two-argument viewActivating call.
        String subModuleName = this.optString("spriteName", "");

        if (!TextUtils.isEmpty(screenName) && !TextUtils.isEmpty(subModuleName)) {
            AiolosAssistHelper.viewActivating(screenName, subModuleName);
            setResponse(RouteResponses.success());
        } else if (!TextUtils.isEmpty(screenName)) {
            AiolosAssistHelper.viewActivating(screenName);
            setResponse(RouteResponses.success());
        } else {
            setResponse(RouteResponses.invalidParams());
        }
    }

    @Override
    public void handleAction(RouteRequest request) {
        super.handleAction(request);
        // A name not listed here matches no case, so no response is set by this method.
        switch (request.name) {
            case "common":
                recordCommonEvent();
                break;
            case "sharjah":
                recordSharjahEvent();
                break;
            case "viewActivating":
                activateView();
                break;
            case "aiolosRecordEvent":
                recordAiolosEvent();
                break;
            case "aiolosStartTrackMap":
                trackAiolosMap();
                break;
        }
    }
}
