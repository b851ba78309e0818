/*
 * A singleton sends each parsed request to handlers chosen by the request's category, and they
 * fill in request.response. The handlers are built once, when the class loads, in a fixed order.
 * route walks them in that order, calls each one whose routeName equals the category, and stops at
 * the first that sets a response. An empty category yields linkParseError. A response still null
 * after the scan becomes notImplemented.
 */
package app.jsbridge.core;

import android.text.TextUtils;

import app.browser.route.AnalysisRouteHandler;
import app.browser.route.AppRouteHandler;
import app.browser.route.BaseRouteHandler;
import app.browser.route.HeadInfoBridgeHandler;
import app.browser.route.PackageInfoRouteHandler;
import app.browser.route.PayBridgeHandler;
import app.browser.route.RecordBridgeHandler;
import app.browser.route.UserBridgeHandler;
import app.browser.route.UtilHandler;
import app.browser.route.WeMediaHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 路由请求转发
 */
public class RouteDispatcher {
    private static RouteDispatcher instance = new RouteDispatcher();

    private List<BaseRouteHandler> handlers = new ArrayList<>();

    private RouteDispatcher() {
        registerHandlers();
    }

    private void registerHandlers() {
        handlers.add(new AppRouteHandler("apk"));
        handlers.add(new PackageInfoRouteHandler("app"));
        handlers.add(new UserBridgeHandler("account"));
        handlers.add(new AnalysisRouteHandler("analysis"));
        handlers.add(new PayBridgeHandler("business"));
        handlers.add(new UtilHandler("util"));
        handlers.add(new HeadInfoBridgeHandler("shop"));
        handlers.add(new WeMediaHandler("wemedia"));
        handlers.add(new RecordBridgeHandler("evaluation"));
    }

    public static RouteDispatcher getInstance() {
        return instance;
    }

    public void route(RouteRequest request) {
        String category = request.category;
        if (TextUtils.isEmpty(category)) {
            request.response = RouteResponses.linkParseError();
            return;
        }

        // A matching handler that leaves response null does not end the loop, so any later handler
        // registered under the same routeName would still be tried.
        for (BaseRouteHandler handler : handlers) {
            if (category.equals(handler.routeName)) {
                handler.handle(request);
                if (request.response != null) {
                    break;
                }
            }
        }

        if (request.response == null) {
            request.response = RouteResponses.notImplemented();
        }
    }
}
