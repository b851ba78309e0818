/*
 * Decides whether the app update dialog should show, using the update config from BBConfig and the
 * remind state kept in the appGlobalConfig PersistCache. It first syncs the stored remind version,
 * then rejects the dialog outside the config's time window or when the target version is not above
 * the installed one. It shows the dialog for a visible mandatory-update button and otherwise
 * follows the stored remind flag.
 */
package app.update;

import com.ralbetec.android.config.library.BBConfig;
import com.ralbetec.android.config.library.bean.ServerButtonBean;
import com.ralbetec.android.config.library.bean.UpdateConfigBean;
import com.ralbetec.android.util.AppUtils;
import com.ralbetec.android.util.TimeUtils;

import app.log2.Logger;
import app.log2.PersistCache;

class UpdateDialogHelper {

    public  boolean checkUpdateDialog() {
        UpdateConfigBean updateConfigBean = BBConfig.getInstance().getUpdateConfig();

        if (updateConfigBean == null) {
            Logger.logTrace("UpdateDialogHelper", " [showUpdateDialog] update dialog bean is null");
            return false;
        }

        // Runs before the time and version checks, so a new target version is stored and the
        // remind flag reset to true even when false is returned; for example, stored 0 and target
        // 120 writes 120 and true.
        if (updateConfigBean.getTargetUpdateVersion() != PersistCache.getNamed("appGlobalConfig").getInt("SoftUpdateRemindVer", 0)) {
            //如果远程版本和本地提醒的保存版本不同，则重置标记
            PersistCache.getNamed("appGlobalConfig").putInt("SoftUpdateRemindVer", updateConfigBean.getTargetUpdateVersion());
            PersistCache.getNamed("appGlobalConfig").putBoolean("SoftUpdateIsRemind", true);
        }

        //不在规定时间内
        if (!TimeUtils.compareTimeCurrentStamp(updateConfigBean.getStartTime(), updateConfigBean.getEndTime())) {
            Logger.logTrace("UpdateDialogHelper", " [showUpdateDialog] update dialog time is out ");
            return false;
        }

        //如果线上版本小于等于当前版本,则不显示弹窗
        if (updateConfigBean.getTargetUpdateVersion() <= AppUtils.getAppVersionCode()) {
            Logger.logTrace("UpdateDialogHelper", " [showUpdateDialog] update dialog version is little ");
            return false;
        }


        //判断是否有强制更新
        for (ServerButtonBean serverButtonBean : updateConfigBean.getButtonList()) {
            if ("MandatoryUpdate".equals(serverButtonBean.getActionCode())) {
                if (serverButtonBean.getIsShow() == 1) {
                    Logger.logTrace("UpdateDialogHelper", " [showUpdateDialog] update dialog mandatory update ");
                    return true;
                }
            }
        }

        //显示"下次再说"的弹框
        return PersistCache.getNamed("appGlobalConfig").getBoolean("SoftUpdateIsRemind", true);
    }
}
