package app.browser.route;

import app.jsbridge.core.RouteBuilder;
import app.jsbridge.core.RouteRequest;
import app.jsbridge.core.RouteResponses;

import com.ralbetec.android.browser.route.routetable.IBrowserRouteInterface;

/** * 录音/评测能力处理器。 */ public class RecordBridgeHandler extends BaseRouteHandler { public RecordBridgeHandler(String routeName) { super(routeName); } private void openMicrophonePermission(String tag) { IBrowserRouteInterface routeInterface = RouteBuilder.getRouteInterface(); if (routeInterface == null) { setResponse(RouteResponses.notImplemented()); return; } routeInterface.openMicrophonePermission(tag, optString("callbackName", "")); setResponse(RouteResponses.success()); } private void startRecord(String tag) { IBrowserRouteInterface routeInterface = RouteBuilder.getRouteInterface(); if (routeInterface == null) { setResponse(RouteResponses.notImplemented()); return; } routeInterface.startRecord( tag, optString("callbackName", ""), optString("coreType", ""), optString("refText", ""), optLong("evalTime", 0L), optString("warrantId", ""), optInt("feedback", 0), optInt("typeThres", 0), optInt("attachAudioUrl", 0) ); setResponse(RouteResponses.success()); } private void stopRecord() { IBrowserRouteInterface routeInterface = RouteBuilder.getRouteInterface(); if (routeInterface == null) { setResponse(RouteResponses.notImplemented()); return; } routeInterface.stopRecord(); setResponse(RouteResponses.success()); } @Override public void handleAction(RouteRequest request) { super.handleAction(request); switch (request.name) { case "startRecord": startRecord(request.tag); break; case "stopRecord": stopRecord(); break; case "openMicrophonePermission": openMicrophonePermission(request.tag); break; } } }
