/*
 * Decides whether the quit dialog shows recommendations, and shows the dialog under its fixed tag.
 * Both methods read global state at each call instead of caching it.
 */
package com.ralbetec.jalnoren.base.quitscreen;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.jalnoren.core.service.globalconfig.quitscreenconfig.QuitScreenConfig;

import app.globalconfig.GlobalConfigManager;

public class QuitScreenHelper {

    /**
     * True only when a config exists, its enabled flag is set, and its list has at least three
     * items, one for each card the dialog binds.
     */
    public static boolean isRecommendEnabled() {
        QuitScreenConfig quitConfig = GlobalConfigManager.getInstance().getQuitScreenConfig();
        return quitConfig != null && quitConfig.isEnableTime() && !CollectionUtils.isEmpty(quitConfig.getDataList()) && quitConfig.getDataList().size() >= 3;
    }

    /**
     * Replaces any dialog already under QuitScreenDialogFragment.TAG with a new instance,
     * committing with state loss allowed.
     */
    public static void show(QuitScreenDialogFragment.QuitScreenListener listener, FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        DialogFragment prev = (DialogFragment) fragmentManager.findFragmentByTag(QuitScreenDialogFragment.TAG);
        if (prev != null) {
            prev.dismissAllowingStateLoss();
        }
        ft.add(QuitScreenDialogFragment.newInstance(listener), QuitScreenDialogFragment.TAG);
        ft.commitAllowingStateLoss();
    }
}
