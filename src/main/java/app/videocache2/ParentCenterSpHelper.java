/*
 * Keeps the parent-center settings as one JSON string under SP_KEY_PARENT_CENTER_SETTING and
 * pushes them into the playback stop timers. getParentCenterSetting decodes the string for both
 * apply methods. Saving null writes an empty string, which reads back as null, so both apply
 * methods then do nothing.
 */
package app.videocache2;

import android.text.TextUtils;

import com.ralbetec.android.develop.BBDeveloper;
import com.ralbetec.android.modulebase.library.helper.SettingHelper;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.base.bean.ParentCenterSettingBean;

import app.log2.Logger;
import app.log2.PersistCache;
import dalrolia.TimingStopDalroLia;

/**
 * Description:家长中心定时器的Sp处理类
 */
public class ParentCenterSpHelper {

    public static ParentCenterSettingBean getParentCenterSetting() {
        // Returns null both when the key was never written and when it holds an empty string.
        if (!PersistCache.getDefault().contains("SP_KEY_PARENT_CENTER_SETTING"))
            return null;
        String settingJson = PersistCache.getDefault().getString("SP_KEY_PARENT_CENTER_SETTING", "");
        if (TextUtils.isEmpty(settingJson)) {
            return null;
        } else {
            return GsonUtils.fromJson(settingJson, ParentCenterSettingBean.class);
        }
    }


    /**
     * 应用本地支持的家长中心设置
     */
    public static void applyTimeStopSetting() {
        // Only type 1 is handled here; a type 2 setting is applied only by resumeTimeStopSetting.
        ParentCenterSettingBean bean = getParentCenterSetting();
        if (bean != null) {
            if (bean.getTimeStopType() == 1) {    //集数定时
                TimingStopDalroLia.getInstance().startEpisodes(bean.getTimeStopEpisodesCount());
            }

        }
    }

    /**
     * 从本地获取上一次家长中心设置停止时间
     */
    public static void resumeTimeStopSetting() {
        ParentCenterSettingBean bean = getParentCenterSetting();
        if (bean != null) {
            Logger.logVerbose("ParentCenterSpHelper->resumeTimeStopSettingToPolicy>>>集数 : "
                    + bean.getTimeStopEpisodesCount() + ",时间： " + bean.getTimeStopSettingCount());
            //将集数设置到TimingStopPlayPolicy中
            if (bean.getTimeStopType() == 1) {    //集数定时
                TimingStopDalroLia.getInstance().startEpisodes(bean.getTimeStopEpisodesCount());
            }
            //将时间设置到SettingHelper中
            if (bean.getTimeStopType() == 2) {    //时间定时
                // The stored count is multiplied by 1000 before translate, e.g. 1800 becomes
                // 1800000, and whatever translate returns is passed to setWatchTime.
                int millisecond = BBDeveloper.getInstance().translate("res_time", bean.getTimeStopSettingCount() * 1000);
                SettingHelper.getDefault().setWatchTime(millisecond);
            }
        }
    }

    /**
     * 存储家长中心设置
     */
    public static void saveParentCenterSetting(ParentCenterSettingBean bean) {
        if (bean == null) {
            PersistCache.getDefault().putString("SP_KEY_PARENT_CENTER_SETTING", "");
        } else {
            PersistCache.getDefault().putString("SP_KEY_PARENT_CENTER_SETTING", GsonUtils.toJson(bean));
        }
    }
}
