/*
 * Contract between the SDK and a host-supplied dialog for a house-ad download. showing receives
 * the data and a listener through which the host reports back. The view getters hand over the
 * host's widgets, and closing and isShowing dismiss the dialog and report its state.
 * AppComplianceInfo is an immutable holder of plain strings.
 */
package com.ralbetec.jalnoren.ad.core.internal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * The host's screen that shows the compliance data of an app before a house ad downloads it (icon,
 * name, description, version, developer, privacy and permission links) with its download and
 * close buttons. The SDK's renderer fills the views once the screen is ready.
 */
public interface IDownloadComplianceDialogView {

    /**
     * Receives the data to show and the listener through which the host reports readiness or
     * failure.
     */
    void showing(Context context, AppComplianceInfo complianceInfo, OnReadyListener onReadyListener);

    void closing();

    boolean isShowing();

    ImageView getAppIconView();

    int getAppIconFallbackRes();

    TextView getTitleView();

    TextView getDescView();

    TextView getVersionView();

    TextView getDeveloperNameView();

    View getPrivacyView();

    View getPermissionsView();

    /**
     * Lists, so a host can supply several views that start the download or close the dialog.
     */
    List<View> getActionViews();

    List<View> getCloseViews();

    /**
     * Whether the screen could be shown.
     */
    interface OnReadyListener {
        void onReady();

        void onFail();
    }

    /**
     * The compliance data of the app to download.
     */
    class AppComplianceInfo {
        /**
         * All fields are final strings set once in the constructor; the icon and the links are
         * passed as text.
         */
        public final String appIcon;
        public final String appName;
        public final String appFunctionDesc;
        public final String appVersion;
        public final String appDeveloperName;
        public final String appPrivacyUrl;
        public final String appPermissionsUrl;

        public AppComplianceInfo(String appIcon, String appName, String appFunctionDesc, String appVersion,
                                 String appDeveloperName, String appPrivacyUrl, String appPermissionsUrl) {
            this.appIcon = appIcon;
            this.appName = appName;
            this.appFunctionDesc = appFunctionDesc;
            this.appVersion = appVersion;
            this.appDeveloperName = appDeveloperName;
            this.appPrivacyUrl = appPrivacyUrl;
            this.appPermissionsUrl = appPermissionsUrl;
        }
    }
}
