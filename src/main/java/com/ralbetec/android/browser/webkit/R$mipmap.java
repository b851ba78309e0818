/*
 * Lists mipmap resource IDs, which calls such as Resources.getDrawable or
 * ImageView.setImageResource accept to load the image variant that best suits the screen density.
 * Being compile-time constants, the values are inlined into each class that uses them.
 */
package com.ralbetec.android.browser.webkit;

public final class R$mipmap {
    public static final int browser_album_icon = 2131755008;
    public static final int browser_applet_icon = 2131755009;
    public static final int browser_browser_icon = 2131755010;
    public static final int browser_change_size_icon = 2131755011;
    public static final int browser_copy_link_icon = 2131755012;
    public static final int browser_default_back_icon = 2131755013;
    public static final int browser_default_close_icon = 2131755014;
    public static final int browser_default_more_icon = 2131755015;
    /**
     * The eight browser_loading_anim entries have consecutive values in the order of their numeric
     * suffix, from browser_loading_anim1 through browser_loading_anim8; nothing in this class
     * groups them, so code that needs the set must name each one.
     */
    public static final int browser_loading_anim1 = 2131755016;
    public static final int browser_loading_anim2 = 2131755017;
    public static final int browser_loading_anim3 = 2131755018;
    public static final int browser_loading_anim4 = 2131755019;
    public static final int browser_loading_anim5 = 2131755020;
    public static final int browser_loading_anim6 = 2131755021;
    public static final int browser_loading_anim7 = 2131755022;
    public static final int browser_loading_anim8 = 2131755023;
    public static final int browser_network_error_default_icon = 2131755024;
    public static final int browser_qq_icon = 2131755025;
    public static final int browser_qqzone_icon = 2131755026;
    public static final int browser_refresh_icon = 2131755027;
    public static final int browser_screenshot_icon = 2131755028;
    public static final int browser_seekbar_thumb = 2131755029;
    public static final int browser_wechat_icon = 2131755030;
    public static final int browser_wechat_moments_icon = 2131755031;
    public static final int browser_weibo_icon = 2131755032;

    /**
     * Private so the class cannot be instantiated; it only carries IDs.
     */
    private R$mipmap() {
    }
}
