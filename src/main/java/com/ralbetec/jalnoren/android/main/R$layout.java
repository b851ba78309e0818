/*
 * Holds fixed int constants naming four layouts: the exit dialog, the splash screen, the web page
 * screen and the top tab item.
 */
package com.ralbetec.jalnoren.android.main;

public final class R$layout {
    public static final int dialog_exit = 2131624112;
    public static final int main_activity_splash = 2131624193;
    public static final int main_activity_webview = 2131624194;
    public static final int recommend_item_top_tab = 2131624272;

    private R$layout() {
    }
}
