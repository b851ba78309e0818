/*
 * Answers app-related route requests. handleAction dispatches by request name to four handlers,
 * which check whether apps are installed, launch an app or a deep link, or ask the registered
 * route interface whether a download market is available. Handlers that need the route interface
 * fetch it from RouteBuilder first and answer not implemented when none is registered. Results are
 * written to the current request through the base class's setResponse and respond helpers.
 */
package app.browser.route;

import android.text.TextUtils;

import app.jsbridge.core.RouteBuilder;
import app.jsbridge.core.RouteRequest;
import app.jsbridge.core.RouteResponses;

import com.ralbetec.android.browser.route.routetable.IBrowserRouteInterface;
import com.ralbetec.android.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppRouteHandler extends BaseRouteHandler {

    public AppRouteHandler(String routeName) {
        super(routeName);
    }

    /**
     * 查询商店市场是否可下载
     */
    private void handleCheckDownloadMarket() {
        IBrowserRouteInterface routeInterface = RouteBuilder.getRouteInterface();
        if (routeInterface == null) {
            setResponse(RouteResponses.notImplemented());
            return;
        }

        boolean result = routeInterface.checkDownloadMarket();
        respondBoolean(result);
    }

    /**
     * app是否已安装
     */
    private void handleIsAppInstalled() {
        // getArray returns an empty list when the key is absent or its value is not an array, so
        // both cases are answered as invalid parameters.
        List appKeys = this.getArray("appKeys");
        if (appKeys == null || appKeys.size() == 0) {
            setResponse(RouteResponses.invalidParams());
            return;
        }

        Map<String, Boolean> result = new HashMap<>();
        // Each element is cast to String, so the array is expected to hold strings. Duplicate keys
        // collapse into one map entry: ["a","a","b"] yields two entries.
        for (Object  key : appKeys) {
            result.put((String) key, AppUtils.isAppInstalled((String) key));
        }
        // Gson serializes the map as a JSON object of key to boolean, such as
        // {"a":true,"b":false}.
        respondMap(result);
    }

    /**
     * 打开APP
     */
    private void handleOpenApp() {
        IBrowserRouteInterface routeInterface = RouteBuilder.getRouteInterface();
        if (routeInterface == null) {
            setResponse(RouteResponses.notImplemented());
            return;
        }

        String appKey = this.optString("appKey", "");
        // oppoAppKey is optional and is passed on as an empty string when absent.
        String oppoAppKey = this.optString("oppoAppKey", "");
        if (TextUtils.isEmpty(appKey)) {
            setResponse(RouteResponses.invalidParams());
            return;
        }
        routeInterface.openApp(appKey, oppoAppKey);
        setResponse(RouteResponses.success());
    }

    /**
     * 打开APP
     */
    private void handleOpenDeeplink() {
        IBrowserRouteInterface routeInterface = RouteBuilder.getRouteInterface();
        if (routeInterface == null) {
            setResponse(RouteResponses.notImplemented());
            return;
        }

        String appKey = this.optString("appKey", "");
        String deepLink = this.optString("deepLink", "");
        // appKey and deepLink are both required; if either is empty, nothing is opened.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(deepLink)) {
            setResponse(RouteResponses.invalidParams());
            return;
        }
        routeInterface.openDeepLink(appKey, deepLink);
    }

    @Override
    public void handleAction(RouteRequest request) {
        super.handleAction(request);
        // A name not listed here sets no response.
        switch (request.name) {
            case "isAppInstalled":
                handleIsAppInstalled();
                break;
            case "openApp":
                handleOpenApp();
                break;
            case "openDeeplink":
                handleOpenDeeplink();
                break;
            case "checkDownloadMarket":
                handleCheckDownloadMarket();
                break;
        }
    }
}
