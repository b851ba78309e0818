/*
 * Stores ad placements as three linked tables in AdDatabase, reads them back into the same nested
 * beans, and parses and filters that data for display. A place row is written first, then its fill
 * rows, then each fill's info rows. Reading goes the same way down: queryAdPlaceBean loads one
 * place, queryAdFillBean loads its fills, and queryAdInfoBean loads each fill's items matched on
 * placeID and adFillID. The remaining static helpers parse per-format fill config JSON with Gson,
 * pick background and text resources at random or by weight, and remove items from info lists in
 * place. The class has no fields, so all state lives in the database and in the beans passed in;
 * setOwnAdOpenType must run before isOwnAdCanOpenAppAndRemoveAdInfoBean, because the latter reads
 * the jumpType that the former writes into adConfig.
 */
package com.ralbetec.jalnoren.android.ad.util;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.android.ad.R;
import com.ralbetec.jalnoren.android.ad.base.AdConstant;
import com.ralbetec.jalnoren.android.ad.db.AdDatabase;
import com.ralbetec.jalnoren.android.ad.bean.AdDetailBean;
import com.ralbetec.jalnoren.android.ad.bean.AdDownloadBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillBannerBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillBannerBgBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillInterstitialBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillNativeBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillSplashBean;
import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdOpenAppBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.bean.AdPlaceBean;
import com.ralbetec.jalnoren.android.ad.bean.AdRecordBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * desc：广告解析数据并插入数据库工具类
 */

public class AdDataUtil {
    /**
     * 删除广告数据
     *
     * @param context
     */
    public static void deleteAdPlaceBeanList(Context context) {
        // The database instance is obtained from the application context, so the helper never
        // holds on to an Activity context passed in by a caller.
        AdDatabase adDatabase = AdDatabase.getInstance(context.getApplicationContext());
        // Each delete passes null for both the selection and its arguments, so no row filter is
        // given for any of the three tables. They are processed in the order place, fill, info.
        adDatabase.delete(AdPlaceBean.class, null, null);
        adDatabase.delete(AdFillBean.class, null, null);
        adDatabase.delete(AdInfoBean.class, null, null);
    }

    /**
     * 把广告数据插入数据库
     *
     * @param context
     * @param adPlaceBeanList
     */
    public static void insertAdPlaceBeanList(Context context, List<AdPlaceBean> adPlaceBeanList) {
        //遍历广告数据
        for (AdPlaceBean adPlaceBean : adPlaceBeanList) {
            //检查填充广告并重置状态
            AdFillRecordUtil.checkAdFillRecordBean(context.getApplicationContext(), adPlaceBean.getPlaceID(), adPlaceBean.getFillUpdateMd5());
            //对广告进行插入数据库操作
            insertAdPlaceBean(context, adPlaceBean);
        }
    }

    /**
     * 对广告进行插入数据库操作
     *
     * @param context
     * @param adPlaceBean
     */
    private static void insertAdPlaceBean(Context context, AdPlaceBean adPlaceBean) {
        //进行广告插入
        ContentValues contentValues = new ContentValues();
        // Column names must match the ones read back in queryAdPlaceBean. A renamed key here
        // silently breaks the read side.
        contentValues.put("useDuration", adPlaceBean.getUseDuration());
        contentValues.put("placeID", adPlaceBean.getPlaceID());
        contentValues.put("productID", adPlaceBean.getProductID());
        contentValues.put("isPostView", adPlaceBean.getIsPostView());
        contentValues.put("placeType", adPlaceBean.getPlaceType());
        contentValues.put("fillConfig", adPlaceBean.getFillConfig());
        contentValues.put("fillUpdateMd5", adPlaceBean.getFillUpdateMd5());
        // This call uses the caller's context directly, while the other methods here pass
        // getApplicationContext().
        AdDatabase adDatabase = AdDatabase.getInstance(context);
        adDatabase.insert(AdPlaceBean.class, contentValues);

        //填充广告解析
        List<AdFillBean> adFillBeanList = adPlaceBean.getAdFillInfo();
        // The place row is already inserted at this point, so a place with no fills still counts
        // for isAdPlaceDataExist and still loads through queryAdPlaceBean, where it gets an empty
        // fill list.
        if (adFillBeanList == null || adFillBeanList.isEmpty()) {
            return;
        }
        // The fill rows receive placeType, fillConfig and fillUpdateMd5 from the parent place, not
        // from the fill bean. Every fill row under one place therefore shares those three values.
        insertAdFillBean(context, adPlaceBean.getPlaceType(), adPlaceBean.getFillConfig(), adPlaceBean.getFillUpdateMd5(), adFillBeanList);
    }


