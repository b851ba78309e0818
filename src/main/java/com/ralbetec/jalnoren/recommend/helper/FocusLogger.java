/*
 * Writes info-level log lines for focus changes on three screens. Each line carries its own screen
 * label and the string forms of both views, and a null view prints as "null".
 */
package com.ralbetec.jalnoren.recommend.helper;

import android.view.View;

import app.log2.Logger;

public class FocusLogger {

    public static void logHomeFocusChange(View oldFocus, View newFocus) {
        Logger.logInfo("首页焦点监听", "[oldFocus] : " + oldFocus + " ,[newFocus]: " + newFocus);
    }

    public static void logThemeFocusChange(View oldFocus, View newFocus) {
        Logger.logInfo("主题页焦点监听", "[oldFocus] : " + oldFocus + " ,[newFocus]: " + newFocus);
    }

    public static void logColumnFocusChange(View oldFocus, View newFocus) {
        Logger.logInfo("首页栏目页焦点监听", "[oldFocus] : " + oldFocus + " ,[newFocus]: " + newFocus);
    }
}
