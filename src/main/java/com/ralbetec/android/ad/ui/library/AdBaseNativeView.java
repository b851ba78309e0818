/*
 * Native ad view that finds compliance widgets by id in rootView, hides each download compliance
 * row whose app info field is empty, and decides whether a custom shake prompt is shown.
 * setElementStatusChange drives the compliance path. It reads the app info from the content bean
 * and toggles each row through downloadElementStatusChange. It then reports to the base class
 * whether app info existed, and on notched screens pushes the compliance container below the
 * status bar. Every lookup returns null while rootView is null, and the callers here skip null
 * views. shakeProcess is independent and only sets the visibility of the view it is given.
 */
package com.ralbetec.android.ad.ui.library;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeAppInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;

import app.log2.Logger;

public class AdBaseNativeView extends BaseNativeView {

    /**
     * 获取ui 公共层自定义合规容器
     */
    @Override
    public ViewGroup getComplianceContainer() {
        // Returns null instead of throwing when rootView is null; setElementStatusChange then
        // stops before adjusting margins.
        if (rootView == null) return null;
        return (ViewGroup) rootView.findViewById(R.id.ad_compliance_element_container);
    }

    /**
     * 获取ui 公共层自定义合规版本号View
     */
    @Override
    public TextView getComplianceAppVersionView() {
        if (rootView == null) return null;
        return (TextView) rootView.findViewById(R.id.ad_compliance_element_app_version);
    }

    /**
     * Returns the row that wraps the version text, so hiding it hides the whole row rather than
     * only the text view; setElementStatusChange toggles this row.
     */
    public View getComplianceAppVersionViewLayout() {
        if (rootView == null) return null;
        return rootView.findViewById(R.id.ly_compliance_element_app_version);
    }

    /**
     * 获取ui 公共层自定义合规应用View
     */
    @Override
    public TextView getComplianceAppNameView() {
        if (rootView == null) return null;
        return (TextView) rootView.findViewById(R.id.ad_compliance_element_app_name);
    }

    /**
     * 获取ui 公共层自定义合规开发者View
     */
    @Override
    public TextView getComplianceAppCompNameView() {
        if (rootView == null) return null;
        return (TextView) rootView.findViewById(R.id.ad_compliance_element_comp_name);
    }

    /**
     * 获取ui 公共层自定义合规应用隐私个人信息View
     */
    @Override
    public View getComplianceAppPrivacyView() {
        if (rootView == null) return null;
        return rootView.findViewById(R.id.ad_compliance_element_app_privace);
    }

    /**
     * Row wrapper for the privacy entry; hiding it removes the whole privacy row.
     */
    public View getComplianceAppPrivacyViewLayout() {
        if (rootView == null) return null;
        return rootView.findViewById(R.id.ly_compliance_element_app_privace);
    }

    /**
     * 获取ui 公共层自定义合规应用权限信息View
     */
    @Override
    public View getComplianceAppPermissionView() {
        if (rootView == null) return null;
        return rootView.findViewById(R.id.ad_compliance_element_app_permission);
    }

    /**
     * Row wrapper for the permission entry; hiding it removes the whole permission row.
     */
    public View getComplianceAppPermissionViewLayout() {
        if (rootView == null) return null;
        return rootView.findViewById(R.id.ly_compliance_element_app_permission);
    }

    /**
     * 获取ui 公共层自定义合规应用功能View
     */
    @Override
    public View getComplianceAppDetailView() {
        // Unlike version, privacy and permission, the function entry has no row wrapper here, so
        // setElementStatusChange toggles this view itself.
        if (rootView == null) return null;
        return rootView.findViewById(R.id.ad_compliance_element_app_function);
    }