    /**
     * 广告填充解析
     *
     * @param context
     * @param placeType
     * @param fillUpdateMd5
     * @param adFillBeanList 广告填充
     */
    private static void insertAdFillBean(Context context, int placeType, String fillConfig, String fillUpdateMd5, List<AdFillBean> adFillBeanList) {
        // Each fill is inserted before its own info rows, so a failure partway leaves earlier
        // fills complete and later ones absent. Nothing here wraps the writes in a transaction.
        for (AdFillBean adFillBean : adFillBeanList) {
            //填充广告数据插入数据库
            ContentValues contentValues = new ContentValues();
            contentValues.put("fillUseDuration", adFillBean.getFillUseDuration());
            // placeType comes from the parent placement. queryAdFillBean reads this column back
            // into AdFillBean.setPlaceType, which is how a loaded fill learns its place type.
            contentValues.put("placeType", placeType);
            contentValues.put("adFillID", adFillBean.getAdFillID());
            // placeID is taken from the fill bean itself, not the parent. queryAdFillBean selects
            // on this column, so a fill whose own placeID differs from its parent's will not load
            // under that parent.
            contentValues.put("placeID", adFillBean.getPlaceID());
            contentValues.put("fillCompanyID", adFillBean.getFillCompanyID());
            contentValues.put("fillConfigID", adFillBean.getFillConfigID());
            contentValues.put("fillStyle", adFillBean.getFillStyle());
            contentValues.put("fillKey", adFillBean.getFillKey());
            contentValues.put("fillPlaceID", adFillBean.getFillPlaceID());
            contentValues.put("fillPackage", adFillBean.getFillPackage());
            contentValues.put("fillProvideType", adFillBean.getFillProvideType());
            contentValues.put("fillSize", adFillBean.getFillSize());
            // This overrides any per-fill config with the parent place's fillConfig, passed in by
            // insertAdPlaceBean.
            contentValues.put("fillConfig", fillConfig);
            contentValues.put("fillAdType", adFillBean.getFillAdType());
            contentValues.put("fillWeightValue", adFillBean.getFillWeightValue());
            contentValues.put("fillNet", adFillBean.getFillNet());
            // The parent's fillUpdateMd5 is also copied to every fill row.
            contentValues.put("fillUpdateMd5", fillUpdateMd5);
            contentValues.put("fillLevel", adFillBean.getFillLevel());
            contentValues.put("isRepairCount", adFillBean.getIsRepairCount());
            contentValues.put("fillViewDistinct", adFillBean.getFillViewDistinct());
            contentValues.put("fillClickDistinct", adFillBean.getFillClickDistinct());
            contentValues.put("closeIsShow", adFillBean.getCloseIsShow());
            contentValues.put("isShowAdIco", adFillBean.getIsShowAdIco());
            AdDatabase adDatabase = AdDatabase.getInstance(context.getApplicationContext());
            adDatabase.insert(AdFillBean.class, contentValues);

            //广告解析
            List<AdInfoBean> adInfoBeanList = adFillBean.getAdInfo();
            // A fill with no items still keeps its fill row. When read back, it gets an empty info
            // list instead of null.
            if (adInfoBeanList == null || adInfoBeanList.isEmpty()) {
                continue;
            }
            // Info rows keep the placeID and adFillID carried by each AdInfoBean. queryAdInfoBean
            // matches on exactly that pair, so both values must agree with the owning fill for the
            // item to load.
            insertAdInfoBean(context, adInfoBeanList);
        }
    }

