package app.config3;

/**
 * The overloads vary by title, hideStatusBar and header handling. The WithOrientation group
 * repeats them with hideStatusBar as a required argument.
 */
public interface WebBrowserNavigator {

    /**
     * The url is paired with callbackFlag; both are passed through as given.
     */
    void callbackReloadUrl(String url, String callbackFlag);

    /**
     * The three strings arrive separately; this interface does not join or parse them.
     */
    void callbackJS(String key, String args, String action);

    void open(String url);

    void open(String url, String title);

    /**
     * The NotAddHeader overloads mirror open by name, without the extra header.
     */
    void openNotAddHeader(String url);

    void openNotAddHeader(String url, String title);

    /**
     * Pairs with openNotAddHeaderWithOrientation. Pick the AdCommonWebView variant by name, since
     * the signatures are otherwise identical.
     */
    void openNotAddHeaderAdCommonWebView(String url);

    void openNotAddHeaderAdCommonWebView(String url, String title);

    /**
     * Use the openNewWindow family instead of open when a new window is wanted.
     */
    void openNewWindow(String url);

    void openNewWindow(String url, String title);

    void openNewWindowNotAddHeader(String url);

    void openNewWindowNotAddHeader(String url, String title);

    /**
     * Two-argument open has no hideStatusBar, so a transparent status bar needs this overload or a
     * WithOrientation one.
     */
    void open(String url, String title, boolean hideStatusBar);

    void openNewWindow(String url, String title, boolean hideStatusBar);

    void protocolRefreshWeb();

    void setKeySpecifyExitPage(String key);


    /**
     * Unlike the open methods, this takes no url and acts on every browser activity.
     */
    void finishAllBrowserActivity();
    /**
     * @param hideStatusBar 是否透明状态栏
     *                      打开网页
     */
    void openWithOrientation(String url, boolean hideStatusBar);

    /**
     * @param title
     * @param hideStatusBar 是否透明状态栏
     *                      打开网页
     */
    void openWithOrientation(String url, String title, boolean hideStatusBar);

    /**
     * @param title
     * @param hideStatusBar 是否透明状态栏
     *                      打开网页
     */
    void openWithOrientation(String url, String title, boolean hideStatusBar, boolean addHeader);

    /**
     * @param hideStatusBar 是否透明状态栏
     *                      打开网页
     */
    void openNewWindowWithOrientation(String url, boolean hideStatusBar);

    /**
     * @param title
     * @param hideStatusBar 是否透明状态栏
     *                      打开网页
     */
    void openNewWindowWithOrientation(String url, String title, boolean hideStatusBar);

    /**
     * @param title
     * @param hideStatusBar 是否透明状态栏
     *                      打开网页
     */
    void openNewWindowWithOrientation(String url, String title, boolean hideStatusBar, boolean addHeader);

    /**
     * @param hideStatusBar 是否透明状态栏
     *                      打开网页
     */
    void openNotAddHeaderWithOrientation(String url, boolean hideStatusBar);

    /**
     * @param title
     * @param hideStatusBar 是否透明状态栏
     *                      打开网页
     */
    void openNotAddHeaderWithOrientation(String url, String title, boolean hideStatusBar);

    /**
     * @param title
     * @param hideStatusBar 是否透明状态栏
     *                      打开网页
     */
    void openNotAddHeaderAdCommonWebViewWithOrientation(String url, String title, boolean hideStatusBar);

    /**
     * @param hideStatusBar 是否透明状态栏
     *                      打开网页
     */
    void openNotAddHeaderAdCommonWebViewWithOrientation(String url, boolean hideStatusBar);

    /**
     * @param hideStatusBar 是否透明状态栏
     *                      打开网页
     */
    void openNewWindowNotAddHeaderWithOrientation(String url, boolean hideStatusBar);

    /**
     * @param title
     * @param hideStatusBar 是否透明状态栏
     *                      打开网页
     */
    void openNewWindowNotAddHeaderWithOrientation(String url, String title, boolean hideStatusBar);
}
