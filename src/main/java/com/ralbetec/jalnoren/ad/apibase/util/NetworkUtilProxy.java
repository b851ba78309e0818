/*
 * Lancet @Proxy declared for TelephonyManager.getSubscriberId; its body returns an empty string,
 * which NetworkUtil reads as the subscriber ID.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import android.telephony.TelephonyManager;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class NetworkUtilProxy {

    private NetworkUtilProxy() {}

    @Proxy("getSubscriberId")
    @TargetClass("android.telephony.TelephonyManager")
    static String getSubscriberId(TelephonyManager manager) {
        return "";
    }
}
