/*
 * Shows a short toast through the app context.
 */
package com.jalnoren.utils;

import com.jalnoren.app.App;

/**
 * 提示
 */
public class ToastUtil {

    public static void toastShort(String text) {
        com.ralbetec.android.util.ToastUtil.showShortToast(App.get(), text);
    }
}
