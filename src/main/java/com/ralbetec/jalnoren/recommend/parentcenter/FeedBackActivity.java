/*
 * Feedback screen that lists device and app details, the caller's IP address and a QR code.
 * initWidget binds the views and starts the asynchronous IP lookup. It then fills channel, model,
 * system, screen size, resolution ratio, version and current time, and loads the QR image from the
 * global product config. The IP row stays hidden until a lookup returns data. Entry and exit are
 * reported as events, there is no presenter, and loadData does nothing.
 */
package com.ralbetec.jalnoren.recommend.parentcenter;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.android.analysis.sharjah.util.DateFormatter;
import com.ralbetec.android.business1.universalhelper.video.bean.IPDetailBean;
import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.jalnoren.base.analyse.EventReporter;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.ottprodcutconfig.OTTProdcutConfig;
import com.ralbetec.jalnoren.core.ui.BaseActivity;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.recommend.R;
import com.ralbetec.jalnoren.recommend.helper.IpFetcher;

import app.globalconfig.GlobalConfigManager;
import app.identity.ProjectConfig;
import app.utils.DimenUtils;
import app.utils.DeviceUtils2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

public class FeedBackActivity extends BaseActivity {

    private TextView channelText;
    private TextView deviceText;
    private TextView systemText;
    private TextView resolutionPxText;
    private TextView resolutionRatioText;
    private TextView versionText;
    private TextView ipText;
    private TextView timeText;
    private LinearLayout ipLayout;
    private ImageView qrCodeImage;
    /**
     * Uses the same placeholder, error image and radius 40 as the customer service screen.
     */
    private ImageLoadConfig qrLoadConfig;

    public FeedBackActivity() {
        qrLoadConfig = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(com.ralbetec.jalnoren.base.R.drawable.replaceable_drawable_qr_code_default)
                .setErrorResId(com.ralbetec.jalnoren.base.R.drawable.replaceable_drawable_qr_code_default)
                .setRoundedCorners(true)
                .setRoundingRadius(40)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected boolean isUseToolbar() {
        return false;
    }

    /**
     * Returns at once if either view is null. The row is hidden before the request, so a failed or
     * empty lookup leaves it hidden. The request runs on the io scheduler and its result comes
     * back on the main thread, where views may be updated.
     */
    public void fetchIP(final LinearLayout ipLayout, final TextView ipText) {
        if (ipLayout == null || ipText == null) {
            return;
        }
        ipLayout.setVisibility(View.GONE);
        IpFetcher ipFetcher = new IpFetcher();
        ipFetcher.fetchIp().subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse<IPDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiResponse<IPDetailBean> ipData) {
                        // A null response or null payload is ignored and the row stays hidden.
                        // Errors reach onError, which does nothing, with the same effect.
                        if (ipData == null || ipData.getData() == null) {
                            return;
                        }
                        IPDetailBean ipModel = ipData.getData();
                        if (ipModel == null) {
                            return;
                        }
                        if (ipText != null) {
                            ipText.setText(ipModel.getIp());
                            ipLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        EventReporter.reportParentCenterClick("意见反馈页-进入");
        channelText = findViewById(R.id.tv_channel);
        deviceText = findViewById(R.id.tv_device);
        systemText = findViewById(R.id.tv_system);
        resolutionPxText = findViewById(R.id.tv_resolution_px);
        resolutionRatioText = findViewById(R.id.tv_resolution_ratio);
        versionText = findViewById(R.id.tv_ver);
        timeText = findViewById(R.id.tv_time);
        ipText = findViewById(R.id.tv_ip);
        ipLayout = findViewById(R.id.ly_ip);
        qrCodeImage = findViewById(R.id.iv_qrcode);

        // Started before the synchronous fields are filled, so its result arrives later on the
        // main thread.
        fetchIP(ipLayout, ipText);

        channelText.setText(ProjectConfig.getChannelCode());
        deviceText.setText(Build.MODEL);
        // For example, a stock Android 11 device shows "Android11" with no space. On HarmonyOS the
        // text is "harmony " followed by the display version.
        if (!DeviceUtils2.isHarmonyOs()) {
            systemText.setText("Android" + Build.VERSION.RELEASE);
        } else {
            String version = DeviceUtils2.getDisplayVersion();
            systemText.setText("harmony " + version);
        }
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the full display size including system bars, not just the app's
        // window.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        float density = dm.density;
        // A 1920 by 1080 screen shows as "1920*1080". The ratio text comes from DimenUtils using
        // the same width, height and density.
        resolutionPxText.setText(widthPixels + "*" + heightPixels);
        resolutionRatioText.setText(DimenUtils.getResolutionRatio(widthPixels, heightPixels, density));
        versionText.setText("v" + ProjectConfig.getVersionName());
        // The time is taken once when the screen opens and is not refreshed.
        timeText.setText(DateFormatter.getInstance().formatCurrentTime("yyyy-MM-dd HH:mm"));

        OTTProdcutConfig ottProdcutConfig = GlobalConfigManager.getInstance().getOttProdcutConfig();
        // Same fallback as the customer service screen: the configured address when it is present
        // and non-empty, an empty address otherwise, both under qrLoadConfig.
        if (ottProdcutConfig != null && !TextUtils.isEmpty(ottProdcutConfig.getWxServiceQRCode())) {
            ImageLoaderManager.getInstance().loadImage(qrCodeImage, ottProdcutConfig.getWxServiceQRCode(), qrLoadConfig);
        } else {
            ImageLoaderManager.getInstance().loadImage(qrCodeImage, "", qrLoadConfig);
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void onDestroy() {
        // Pairs with the entry event reported in initWidget.
        EventReporter.reportParentCenterClick("意见反馈页-返回");
        super.onDestroy();
    }

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

}
