/*
 * Builds a new BBRouteResponse for each call outcome, each with a status code and a message. The
 * codes are 0 for failure, 1 for success, 2 for bad parameters, 3 for a link parse error, 4 for no
 * data and 404 for an unimplemented interface.
 */
package app.jsbridge.core;

import com.ralbetec.android.browser.route.BBRouteResponse;

public class RouteResponses {

    public static BBRouteResponse callFailed() {
        return new BBRouteResponse(0, "", "调用失败");
    }

    public static BBRouteResponse linkParseError() {
        return new BBRouteResponse(3, "", "链接解析异常");
    }

    public static BBRouteResponse invalidParams() {
        return new BBRouteResponse(2, "", "参数异常");
    }

    public static BBRouteResponse success() {
        return new BBRouteResponse(1, "", "调用成功");
    }

    public static BBRouteResponse notImplemented() {
        return new BBRouteResponse(404, "", "接口未实现");
    }

    public static BBRouteResponse noData() {
        return new BBRouteResponse(4, "", "获取数据为空");
    }
}
