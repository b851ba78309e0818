/*
 * Wraps one bridge call. navigate parses a URL into a RouteRequest tagged with this builder's
 * source, and toResultJson dispatches that request and turns the response into JSON with Gson.
 * navigate must run before toResultJson. If it has not, route is null and the resulting
 * NullPointerException is caught, which yields the callFailed JSON. The static route and deeplink
 * interfaces are process-wide holders that are read and written only through the static accessors.
 */
package app.jsbridge.core;

import com.google.gson.Gson;
import com.ralbetec.android.browser.route.routetable.IBrowserRouteInterface;
import com.ralbetec.android.protocollibrary.IDeeplinkProtocolInterface;

import app.log2.Logger;

public class RouteBuilder {

    private String source;
    private RouteRequest route;

    private static IBrowserRouteInterface routeInterface;
    private static IDeeplinkProtocolInterface deeplinkInterface;

    public RouteBuilder(String source) {
        this.source = source;
    }

    public String toResultJson() {
        String resultJson;
        try {
            resultJson = new Gson().toJson(route.dispatch());
        } catch (Exception e) {
            resultJson = new Gson().toJson(RouteResponses.callFailed());
            e.printStackTrace();
        }

        Logger.logDebug("===route===", "返回结果:" + resultJson);
        return resultJson;
    }

    public RouteBuilder navigate(String url) {
        // An empty tag is passed when the caller gives none.
        return navigate(url, "");
    }

    public RouteBuilder navigate(String url, String tag) {
        Logger.logDebug("===route===", "访问协议:" + url);
        // Trimming removes surrounding whitespace before parsing. A null url throws here, outside
        // any catch.
        route = new RouteRequest(url.trim(), tag);
        route.source = source;
        return this;
    }

    public static IBrowserRouteInterface getRouteInterface() {
        return routeInterface;
    }

    public static IDeeplinkProtocolInterface getDeeplinkInterface() {
        return deeplinkInterface;
    }

    public static void setRouteInterface(IBrowserRouteInterface routeInterface) {
        RouteBuilder.routeInterface = routeInterface;
    }

    public static void setDeeplinkInterface(IDeeplinkProtocolInterface deeplinkInterface) {
        RouteBuilder.deeplinkInterface = deeplinkInterface;
    }

}
