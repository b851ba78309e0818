/*
 * Holds one process-wide instance that fulfils the SDK's download-compliance dialog contract by
 * opening a full-screen activity and lending out that activity's views. showing() stores the ready
 * listener and starts the portrait or landscape activity. That activity then writes its views and
 * a weak reference to itself into the public fields here and calls onReady, after which the SDK
 * reads the views through the getters. closing() finishes the activity and release() clears every
 * field, so the getters return null before the activity binds its views or after release.
 */
package com.ralbetec.android.ad.ui.library.own;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.own.activity.HAdOwnComplianceElementsActivity;
import com.ralbetec.android.ad.ui.library.own.activity.VAdOwnComplianceElementsActivity;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.ad.core.internal.IDownloadComplianceDialogView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import scale.ScaleUtil;

public class AdOwnComplianceElementsDialogLogic implements IDownloadComplianceDialogView {
    /**
     * Volatile so the double-checked locking in get() never hands out a partly constructed
     * instance.
     */
    private static volatile AdOwnComplianceElementsDialogLogic instance;

    public RelativeLayout parentRl;
    public ImageView iconIv;
    public TextView titleTv;
    public TextView desTv;
    public TextView companyValueTv;
    public TextView versionValueTv;
    public TextView privacyTv;
    public TextView permissionTv;
    public RelativeLayout clickRl;
    public ImageView closeIv;
    /**
     * Weak so this long-lived singleton does not keep a finished activity alive.
     */
    public WeakReference<Activity> mAdSixElementsActivity;
    /**
     * Set in showing() and cleared only by release(), so it stays true even when a null context
     * leads to onFail.
     */
    private boolean isShowing = false;

    /**
     * Stored before the activity starts so the activity's initView can call onReady once its views
     * are bound.
     */
    public OnReadyListener mOnReadyListener;

    private AdOwnComplianceElementsDialogLogic() {
    }

    public static AdOwnComplianceElementsDialogLogic get() {
        if (instance == null) {
            synchronized (AdOwnComplianceElementsDialogLogic.class) {
                if (instance == null) {
                    instance = new AdOwnComplianceElementsDialogLogic();
                }
            }
        }
        return instance;
    }

    @Override
    public void closing() {
        // Both checks are needed because the reference may be unset or its activity already
        // collected.
        if (mAdSixElementsActivity != null && mAdSixElementsActivity.get() != null) {
            mAdSixElementsActivity.get().finish();
        }
        release();
    }

    @Override
    public List<View> getActionViews() {
        // A new list is built on each call, and it holds null if the views are not yet bound.
        List<View> consumerList = new ArrayList<>();
        consumerList.add(clickRl);
        return consumerList;
    }

    @Override
    public int getAppIconFallbackRes() {
        return R.drawable.ad_own_compliance_element_icon_bg;
    }

    @Override
    public ImageView getAppIconView() {
        return iconIv;
    }

    @Override
    public TextView getDescView() {
        return desTv;
    }

    @Override
    public TextView getDeveloperNameView() {
        return companyValueTv;
    }

    @Override
    public View getPermissionsView() {
        return permissionTv;
    }

    @Override
    public View getPrivacyView() {
        return privacyTv;
    }

    @Override
    public TextView getTitleView() {
        return titleTv;
    }

    @Override
    public TextView getVersionView() {
        return versionValueTv;
    }

    @Override
    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public List<View> getCloseViews() {
        List<View> consumerList = new ArrayList<>();
        // Taps on the root layout as well as on the close icon are offered as close targets.
        consumerList.add(parentRl);
        consumerList.add(closeIv);
        return consumerList;
    }

    /**
     * Drops every view reference and the listener so the singleton holds nothing from a destroyed
     * activity; the activity's onDestroy also calls this.
     */
    public void release() {
        if (mAdSixElementsActivity != null) {
            mAdSixElementsActivity.clear();
        }
        this.isShowing = false;
        mAdSixElementsActivity = null;
        this.mOnReadyListener = null;
        parentRl = null;
        iconIv = null;
        titleTv = null;
        desTv = null;
        companyValueTv = null;
        versionValueTv = null;
        privacyTv = null;
        permissionTv = null;
        clickRl = null;
        closeIv = null;
    }

    @Override
    public void showing(Context contextParam, AppComplianceInfo complianceInfo, OnReadyListener onReadyListener) {
        isShowing = true;
        showingReal(contextParam, complianceInfo, onReadyListener);
    }

    public void showingReal(Context contextParam, AppComplianceInfo complianceInfo, OnReadyListener onReadyListener) {
        this.mOnReadyListener = onReadyListener;
        // Without a context no activity can start, so the listener is told of failure and nothing
        // else happens.
        if(contextParam==null){
            if (mOnReadyListener != null) {
                mOnReadyListener.onFail();
            }
        }else{
            // Missing resources or configuration, or any orientation other than portrait, selects
            // the landscape activity.
            boolean isPortrait = contextParam.getResources() != null && contextParam.getResources().getConfiguration() != null
                    && contextParam.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            Intent intent = new Intent();
            if (isPortrait) {
                ScaleUtil.setOrientation(ScaleUtil.Orientation.PORTRAIT);
                // Scaling is set for the chosen orientation before the activity inflates its
                // layout, with width and height swapped between the two branches.
                ScaleUtil.init(ModuleManager.getAppContext(),1080, 1920);
                intent.setClass(contextParam, VAdOwnComplianceElementsActivity.class);
            } else {
                ScaleUtil.setOrientation(ScaleUtil.Orientation.LANDSCAPE);
                ScaleUtil.init(ModuleManager.getAppContext(),1920, 1080);
                intent.setClass(contextParam, HAdOwnComplianceElementsActivity.class);
            }
            contextParam.startActivity(intent);
        }
    }
}
