/*
 * Adds nothing to BaseRouteHandler; the constructor only hands routeName to it.
 */
package app.browser.route;

/**
 * Handler of the "util" bridge category. It implements no call of its own, so every util call
 * leaves the response unset and RouteDispatcher answers it as not implemented.
 */
public class UtilHandler extends BaseRouteHandler {
    public UtilHandler(String routeName) {
        super(routeName);
    }
}
