/*
 * Opens the album screen in a new task from the application context, since no activity is supplied
 * to start it from.
 */
package com.jalnoren.plugin.ott;

import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.plugin.ott.act.AlbumAct;
import com.jalnoren.utils.LogUtil;

/**
 * 描述：OTT 版本入口
 */
public class PluginOTT {
    public static void show() {
        LogUtil.t("show");

        Intent in = new Intent(App.get(), AlbumAct.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.get().startActivity(in);
    }
}
