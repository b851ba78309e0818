/*
 * Answers page-side queries about the header info and the user's login and VIP state, reached
 * through the route interface that RouteBuilder supplies. handleAction selects a query by request
 * name. Each query fetches that interface at call time and answers "not implemented" when none is
 * registered.
 */
package app.browser.route;

import app.jsbridge.core.RouteBuilder;
import app.jsbridge.core.RouteRequest;
import app.jsbridge.core.RouteResponses;

import com.google.gson.Gson;
import com.ralbetec.android.browser.route.BBRouteResponse;
import com.ralbetec.android.browser.route.routetable.IBrowserRouteInterface;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultHeaderInfoBean;

/**
 * handleAction runs the base handling before dispatching on request.name. A null header bean
 * yields a no-data response rather than JSON. Otherwise Gson serializes the bean into the
 * BBRouteResponse body. isLogin and isVip pass their boolean result to respondBoolean.
 */
public class HeadInfoBridgeHandler extends BaseRouteHandler { public HeadInfoBridgeHandler(String routeName) { super(routeName); } private void sendHeadInfo() { IBrowserRouteInterface routeInterface = RouteBuilder.getRouteInterface(); if (routeInterface == null) { setResponse(RouteResponses.notImplemented()); return; } RouteResultHeaderInfoBean headerInfo = routeInterface.getHeadInfo(); if (headerInfo == null) { setResponse(RouteResponses.noData()); return; } setResponse(new BBRouteResponse(new Gson().toJson(headerInfo))); } private void checkLogin() { IBrowserRouteInterface routeInterface = RouteBuilder.getRouteInterface(); if (routeInterface == null) { setResponse(RouteResponses.notImplemented()); return; } boolean login = routeInterface.isLogin(); respondBoolean(login); } private void checkVip() { IBrowserRouteInterface routeInterface = RouteBuilder.getRouteInterface(); if (routeInterface == null) { setResponse(RouteResponses.notImplemented()); return; } boolean vip = routeInterface.isVip(); respondBoolean(vip); } @Override public void handleAction(RouteRequest request) { super.handleAction(request); switch (request.name) { case "getHeadInfo": sendHeadInfo(); break; case "isLogin": checkLogin(); break; case "isVip": checkVip(); break; } } }
