/*
 * Reads the AppGallery install-referrer record for this app and exposes it as a lazily built
 * HwChannelInfo on a singleton. initChannelInfo first tries a JSON copy in PersistCache. Failing
 * that, it queries the AppGallery content provider with this app's package name, reads the click,
 * install and track id columns, and parses a channel out of the track id JSON. It then persists
 * the result so later launches skip the provider.
 */
package com.ralbetec.android.modulebase.library.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.log2.Logger;
import app.log2.PersistCache;

import com.google.gson.JsonSyntaxException;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.modulebase.library.bean.HwChannelInfo;
import com.ralbetec.android.util.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HWSubpackage {

    /**
     * 单例模式类
     */
    private HWSubpackage(){}

    public static HWSubpackage getDefault(){
        return SingletonHolder.getInstanct();
    }

    private static class SingletonHolder{
        private static final HWSubpackage instanct = new HWSubpackage();
        static HWSubpackage getInstanct(){
            return instanct;
        }
    }

    /**
     * Key under which the resolved info is stored in PersistCache as Gson JSON.
     */
    private static final String HW_CHANNEL_SP_KEY = "hw_channel_track_info";

    private HwChannelInfo channelInfo;
    public HwChannelInfo getChannelInfo() {
        // While channelInfo is null, each call re-runs initChannelInfo, so a device without a
        // track id pays for a provider query on every call.
        if(channelInfo == null){
            initChannelInfo();
        }
        return channelInfo;
    }

    /**
     * Column positions in the provider row. A row is read only when it has more than INDEX_TRACKID
     * columns, that is at least five, and the download time column is only logged.
     */
    private static final int INDEX_CHANNEL = 0;
    private static final int INDEX_ENTER_AG_TIME = 1;
    private static final int INDEX_INSTALLED_FINISH_TIME = 2;
    private static final int INDEX_START_DOWNLOAD_TIME = 3;
    private static final int INDEX_TRACKID = 4;


    private static final String REFERRER_PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";


    public void initChannelInfo() {
        try {
            // A stored record wins: it is restored and returned without touching the provider. A
            // malformed record is logged, and the provider is queried instead.
            String jsonSp = PersistCache.getDefault().getString(HW_CHANNEL_SP_KEY, "");
            if (!TextUtils.isEmpty(jsonSp)) {
                // 反序列化Model
                channelInfo = GsonUtils.fromJson(jsonSp, HwChannelInfo.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (channelInfo != null) {
            return;
        }

        Uri uri = Uri.parse(REFERRER_PROVIDER_URI);
        ContentResolver cr = ModuleManager.getAppContext().getContentResolver();
        // The selection arguments carry this app's package name so the provider returns this app's
        // referrer row.
        String[] queryStr = { ModuleManager.getAppContext().getPackageName() };
        Cursor cursor = null;
        String trackID = null;
        try {
            cursor = cr.query(uri, null, null, queryStr, null);
            if (cursor != null) {
                cursor.moveToFirst();
                channelInfo = new HwChannelInfo();
                if (cursor.getColumnCount() > INDEX_TRACKID) {
                    String enterAGTime = cursor.getString(INDEX_ENTER_AG_TIME);
                    channelInfo.setClickTime(enterAGTime);

                    Logger.logTrace("HwChannelInfo", "enter AppGallery time = " + enterAGTime);

                    String mInstalledFinishTime = cursor.getString(INDEX_INSTALLED_FINISH_TIME);
                    channelInfo.setInstallTime(mInstalledFinishTime);
                    Logger.logTrace("HwChannelInfo", "installed time = " + mInstalledFinishTime);

                    Logger.logTrace("HwChannelInfo", "download time = " + cursor.getString(INDEX_START_DOWNLOAD_TIME));

                    trackID = cursor.getString(INDEX_TRACKID);

                    // An empty track id discards the partly filled info, so nothing is saved and
                    // the next call retries.
                    if (TextUtils.isEmpty(trackID)) {
                        channelInfo = null;
                    } else {
                        channelInfo.setTrackId(trackID);
                    }
                    Logger.logTrace("HwChannelInfo", "track id = " + trackID);
                } else {
                    Logger.logDebug("HwChannelInfo", "AppGallery not support");
                }
            }
        } catch (Exception e) {
            // AppGallery may not support this function
            e.printStackTrace();
        } finally {
            // Closed in finally so that an exception from any column read still releases the
            // cursor.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (channelInfo == null || TextUtils.isEmpty(trackID)) {
            return;
        }
        try {
            // The track id is itself a JSON object, and its channel field is copied into the info.
            // Only after that succeeds is the whole info saved under HW_CHANNEL_SP_KEY, which is
            // what lets the cached path at the top return early next time. A JSONException leaves
            // it unsaved.
            JSONObject tkd = new JSONObject(trackID);
            String channel = tkd.getString("channel");
            channelInfo.setChannel(tkd.getString("channel"));
            Logger.logTrace("HwChannelInfo", "track channel = " + channel);
            PersistCache.getDefault().putString(HW_CHANNEL_SP_KEY, GsonUtils.toJson(channelInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
