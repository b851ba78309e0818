/*
 * Like UtilHandler, it only passes routeName to BaseRouteHandler and adds no behaviour of its own.
 */
package app.browser.route;

/**
 * Handler of the "wemedia" bridge category. It implements no call of its own, so every wemedia
 * call leaves the response unset and RouteDispatcher answers it as not implemented.
 */
public class WeMediaHandler extends BaseRouteHandler {
    public WeMediaHandler(String routeName) {
        super(routeName);
    }
}
