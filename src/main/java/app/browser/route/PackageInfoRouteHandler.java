/*
 * Answers package-info route requests. handleAction dispatches getPackageInfo and openDeeplink to
 * private handlers, both of which depend on the route interface registered in RouteBuilder.
 * getPackageInfo serializes the bean returned by that interface to JSON and sets it as the
 * response. openDeeplink checks its two arguments, forwards them and answers success. A missing
 * interface or a null bean is answered as not implemented.
 */
package app.browser.route;

import android.text.TextUtils;

import app.jsbridge.core.RouteBuilder;
import app.jsbridge.core.RouteRequest;
import app.jsbridge.core.RouteResponses;

import com.google.gson.Gson;
import com.ralbetec.android.browser.route.BBRouteResponse;
import com.ralbetec.android.browser.route.routetable.IBrowserRouteInterface;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultPackageInfoBean;

public class PackageInfoRouteHandler extends BaseRouteHandler {

    public PackageInfoRouteHandler(String routeName) {
        super(routeName);
    }

    private void handleGetPackageInfo() {

        IBrowserRouteInterface routeInterface = RouteBuilder.getRouteInterface();
        if (routeInterface == null) {
            setResponse(RouteResponses.notImplemented());
            return;
        }

        RouteResultPackageInfoBean bean = routeInterface.getPackageInfo();
        // A null bean gets the same not-implemented answer as a missing interface.
        if (bean == null) {
            setResponse(RouteResponses.notImplemented());
            return;
        }

        Gson gson = new Gson();
        // Gson writes the bean's fields as a JSON object. setResponse stores it directly, without
        // the debug log that respond would add.
        String json = gson.toJson(bean);
        setResponse(new BBRouteResponse(json));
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
        // An empty appKey or deepLink is answered as invalid parameters, and no deep link is
        // opened.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(deepLink)) {
            setResponse(RouteResponses.invalidParams());
            return;
        }
        routeInterface.openDeepLink(appKey, deepLink);
        setResponse(RouteResponses.success());
    }

    @Override
    public void handleAction(RouteRequest request) {
        super.handleAction(request);

        // Names other than these two set no response.
        switch (request.name) {
            case "getPackageInfo":
                handleGetPackageInfo();
                break;
            case "openDeeplink":
                handleOpenDeeplink();
                break;
        }

    }
}
