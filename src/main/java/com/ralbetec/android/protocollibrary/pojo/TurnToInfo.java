/*
 * Turns a jump URL's query string into a TurnToInfo whose public String fields are filled by
 * reflection. loadInfo is the entry point: it rejects empty URLs and those without the
 * case-sensitive text "Client=", then returns a cached instance if its weak reference still holds
 * one, and otherwise parses and caches. parsingUrl lowercases each key, URL-decodes each value and
 * hands the map to mapToBean, which sets any declared field whose name equals a key. Parse errors
 * and results with an empty client give null. Fields with no "" initializer stay null when their
 * key is absent.
 */
package com.ralbetec.android.protocollibrary.pojo;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Title: 跳转结构信息
 */
@Keep
public class TurnToInfo {
    public String client = "";
    public String type = "";
    public String title = "";
    public String describe = "";
    public String image = "";
    public String url = "";
    public String appletwebpage = "";
    public String appletpath = "";
    public String appletid = "";
    public String appletusername = "";
    public String packagename = "";
    public String stattype = "";
    public String statkey = "";
    public String statarg = "";
    public String clickurl = "";
    public String isheader = "";
    public String isconfirm = "";
    public String packageid = "";
    public String processid = "";
    public String processobjectid = "";
    public String parentchecktype = "";
    public String parentchecktitle = "";
    public String isnewwindow = "";
    public String openanimation = "";
    public String oppopackage = "";
    public String orderbean;
    public String isbuy = "";
    public String needbuy = "";
    public String keyspecifyexitpage;
    public String opentype;
    public String appkey;
    public String secretkey;
    public String callbackfun;
    //页面打开类型
    public String screentype;
    //仅浮层页面 用来指定跳转链接
    public String schemeurl;
    //底部浮层小程序页面地址
    public String bottompageurl;
    public String isremovenavigate;
    public String stageid = "";
    public String nonconsume = "";
    public String appname = "";

    /**
     * Keyed by the full URL string. Only the values are weak, so an entry stays in the map after
     * its object is collected, until removeCache or a re-parse replaces it.
     */
    private static Map<String, WeakReference<TurnToInfo>> cacheMap = new HashMap<>();

    public static TurnToInfo loadInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.contains("Client=")) {
            return null;
        }
        WeakReference<TurnToInfo> turnToInfoWeakReference = cacheMap.get(url);
        // A cleared reference falls through, so the URL is parsed again and its entry is
        // overwritten below.
        if (turnToInfoWeakReference != null && turnToInfoWeakReference.get() != null)
            return turnToInfoWeakReference.get();
        TurnToInfo turnToInfo = parsingUrl(url);
        // Null results are not cached, so an unparseable URL is parsed again on every call.
        if (turnToInfo != null) {
            turnToInfoWeakReference = new WeakReference<>(turnToInfo);
            cacheMap.put(url, turnToInfoWeakReference);
        }
        return turnToInfo;
    }

    /**
     * Keys that match no field are skipped. For example, "foo" or the key "package" with no value
     * leave the bean unchanged, and the field keeps its initial value.
     */
    private static Object mapToBean(Map<String, String> map, Class<?> clazz) throws Exception {
        Object bean = clazz.newInstance();
        if (map != null && map.size() > 0) {
            Iterator entries = map.entrySet().iterator();
            String key;
            String value;
            Field fi;
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) entries.next();
                key = entry.getKey();
                value = entry.getValue();
                fi = getClassField(clazz, key);
                if (fi != null)
                    fi.set(bean, value);
            }
        }
        return bean;
    }

    /**
     * The match is exact and case-sensitive, so only lowercased keys such as "client" can hit the
     * lowercase field names. If the class does not declare the field, the search recurses into
     * superclasses and stops at Object.
     */
    private static Field getClassField(Class<?> clazz, String fieldName) {
        Class<?> tempClass = clazz;
        if (Object.class.getName().equals(tempClass.getName())) {
            return null;
        }
        Field[] fields = tempClass.getDeclaredFields();
        for (Field fi : fields) {
            if (fi.getName().equals(fieldName)) {
                return fi;
            }
        }
        tempClass = tempClass.getSuperclass(); //当父类为null的时候说明到达了最上层的父类(Object类).
        if (tempClass != null) {
            return getClassField(tempClass, fieldName);
        }
        return null;
    }

    private static TurnToInfo parsingUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.contains("Client=")) {
            return null;
        }
        try {
            Map<String, String> map = new HashMap<>();
            // A URL without "?" throws ArrayIndexOutOfBoundsException here, which the catch below
            // turns into null. Only the text between the first and second "?" is read.
            String urlTemp = url.split("\\?")[1];
            String[] urlTempArr = urlTemp.split("&");
            for (String s : urlTempArr) {
                // A value that contains "=" is cut at its first "=": "url=a=b" gives "a". A part
                // like "key=" or "key" gives a one-element array and takes the "default" branch.
                String[] urlTempStrArr = s.split("=");
                switch (urlTempStrArr[0].toLowerCase()) {
                    case "client":
                    case "type":
                        //URL中的Client与Type统一返回小写
                        if (urlTempStrArr.length > 1) {
                            // For example, "Client=WeiXin" is stored as client "weixin". Other
                            // keys keep the case of their decoded value.
                            map.put(urlTempStrArr[0].toLowerCase(), Uri.decode(urlTempStrArr[1]).toLowerCase());
                        } else {
                            map.put(urlTempStrArr[0].toLowerCase(), "default");
                        }
                        break;
                    // Only a "Package" with a value is renamed to packagename. A bare "package"
                    // key is stored under "package", which mapToBean then ignores.
                    case "package":
                        if (urlTempStrArr.length > 1) {
                            map.put("packagename", Uri.decode(urlTempStrArr[1]));
                        } else {
                            map.put(urlTempStrArr[0].toLowerCase(), "default");
                        }
                        break;
                    default:
                        // When a key repeats, the later pair overwrites the earlier one.
                        if (urlTempStrArr.length > 1) {
                            map.put(urlTempStrArr[0].toLowerCase(), Uri.decode(urlTempStrArr[1]));
                        } else {
                            map.put(urlTempStrArr[0].toLowerCase(), "default");
                        }
                        break;
                }
            }
            TurnToInfo turnToInfo = (TurnToInfo) mapToBean(map, TurnToInfo.class);
            // A parsed client is never "", because a bare "Client" becomes "default". So this is
            // only true when no client key was parsed at all. For example, "x?xClient=1" passes
            // the contains check but yields the key "xclient".
            if (turnToInfo.client.equals("")) {
                return null;
            }
            return turnToInfo;
        } catch (Exception e) {
            // Catches both the split errors above and reflection failures from mapToBean.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The next loadInfo for this URL will parse it again.
     */
    public static void removeCache(String url) {
        cacheMap.remove(url);
    }
}