    /**
     * 广告解析
     *
     * @param context
     * @param adInfoBeanList
     */
    private static void insertAdInfoBean(Context context, List<AdInfoBean> adInfoBeanList) {
        // Each item becomes one row. Every ContentValues key here must match a column read in
        // queryAdInfoBean.
        for (AdInfoBean adInfoBean : adInfoBeanList) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("adid", adInfoBean.getAdid());
            contentValues.put("placeID", adInfoBean.getPlaceID());
            contentValues.put("adFillID", adInfoBean.getAdFillID());
            contentValues.put("showType", adInfoBean.getShowType());
            contentValues.put("adConfig", adInfoBean.getAdConfig());
            // startDate and endDate are stored as given. The date filter below compares them
            // directly to System.currentTimeMillis().
            contentValues.put("startDate", adInfoBean.getStartDate());
            contentValues.put("endDate", adInfoBean.getEndDate());
            contentValues.put("showSecond", adInfoBean.getShowSecond());
            contentValues.put("invokType", adInfoBean.getInvokType());
            contentValues.put("viewUrl", adInfoBean.getViewUrl());
            contentValues.put("clickUrl", adInfoBean.getClickUrl());

            AdDatabase adDatabase = AdDatabase.getInstance(context.getApplicationContext());
            adDatabase.insert(AdInfoBean.class, contentValues);
        }
    }

    /**
     * 查询广告数据是否存在
     *
     * @param context
     * @return
     */
    public static boolean isAdPlaceDataExist(Context context) {
        Cursor cursor = null;
        boolean isExist = false;
        try {
            AdDatabase adDatabase = AdDatabase.getInstance(context.getApplicationContext());
            // With no selection, any row in the place table at all makes the result true.
            // Placement ID and fill content are not checked.
            cursor = adDatabase.query(AdPlaceBean.class, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                //数据存在
                isExist = true;
            }
        } catch (Exception ex) {
            // On any exception the stack trace is printed and isExist stays false, so a database
            // error looks the same as an empty table.
            ex.printStackTrace();
        } finally {
            // The cursor is closed in finally, on both the success path and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }

    /**
     * 根据广告位ID查询广告数据
     *
     * @param context
     * @param placeID
     * @return
     */
    public static AdPlaceBean queryAdPlaceBean(Context context, int placeID) {
        AdPlaceBean adPlaceBean = null;
        Cursor cursor = null;
        try {
            // With no % or _ wildcard in the argument, LIKE compares the whole text of the column.
            // For example, placeID 12 matches a stored 12 but not 112 or 120.
            String selection = "placeID like ?";
            String[] selectionArgs = {String.valueOf(placeID)};
            AdDatabase adDatabase = AdDatabase.getInstance(context.getApplicationContext());
            cursor = adDatabase.query(AdPlaceBean.class, selection, selectionArgs);
            // Only the first matching row is read. If duplicate rows exist for one placeID, the
            // later ones are ignored.
            if (cursor != null && cursor.moveToFirst()) {
                //数据存在
                adPlaceBean = new AdPlaceBean();
                adPlaceBean.setUseDuration(cursor.getInt(cursor.getColumnIndex("useDuration")));
                adPlaceBean.setPlaceID(cursor.getInt(cursor.getColumnIndex("placeID")));
                adPlaceBean.setProductID(cursor.getInt(cursor.getColumnIndex("productID")));
                adPlaceBean.setIsPostView(cursor.getInt(cursor.getColumnIndex("isPostView")));
                adPlaceBean.setPlaceType(cursor.getInt(cursor.getColumnIndex("placeType")));
                adPlaceBean.setFillConfig(cursor.getString(cursor.getColumnIndex("fillConfig")));
                adPlaceBean.setFillUpdateMd5(cursor.getString(cursor.getColumnIndex("fillUpdateMd5")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Fills are loaded only after the place cursor is closed. The method returns null both
        // when no row exists and when the read threw before the bean was created.
        if (adPlaceBean != null) {
            //广告不为空即数据存在,查询广告填充
            List<AdFillBean> adFillBeanList = queryAdFillBean(context, adPlaceBean.getPlaceID());
            adPlaceBean.setAdFillInfo(adFillBeanList);
        }
        return adPlaceBean;
    }

    /**
     * 查询填充广告数据
     *
     * @param context
     * @param placeID
     * @return
     */
    public static List<AdFillBean> queryAdFillBean(Context context, int placeID) {
        // The result is never null. It is empty when no rows match or the query fails, and holds
        // the rows read so far if an exception occurs mid-loop.
        List<AdFillBean> adFillBeanList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selection = "placeID like ?";
            String[] selectionArgs = {String.valueOf(placeID)};
            AdDatabase adDatabase = AdDatabase.getInstance(context.getApplicationContext());
            cursor = adDatabase.query(AdFillBean.class, selection, selectionArgs);
            // moveToFirst guards the do-while, so the body runs only when at least one row exists.
            // moveToNext then ends the loop after the last row.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    //数据存在
                    AdFillBean adFillBean = new AdFillBean();
                    adFillBean.setFillUseDuration(cursor.getInt(cursor.getColumnIndex("fillUseDuration")));
                    // This column holds the parent place's type written by insertAdFillBean, so
                    // the loaded fill carries it even though the server-side fill bean did not
                    // supply it.
                    adFillBean.setPlaceType(cursor.getInt(cursor.getColumnIndex("placeType")));
                    adFillBean.setAdFillID(cursor.getInt(cursor.getColumnIndex("adFillID")));
                    adFillBean.setPlaceID(cursor.getInt(cursor.getColumnIndex("placeID")));
                    adFillBean.setFillCompanyID(cursor.getInt(cursor.getColumnIndex("fillCompanyID")));
                    adFillBean.setFillConfigID(cursor.getInt(cursor.getColumnIndex("fillConfigID")));
                    adFillBean.setFillStyle(cursor.getInt(cursor.getColumnIndex("fillStyle")));
                    adFillBean.setFillKey(cursor.getString(cursor.getColumnIndex("fillKey")));
                    adFillBean.setFillPlaceID(cursor.getString(cursor.getColumnIndex("fillPlaceID")));
                    adFillBean.setFillPackage(cursor.getString(cursor.getColumnIndex("fillPackage")));
                    adFillBean.setFillProvideType(cursor.getInt(cursor.getColumnIndex("fillProvideType")));
                    adFillBean.setFillSize(cursor.getString(cursor.getColumnIndex("fillSize")));
                    // The fillConfig read here is the parent's config, copied in at insert time.
                    adFillBean.setFillConfig(cursor.getString(cursor.getColumnIndex("fillConfig")));
                    adFillBean.setFillAdType(cursor.getInt(cursor.getColumnIndex("fillAdType")));
                    adFillBean.setFillWeightValue(cursor.getInt(cursor.getColumnIndex("fillWeightValue")));
                    adFillBean.setFillNet(cursor.getString(cursor.getColumnIndex("fillNet")));
                    adFillBean.setFillUpdateMd5(cursor.getString(cursor.getColumnIndex("fillUpdateMd5")));
                    adFillBean.setFillLevel(cursor.getInt(cursor.getColumnIndex("fillLevel")));
                    adFillBean.setIsRepairCount(cursor.getInt(cursor.getColumnIndex("isRepairCount")));
                    adFillBean.setFillViewDistinct(cursor.getInt(cursor.getColumnIndex("fillViewDistinct")));
                    adFillBean.setFillClickDistinct(cursor.getInt(cursor.getColumnIndex("fillClickDistinct")));
                    adFillBean.setCloseIsShow(cursor.getInt(cursor.getColumnIndex("closeIsShow")));
                    adFillBean.setIsShowAdIco(cursor.getInt(cursor.getColumnIndex("isShowAdIco")));
                    //广告填充不为空即数据存在，查询广告内容
                    List<AdInfoBean> adInfoBeanList = queryAdInfoBean(context, adFillBean.getPlaceID(), adFillBean.getAdFillID());
                    adFillBean.setAdInfo(adInfoBeanList);
                    adFillBeanList.add(adFillBean);
                }
                while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return adFillBeanList;
    }

    /**
     * 查询广告内容
     *
     * @param context
     * @param placeID
     * @param adFillID
     * @return
     */
    private static List<AdInfoBean> queryAdInfoBean(Context context, int placeID, int adFillID) {
        // Like queryAdFillBean, this returns an empty list rather than null on no rows or on
        // error.
        List<AdInfoBean> adInfoBeanList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Both conditions must hold. An item is attached to a fill only when its stored
            // placeID and adFillID both equal the fill's, for example placeID 3 and adFillID 8.
            String selection = "placeID like ? and adFillID like ?";
            String[] selectionArgs = {String.valueOf(placeID), String.valueOf(adFillID)};
            AdDatabase adDatabase = AdDatabase.getInstance(context.getApplicationContext());
            cursor = adDatabase.query(AdInfoBean.class, selection, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    //数据存在
                    AdInfoBean adInfoBean = new AdInfoBean();
                    adInfoBean.setAdFillID(cursor.getInt(cursor.getColumnIndex("adFillID")));
                    adInfoBean.setAdid(cursor.getInt(cursor.getColumnIndex("adid")));
                    adInfoBean.setPlaceID(cursor.getInt(cursor.getColumnIndex("placeID")));
                    adInfoBean.setAdConfig(cursor.getString(cursor.getColumnIndex("adConfig")));
                    // The dates are read as long values, matching the millisecond comparison in
                    // getAdInfoBeanListOnIsDateExpiredOrDownloaded.
                    adInfoBean.setStartDate(cursor.getLong(cursor.getColumnIndex("startDate")));
                    adInfoBean.setEndDate(cursor.getLong(cursor.getColumnIndex("endDate")));
                    adInfoBean.setShowType(cursor.getInt(cursor.getColumnIndex("showType")));
                    adInfoBean.setShowSecond(cursor.getInt(cursor.getColumnIndex("showSecond")));
                    adInfoBean.setInvokType(cursor.getInt(cursor.getColumnIndex("invokType")));
                    adInfoBean.setViewUrl(cursor.getString(cursor.getColumnIndex("viewUrl")));
                    adInfoBean.setClickUrl(cursor.getString(cursor.getColumnIndex("clickUrl")));
                    adInfoBeanList.add(adInfoBean);
                }
                while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return adInfoBeanList;
    }

    /**
     * 原生解析数据
     *
     * @param adFillConfig
     * @return
     */
    public static AdFillNativeBean getNativeFillConfig(String adFillConfig) {
        //解析数据
        Gson gson = new Gson();
        // Gson returns null for null or empty JSON input. Malformed JSON throws from fromJson and
        // is not caught here, so it reaches the caller.
        AdFillNativeBean adFillNativeBean = gson.fromJson(adFillConfig, new TypeToken<AdFillNativeBean>() {
        }.getType());
        return adFillNativeBean;
    }

    /**
     * 开屏广告数据解析
     *
     * @param adFillConfig
     * @return
     */
    public static AdFillSplashBean getSplashFillConfig(String adFillConfig) {
        //解析数据
        Gson gson = new Gson();
        AdFillSplashBean adFillSplashBean = gson.fromJson(adFillConfig, new TypeToken<AdFillSplashBean>() {
        }.getType());
        // A splash config with a showTime of zero or below is treated as unusable and returned as
        // null. Callers therefore get null both for missing JSON and for a non-positive show time.
        if (adFillSplashBean != null && adFillSplashBean.getShowTime() <= 0) {
            return null;
        }
        return adFillSplashBean;
    }

    /**
     * banner数据解析
     *
     * @param adFillConfig
     * @return
     */
    public static AdFillBannerBean getBannerFillConfig(String adFillConfig) {
        //解析数据
        Gson gson = new Gson();
        AdFillBannerBean adFillBannerBean = gson.fromJson(adFillConfig, new TypeToken<AdFillBannerBean>() {
        }.getType());
        if (adFillBannerBean != null) {
            // A banner with a non-positive showTime is rejected as null before the interval check
            // runs.
            if (adFillBannerBean.getShowTime() <= 0) return null;
            // When intervalTime is zero or negative, showTime is replaced with Integer.MAX_VALUE.
            // For example, showTime 30 with intervalTime 0 comes back with showTime 2147483647.
            if (adFillBannerBean.getIntervalTime() <= 0)
                adFillBannerBean.setShowTime(Integer.MAX_VALUE);
        }
        return adFillBannerBean;
    }

    /**
     * 插屏数据解析
     *
     * @param adFillConfig
     * @return
     */
    public static AdFillInterstitialBean getInterstitialFillConfig(String adFillConfig, int fillAdType) {
        //解析数据
        Gson gson = new Gson();
        AdFillInterstitialBean adFillInterstitialBean = gson.fromJson(adFillConfig, new TypeToken<AdFillInterstitialBean>() {
        }.getType());
        // The picShowTime check is skipped when fillAdType is 7. Isolated 7 is the same type that
        // isShowOrClick handles by video URL. For any other type, a non-positive picShowTime
        // yields null.
        if (adFillInterstitialBean != null &&
                7 != fillAdType &&
                adFillInterstitialBean.getPicShowTime() <= 0) {
            return null;
        }
        return adFillInterstitialBean;
    }

    /**
     * 唤醒数据解析
     *
     * @param adFillConfig
     * @return
     */
    public static AdFillSplashBean getWakeFillConfig(String adFillConfig) {
        //解析数据
        Gson gson = new Gson();
        // The same splash bean class is parsed, but no showTime check is applied, so a wake config
        // with showTime 0 is still returned.
        AdFillSplashBean adFillWakeBean = gson.fromJson(adFillConfig, new TypeToken<AdFillSplashBean>() {
        }.getType());

        return adFillWakeBean;
    }

    /**
     * 根据横竖屏，设置开屏动画背景图片以及按钮资源ID
     *
     * @param context
     * @param adParamBean
     */
    public static void setSplashBackgroundResource(Context context, AdParamBean adParamBean) {
        // Landscape always uses the two fixed landscape drawables and returns early, so no random
        // choice or JSON read happens.
        if (adParamBean.isLandscape()) {
            adParamBean.setBackgroundResource(String.valueOf(R.drawable.ad_splash_bg_landscape));
            adParamBean.setButtonResource(String.valueOf(R.drawable.ad_splash_button_landscape));
            return;
        }

        String colorName = "splash_blue.json";
        double random = Math.random();
        // Math.random() is in [0,1), so index is in [0,5), and the cast truncates it to 0 through
        // 4. For example, 0.73 gives 3.65, then 3.
        double index = 5 * random;
        // A truncated value that matches none of the five SPLASH_COLOR constants falls to default
        // and keeps splash_blue.json.
        switch ((int) index) {
            case AdConstant.SPLASH_COLOR.BLUE:
                colorName = "splash_blue.json";
                break;
            case AdConstant.SPLASH_COLOR.COLOUR:
                colorName = "splash_colour.json";
                break;
            case AdConstant.SPLASH_COLOR.GREEN:
                colorName = "splash_green.json";
                break;
            case AdConstant.SPLASH_COLOR.GREY:
                colorName = "splash_grey.json";
                break;
            case AdConstant.SPLASH_COLOR.ORANGE:
                colorName = "splash_orange.json";
                break;
            default:
                break;
        }
        // The chosen file name is passed to FileUtil.getJson, and its text is parsed below as a
        // JSON array of strings.
        String strJson = FileUtil.getJson(context.getApplicationContext(), colorName);
        Gson gson = new Gson();
        // The parsed list must hold at least two names. Element 0 is the background drawable name
        // and element 1 is the button drawable name.
        List<String> list = gson.fromJson(strJson, new TypeToken<List<String>>() {
        }.getType());
        String bgString = list.get(0);
        String buttonString = list.get(1);
        // Resources.getIdentifier returns 0 when no drawable has that name in this package, and 0
        // is then stored as the text "0".
        int backgroundResourceID = context.getApplicationContext().getResources().getIdentifier(bgString, "drawable", context.getApplicationContext().getPackageName());
        int buttonResourceID = context.getApplicationContext().getResources().getIdentifier(buttonString, "drawable", context.getApplicationContext().getPackageName());
        // Resource IDs are stored as decimal strings, matching the landscape branch, which stores
        // String.valueOf of the R.drawable IDs.
        adParamBean.setBackgroundResource(String.valueOf(backgroundResourceID));
        adParamBean.setButtonResource(String.valueOf(buttonResourceID));
    }


    /**
     * 按权重选取banner背景，设置背景图片以及文字颜色资源ID
     *
     * @param context
     */
    public static void setBannerBackgroundResource(Context context, AdParamBean adParamBean, List<AdFillBannerBgBean> adFillBannerBgBeanList) {
        AdFillBannerBgBean adFillBannerBgBean = null;
        if (adFillBannerBgBeanList != null && !adFillBannerBgBeanList.isEmpty()) {
            //权重总和
            int totalWeight = 0;
            // The total is the plain sum of all weights and is the upper bound of the sample
            // range.
            for (AdFillBannerBgBean tempAdFillBannerBgBean : adFillBannerBgBeanList) {
                totalWeight += tempAdFillBannerBgBean.getWeight();
            }
            //取样索引随机数
            double random = Math.random();
            // For example, weights 2, 3 and 5 give a total of 10, and random 0.45 gives
            // sampleWeight 4. That falls in the second entry's range [2,5), so the second entry is
            // chosen.
            int sampleWeight = (int) (random * totalWeight);
            int currentWeight = 0;
            //取样banner背景
            for (AdFillBannerBgBean tempAdFillBannerBgBean : adFillBannerBgBeanList) {
                // Each entry owns the half-open range from currentWeight to currentWeight plus its
                // weight. If every weight is 0, the total and the sample are 0, no range contains
                // 0, and nothing is chosen.
                if (currentWeight <= sampleWeight && sampleWeight < (currentWeight + tempAdFillBannerBgBean.getWeight())) {
                    adFillBannerBgBean = tempAdFillBannerBgBean;
                    break;
                }
                currentWeight += tempAdFillBannerBgBean.getWeight();
            }
        }
        // These defaults apply when the list is null or empty, when no entry was picked, or when
        // the chosen bgid matches none of the five cases: banner_grey.json with ad_banner_tv_title
        // for both text colours.
        String colorName = "banner_grey.json";
        int tvTitleColorID = R.color.ad_banner_tv_title;
        int tvTitleColor2ID = R.color.ad_banner_tv_title;
        //判断背景，设置资源名称文件
        if (adFillBannerBgBean != null) {
            // Each case sets two text colours. Only BLUE and YELLOW use different IDs for the
            // first and second colour.
            switch (adFillBannerBgBean.getBgid()) {
                case AdConstant.BANNER_COLOR.RED:
                    colorName = "banner_red.json";
                    tvTitleColorID = R.color.ad_banner_tv_title2;
                    tvTitleColor2ID = R.color.ad_banner_tv_title2;
                    break;
                case AdConstant.BANNER_COLOR.VIOLET:
                    colorName = "banner_violet.json";
                    tvTitleColorID = R.color.ad_banner_tv_title2;
                    tvTitleColor2ID = R.color.ad_banner_tv_title2;
                    break;
                case AdConstant.BANNER_COLOR.BLUE:
                    colorName = "banner_blue.json";
                    tvTitleColorID = R.color.ad_banner_tv_title3;
                    tvTitleColor2ID = R.color.ad_banner_tv_title6;
                    break;
                case AdConstant.BANNER_COLOR.GREEN:
                    colorName = "banner_green.json";
                    tvTitleColorID = R.color.ad_banner_tv_title2;
                    tvTitleColor2ID = R.color.ad_banner_tv_title2;
                    break;
                case AdConstant.BANNER_COLOR.YELLOW:
                    colorName = "banner_yellow.json";
                    tvTitleColorID = R.color.ad_banner_tv_title4;
                    tvTitleColor2ID = R.color.ad_banner_tv_title5;
                    break;
                default:
                    break;
            }
        }
        String backgroundFrameResources = FileUtil.getJson(context.getApplicationContext(), colorName);
        Gson gson = new Gson();
        // The banner file is parsed as a list of drawable names, and one is picked uniformly at
        // random.
        List<String> bgList = gson.fromJson(backgroundFrameResources, new TypeToken<List<String>>() {
        }.getType());
        double random = Math.random();

        // The index is in 0 to size minus 1. For example, 4 names and random 0.6 give 2.4, so
        // index 2. The list must not be empty.
        String backgroundString = bgList.get((int) (random * bgList.size()));
        int backgroundResourceID = context.getApplicationContext().getResources().getIdentifier(backgroundString, "drawable", context.getApplicationContext().getPackageName());

        // The background is stored as a decimal string, but the text colours are stored as raw
        // R.color IDs, not resolved colour values.
        adParamBean.setBackgroundResource(String.valueOf(backgroundResourceID));
        adParamBean.setTextColor(tvTitleColorID);
        adParamBean.setTextColor2(tvTitleColor2ID);
    }

    /**
     * 根据当前时间段过滤广告列表(去除不在时间段内的广告以及已下载完成的下载类广告)
     *
     * @return
     */
    public static List<AdInfoBean> getAdInfoBeanListOnIsDateExpiredOrDownloaded(Context context, AdFillBean adFillBean) {
        // The fill's own list is edited through its iterator and then returned, so the AdFillBean
        // passed in loses the removed items too.
        List<AdInfoBean> adInfoBeanList = adFillBean.getAdInfo();

        for (Iterator<AdInfoBean> iterator = adInfoBeanList.iterator(); iterator.hasNext(); ) {
            AdInfoBean adInfoBean = iterator.next();
            // The clock is read again for each item. The window includes the start and excludes
            // the end: with start 1000 and end 2000, time 1000 is kept and 2000 is removed.
            long currentTime = System.currentTimeMillis();
            if (currentTime < adInfoBean.getStartDate() || currentTime >= adInfoBean.getEndDate()) {
                iterator.remove();
                continue;
            }
            // Only invokType 2 items go through the download check. Their adConfig is parsed to
            // find the link URL that the download record is keyed on.
            if (2 == adInfoBean.getInvokType()) {
                Gson gson = new Gson();
                AdDetailBean adDetailBean = gson.fromJson(adInfoBean.getAdConfig(), new TypeToken<AdDetailBean>() {
                }.getType());
                // A null result means no download record exists for that link, and the item is
                // kept.
                AdDownloadBean adDownloadBean = AdDownloadUtil.queryAdDownloadBean(context, 0, adDetailBean.getLinkUrl());
                if (adDownloadBean != null) {
                    final int downloadState = DownloadUtil.queryDownloadState(context, adDownloadBean.getDownloadId());
                    // An item is removed only if all three hold: the download manager reports
                    // STATUS_SUCCESSFUL, the stored path is non-empty, and the file still exists
                    // on disk. A deleted file keeps the item.
                    if (DownloadManager.STATUS_SUCCESSFUL == downloadState && !TextUtils.isEmpty(adDownloadBean.getPath()) && new File(adDownloadBean.getPath()).exists()) {
                        iterator.remove();
                    }
                }
            }
        }
        return adInfoBeanList;
    }

    /**
     * 自有广告设置打开选项
     *
     * @param context
     * @param adFillBean
     */
    public static void setOwnAdOpenType(Context context, AdFillBean adFillBean) {
        // 判断是否支持打开app
        Gson gson = new Gson();
        // A null or empty item list leaves the fill unchanged.
        List<AdInfoBean> adInfoBeanList = adFillBean.getAdInfo();
        if (adInfoBeanList == null || adInfoBeanList.isEmpty()) {
            return;
        }
        for (AdInfoBean adInfoBean : adInfoBeanList) {
            // Only invokType 6 items are examined, and their adConfig is rewritten in place.
            if (6 == adInfoBean.getInvokType()) {
                AdDetailBean adDetailBean = gson.fromJson(adInfoBean.getAdConfig(), new TypeToken<AdDetailBean>() {
                }.getType());
                if (adDetailBean != null) {
                    AdOpenAppBean adOpenAppBean = adDetailBean.getOpenApp();
                    if (adOpenAppBean != null) {
                        //手机包名存在，并且手机linkUrl存在，则设置jumpType为1
                        if (PackageUtil.checkPackage(context, adOpenAppBean.getPackageName()) && adOpenAppBean.getLinkUrl() != null && !"".equals(adOpenAppBean.getLinkUrl())) {
                            // jumpType 1 is set when PackageUtil.checkPackage returns true for
                            // packageName and linkUrl is non-empty. This branch is tried first.
                            adOpenAppBean.setJumpType(1);
                        }
                        //平板包名不存在，并且平板linkUrl存在，则设置jumpType为2
                        else if (!PackageUtil.checkPackage(context, adOpenAppBean.getPadPackageName()) && adOpenAppBean.getPadLinkUrl() != null && !"".equals(adOpenAppBean.getPadLinkUrl())) {
                            adOpenAppBean.setJumpType(2);
                        }
                    }
                }
                //重新转为gson
                String adConfig = gson.toJson(adDetailBean, new TypeToken<AdDetailBean>() {
                }.getType());
                // The re-serialised JSON, now carrying jumpType, replaces adConfig. This is what
                // isOwnAdCanOpenAppAndRemoveAdInfoBean reads later. If parsing gave null, Gson
                // writes the text null.
                adInfoBean.setAdConfig(adConfig);
            }
        }
    }

    /**
     * 移除无法打开app的自有广告，返回列表中是否仍有广告
     *
     * @param adInfoBeanList
     */
    public static boolean isOwnAdCanOpenAppAndRemoveAdInfoBean(List<AdInfoBean> adInfoBeanList) {
        // The list passed in is edited in place, so callers see the removals in their own
        // reference.
        Gson gson = new Gson();
        for (Iterator<AdInfoBean> iterator = adInfoBeanList.iterator(); iterator.hasNext(); ) {
            AdInfoBean adInfoBean = iterator.next();

            if (6 == adInfoBean.getInvokType()) {
                AdDetailBean adDetailBean = gson.fromJson(adInfoBean.getAdConfig(), new TypeToken<AdDetailBean>() {
                }.getType());
                if (adDetailBean != null) {
                    AdOpenAppBean adOpenAppBean = adDetailBean.getOpenApp();
                    // An invokType 6 item is removed only when its config has an openApp block
                    // whose jumpType is 0. Items without openApp, or whose config parses to null,
                    // are kept.
                    if (adOpenAppBean != null && adOpenAppBean.getJumpType() == 0) {
                        iterator.remove();
                    }
                }
            }
        }
        //重新判断是否为空
        return adInfoBeanList.size() != 0;
    }

    /**
     * 移除全部展示和点击的广告
     */
    public static List<AdInfoBean> getAdInfoBeanListOnIsShowOrClick(Context context, AdFillBean adFillBean) {
        // As with the date filter, the fill's own info list is edited and returned. Every item's
        // adConfig is parsed, whatever its invokType.
        List<AdInfoBean> adInfoBeanList = adFillBean.getAdInfo();
        for (Iterator<AdInfoBean> iterator = adInfoBeanList.iterator(); iterator.hasNext(); ) {
            AdInfoBean adInfoBean = iterator.next();
            Gson gson = new Gson();
            AdDetailBean adDetailBean = gson.fromJson(adInfoBean.getAdConfig(), new TypeToken<AdDetailBean>() {
            }.getType());
            // Removal depends on the fill-level dedup flags, so the same item can be kept under
            // one fill and removed under another.
            if (isShowOrClick(context, adFillBean, adDetailBean)) {
                iterator.remove();
            }
        }
        return adInfoBeanList;
    }

    /**
     * 判断广告是否已展示或已点击过(按去重设置)
     *
     * @param context
     * @param adFillBean
     * @param adDetailBean
     * @return
     */
    private static boolean isShowOrClick(Context context, AdFillBean adFillBean, AdDetailBean adDetailBean) {

        int fillViewDistinct = adFillBean.getFillViewDistinct();
        int fillClickDistinct = adFillBean.getFillClickDistinct();

        // Record lookups run only when view dedup or click dedup is set to 1. Otherwise every item
        // counts as not shown and not clicked.
        if (1 == fillViewDistinct ||
                1 == fillClickDistinct) {
            int placeID = adFillBean.getPlaceID();
            int fillCompanyID = adFillBean.getFillCompanyID();
            boolean isShow = false;
            boolean isClick = false;
            // fillAdType 7 is looked up by the detail's video URL with record type 1. Every other
            // type is looked up by image URL with record type 0.
            if (7 == adFillBean.getFillAdType()) {
                AdRecordBean adRecordBean = AdRecordUtil.queryAdRecordBean(context.getApplicationContext(), 1, placeID, fillCompanyID, adDetailBean.getVideoUrl());
                if (adRecordBean != null) {
                    // A record only triggers removal for the flag whose dedup is enabled. For
                    // example, with view dedup 1, click dedup 0, isShow 0 and isClick 1, the
                    // result is false.
                    isShow = 1 == fillViewDistinct && 1 == adRecordBean.getIsShow();
                    isClick = 1 == fillClickDistinct && 1 == adRecordBean.getIsClick();
                    if (isShow || isClick) {
                        return true;
                    }
                }
            } else {
                // Image URLs are collected from both the main picture list and the full-size
                // picture list, so both lists must be non-null.
                List<String> imageList = new ArrayList<>();
                List<AdDetailBean.MainPick> bigImage = adDetailBean.getMainPicList();
                for (AdDetailBean.MainPick mainPick : bigImage) {
                    imageList.add(mainPick.getPicUrl());
                }
                List<AdDetailBean.MainPick> fullImage = adDetailBean.getMainFullPicList();
                for (AdDetailBean.MainPick mainPick : fullImage) {
                    imageList.add(mainPick.getPicUrl());
                }
                // Every URL is checked, and any single matching record marks the item. For
                // example, if only the second of three images was shown and view dedup is 1, the
                // item is removed.
                for (String url : imageList) {
                    AdRecordBean adRecordBean = AdRecordUtil.queryAdRecordBean(context.getApplicationContext(), 0, placeID, fillCompanyID, url);
                    if (adRecordBean != null) {
                        if (1 == fillViewDistinct && 1 == adRecordBean.getIsShow()) {
                            isShow = true;
                        }
                        if (1 == fillClickDistinct && 1 == adRecordBean.getIsClick()) {
                            isClick = true;
                        }
                    }
                }
                if (isShow || isClick) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取开屏广告再次唤醒时间
     *
     * @param context
     * @param placeID
     * @return
     */
    public static int getSplashIntervalTime(Context context, int placeID) {
        // This reuses the full place query, which also loads every fill and item row, although
        // only fillConfig is used below.
        AdPlaceBean adParamBean = queryAdPlaceBean(context.getApplicationContext(), placeID);
        if (adParamBean != null) {
            Gson gson = new Gson();
            // The place-level fillConfig is parsed as a splash config, with no showTime check, and
            // its arouse time is returned.
            AdFillSplashBean adFillSplashBean = gson.fromJson(adParamBean.getFillConfig(), new TypeToken<AdFillSplashBean>() {
            }.getType());
            if (adFillSplashBean != null) {
                return adFillSplashBean.getArouseTime();
            }
        }
        // Returns 0 when the place row does not exist or its config parses to null.
        return 0;
    }

}
