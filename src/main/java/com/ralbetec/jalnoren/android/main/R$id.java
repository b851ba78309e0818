/*
 * Maps view names to fixed int constants covering the exit dialog buttons, the web page widgets,
 * the top tab item parts and the splash views; callers pass them to view lookups such as
 * findViewById.
 */
package com.ralbetec.jalnoren.android.main;

public final class R$id {
    public static final int btn_dialog_exit_cancel = 2131427569;
    public static final int btn_dialog_exit_ok = 2131427570;
    public static final int main_pb_state = 2131428172;
    public static final int main_webview = 2131428177;
    public static final int recommend_iv_index = 2131428418;
    public static final int recommend_iv_tab_title = 2131428419;
    public static final int recommend_rl_tab_title = 2131428422;
    public static final int recommend_tv_tab_title = 2131428423;
    public static final int rl_tab_view = 2131428453;
    public static final int splash_fl_container = 2131428541;
    public static final int splash_iv_logo = 2131428542;
    public static final int splash_iv_splash = 2131428543;

    /**
     * Private constructor so the class works only as a namespace for these constants.
     */
    private R$id() {
    }
}
