/*
 * On a package-added broadcast, takes the package name from the intent's data Uri. Then, on a
 * worker thread, it looks up the ad_download record whose unique id is that name and reports its
 * installedUrl through ReportUtil.
 */
package com.ralbetec.jalnoren.ad.apibase.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.apibase.util.ReportUtil;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

/**
 * Reports the install of an app that an ad downloaded: a package added whose name is the unique id
 * of an APK download gets that download's installed URL reported.
 */
public class SystemPackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            return;
        }
        Uri data = intent.getData();
        // For a package Uri such as package:com.example.app, the scheme-specific part is the bare
        // package name.
        final String packageName = data != null ? data.getSchemeSpecificPart() : null;
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        LogUtil.i("DownloadUtil", () -> "安装完成: " + packageName);
        // The database query runs on a worker thread because onReceive is called on the main
        // thread.
        ThreadHelper.postWorkThread(new Runnable() {
            @Override
            public void run() {
                // The lookup uses type 0, the package name as unique id and no URL. A package that
                // no ad download recorded finds nothing, so nothing is reported.
                AdDownloadBean bean = DownloadDao.getInstance(BaseDBHelper.getInstance(context))
                        .queryAdDownloadBean(0, packageName, null);
                if (bean != null) {
                    ReportUtil.reportAd(bean.installedUrl);
                }
            }
        });
    }
}
