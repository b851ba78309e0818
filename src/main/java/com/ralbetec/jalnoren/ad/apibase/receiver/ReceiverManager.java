/*
 * Keeps, for each Context, the download and package-install receivers it registers, so that the
 * same Context can later unregister exactly those receivers. The singleton holder gives one shared
 * map for the process. registerReceiver and unregisterReceiver must be given the same Context
 * object, since both derive the map key from it.
 */
package com.ralbetec.jalnoren.ad.apibase.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReceiverManager {
    /**
     * Keyed by the context's class name, a hyphen and the context's hashCode; each value holds the
     * two receivers registered for that context.
     */
    private Map<String, List<BroadcastReceiver>> receiverMap = new HashMap<>();

    private static class SingletonHolder {
        private static final ReceiverManager instance = new ReceiverManager();
    }

    public static ReceiverManager getDefault() {
        return ReceiverManager.SingletonHolder.instance;
    }

    public void registerReceiver(Context context) {
        try {
            String key = context.getClass().getName() + "-" + context.hashCode();
            LogUtil.e("BbAd", () -> "注册广播: " + key);
            // 监听下载完成
            SystemDownloadReceiver downloadReceiver = new SystemDownloadReceiver();
            IntentFilter downloadFilter = new IntentFilter();
            downloadFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // Notification clicks are routed to the same receiver, which handles them separately
            // from completions.
            downloadFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
            context.registerReceiver(downloadReceiver, downloadFilter);
            // 监听安装完成
            SystemPackageReceiver packageReceiver = new SystemPackageReceiver();
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            // ACTION_PACKAGE_ADDED broadcasts carry a package: data URI, so without this scheme
            // the filter would match none of them.
            packageFilter.addDataScheme("package");
            context.registerReceiver(packageReceiver, packageFilter);
            List<BroadcastReceiver> receiverList = new ArrayList<>();
            receiverList.add(downloadReceiver);
            receiverList.add(packageReceiver);
            // Stored only after both registrations succeed; an exception before this line leaves
            // the map unchanged.
            receiverMap.put(key, receiverList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterReceiver(Context context) {
        try {
            String key = context.getClass().getName() + "-" + context.hashCode();
            List<BroadcastReceiver> receiverList = receiverMap.get(key);
            if (receiverList != null) {
                boolean isReceiver = false;
                for (Iterator<BroadcastReceiver> iterator = receiverList.iterator(); iterator.hasNext();) {
                    BroadcastReceiver receiver = iterator.next();
                    // Only the two receiver types created above are unregistered and removed; the
                    // entry is dropped from the map only if at least one of them was found.
                    if (receiver instanceof SystemDownloadReceiver || receiver instanceof SystemPackageReceiver) {
                        isReceiver = true;
                        context.unregisterReceiver(receiver);
                        iterator.remove();
                    }
                }
                if (isReceiver) {
                    receiverMap.remove(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