    /**
     * 下载类 设置合规信息 是否显示
     */
    private void downloadElementStatusChange(View view, String content) {
        // Null views, from a null rootView or an id not found, are skipped without error.
        if (view == null) return;
        // Null or empty content sets GONE, so the view takes no layout space, and any other text
        // sets VISIBLE. For example, a version of "" hides the version row.
        if (TextUtils.isEmpty(content)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Convenience form with no notch handling: isNotch is false, so the overload returns right
     * after setting visibility.
     */
    protected void setElementStatusChange(AdNativeContentBean nativeBean) {
        setElementStatusChange(nativeBean, false, null);
    }

    /**
     * 广告公共层合规信息 显示或者隐藏
     * 刘海屏时调整合规容器的边距
     */
    protected void setElementStatusChange(AdNativeContentBean nativeBean, boolean isNotch, ViewGroup relativeLayout) {

        AdNativeAppInfo info;
        // 表明 下载类广告
        if (BbAdShowManager.getInstance().isShowLog())
            Logger.logTrace(BbAdConstants.TAG_VIEW, "------下载类广告---------");

        // A null nativeBean throws here before any view changes. A layout params cast that does
        // not match throws after visibility is already set. Both cases are caught at the end and
        // only printed.
        try {
            info = nativeBean.getAppInfo();
            boolean isDown = false;
            // Without app info none of the four views are touched, so they keep their previous
            // visibility, and isDown stays false.
            if (info != null) {
                downloadElementStatusChange(getComplianceAppVersionViewLayout(), info.getVersion());
                downloadElementStatusChange(getComplianceAppPermissionViewLayout(), info.getPermissionUrl());
                downloadElementStatusChange(getComplianceAppPrivacyViewLayout(), info.getPrivacyUrl());
                downloadElementStatusChange(getComplianceAppDetailView(), info.getFunctionDescUrl());
                isDown = true;
            }
            // Passes false when the bean has no app info and true otherwise.
            setAppDownloadComplianceVisible(isDown);



            //合规拓展
            if (!isNotch || relativeLayout == null) {
                return;
            }
            Context context = relativeLayout.getContext();
            if (context instanceof Activity) {
                int statusBarHeight = PhoneUtil.getSpecialShapeScreenStatusBarHeight((Activity) context);
                // A height of 0 or less leaves the margins unchanged. For a positive height the
                // top margin is that height plus dp2px(6), for example 80 px plus dp2px(6).
                // dp2px(9), dp2px(5) and dp2px(5) become the left, right and bottom margins.
                if (statusBarHeight > 0) {
                    ViewGroup mAdComplianceContainer = getComplianceContainer();
                    if (mAdComplianceContainer == null) {
                        return;
                    }
                    if (mAdComplianceContainer instanceof RelativeLayout) {
                        // The cast must match the container's actual params type; the margins are
                        // written into that existing params object.
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mAdComplianceContainer.getLayoutParams();
                        lp.setMargins(
                                DensityUtils.dp2px(9.0F),
                                statusBarHeight + DensityUtils.dp2px(6.0F),
                                DensityUtils.dp2px(5.0F),
                                DensityUtils.dp2px(5.0F)
                        );
                    } else if (relativeLayout instanceof FrameLayout) {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mAdComplianceContainer.getLayoutParams();
                        if (statusBarHeight > 0) {
                            lp.setMargins(
                                    DensityUtils.dp2px(9.0F),
                                    statusBarHeight + DensityUtils.dp2px(6.0F),
                                    DensityUtils.dp2px(5.0F),
                                    DensityUtils.dp2px(5.0F)
                            );
                        }
                    } else if (mAdComplianceContainer instanceof LinearLayout) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAdComplianceContainer.getLayoutParams();
                        lp.setMargins(
                                DensityUtils.dp2px(9.0F),
                                statusBarHeight + DensityUtils.dp2px(6.0F),
                                DensityUtils.dp2px(5.0F),
                                DensityUtils.dp2px(5.0F)
                        );
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 根据厂商摇一摇icon及后台配置 显示或隐藏自定义摇一摇view
     */
    public void shakeProcess(View shakeLayoutView, AdParam.Native param, AdNativeBean adBean) {

        // A null bean or null view ends the method, and the view is hidden if it exists.
        if (adBean == null || shakeLayoutView == null) {
            if (shakeLayoutView != null) {
                shakeLayoutView.setVisibility(View.GONE);
            }
            return;
        }

        if (adBean.isShakeIconForceProvided()) {//仅UI,厂商有强制显示了摇一摇icon时,后台控制开启的自定义摇一摇view隐藏
            Logger.logTrace(BbAdConstants.TAG_VIEW, "仅UI,厂商有强制显示了摇一摇icon时,后台控制开启的自定义摇一摇view隐藏");
            shakeLayoutView.setVisibility(View.GONE);
            return;
        }


        // Reached only when the vendor did not force its icon. A null param counts as shake
        // disabled and falls through to hiding.
        if (param != null && param.isTriggeredByShake()) {
            Logger.logTrace(BbAdConstants.TAG_VIEW, "仅UI,厂商没有显示了摇一摇icon时，后台控制开启支持摇一摇,自定义view显示");
            shakeLayoutView.setVisibility(View.VISIBLE);
            return;
        }
        Logger.logTrace(BbAdConstants.TAG_VIEW, "仅UI,厂商没有显示了摇一摇icon时，后台控制关闭摇一摇,不支持摇一摇,自定义view隐藏");


        // Every path out of this method leaves the view either VISIBLE or GONE, never INVISIBLE.
        shakeLayoutView.setVisibility(View.GONE);
    }

}
