/*
 * Holds one app's compliance info and, in prepare, copies it into the views an
 * IDownloadComplianceDialogView offers, skipping any it returns as null. A subclass supplies image
 * loading and all four click reactions through the abstract hooks; the base only decides which
 * view fires which hook.
 */
package com.ralbetec.jalnoren.ad.core.internal.render;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.jalnoren.ad.core.internal.IDownloadComplianceDialogView;

import java.util.List;

/**
 * Fills the host's compliance screen with an app's data and routes its buttons: download, close,
 * privacy policy and permissions. The ad network's code decides what each does.
 */
public abstract class BaseDownloadComplianceDialogRenderer {
    private final IDownloadComplianceDialogView.AppComplianceInfo mInfo;

    public BaseDownloadComplianceDialogRenderer(IDownloadComplianceDialogView.AppComplianceInfo info) {
        mInfo = info;
    }

    protected abstract void setImageByUrl(ImageView imageView, String url, int placeHolderResId);

    protected abstract void onActionClicked(View action);

    protected abstract void onCloseClicked(View closing);

    protected abstract void onPrivacyClicked(String url);

    protected abstract void onPermissionsClicked(String url);

    /**
     * A null text still overwrites the view with an empty string, so a blank field clears earlier
     * text instead of keeping it.
     */
    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    public void prepare(IDownloadComplianceDialogView view) {
        // With no view or no info, nothing is filled and no listener is set.
        if (view == null || mInfo == null) {
            return;
        }
        setImageByUrl(view.getAppIconView(), mInfo.appIcon, view.getAppIconFallbackRes());
        setText(view.getTitleView(), mInfo.appName);
        setText(view.getDescView(), mInfo.appFunctionDesc);
        setText(view.getVersionView(), mInfo.appVersion);
        setText(view.getDeveloperNameView(), mInfo.appDeveloperName);
        if (view.getPrivacyView() != null) {
            // The URL goes to the hook even when it is null; the hook decides what a missing link
            // means.
            view.getPrivacyView().setOnClickListener(v -> onPrivacyClicked(mInfo.appPrivacyUrl));
        }
        if (view.getPermissionsView() != null) {
            view.getPermissionsView().setOnClickListener(v -> onPermissionsClicked(mInfo.appPermissionsUrl));
        }
        List<View> actions = view.getActionViews();
        if (actions != null) {
            for (View action : actions) {
                // All action views share one handler, which receives the tapped view itself.
                action.setOnClickListener(this::onActionClicked);
            }
        }
        List<View> closes = view.getCloseViews();
        if (closes != null) {
            for (View close : closes) {
                close.setOnClickListener(this::onCloseClicked);
            }
        }
    }
}
