/*
 * Screen that shows a service QR code image and reports entry and exit events. It uses no
 * presenter and loads no data. initWidget reads the QR address from the global product config and
 * loads it, and onDestroy reports the exit.
 */
package com.ralbetec.jalnoren.recommend.parentcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import app.globalconfig.GlobalConfigManager;

import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.jalnoren.base.analyse.EventReporter;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.ottprodcutconfig.OTTProdcutConfig;
import com.ralbetec.jalnoren.core.ui.BaseActivity;
import com.ralbetec.jalnoren.recommend.R;

public class CustomerServiceActivity extends BaseActivity {

    private ImageLoadConfig qrCodeLoadConfig;

    public CustomerServiceActivity() {
        // Built in the constructor so it exists before initWidget runs. The same default drawable
        // serves as both the placeholder and the error image, with corners rounded at radius 40.
        qrCodeLoadConfig = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(com.ralbetec.jalnoren.base.R.drawable.replaceable_drawable_qr_code_default)
                .setErrorResId(com.ralbetec.jalnoren.base.R.drawable.replaceable_drawable_qr_code_default)
                .setRoundedCorners(true)
                .setRoundingRadius(40)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    protected boolean isUseToolbar() {
        return false;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        EventReporter.reportParentCenterClick("举报信息页-进入");
        ImageView iv_qrcode = findViewById(R.id.iv_qrcode);
        OTTProdcutConfig ottProdcutConfig = GlobalConfigManager.getInstance().getOttProdcutConfig();
        // The configured address is loaded only when the config exists and the address is
        // non-empty. Otherwise an empty address goes through the same config.
        if (ottProdcutConfig != null && !TextUtils.isEmpty(ottProdcutConfig.getWxServiceQRCode())) {
            ImageLoaderManager.getInstance().loadImage(iv_qrcode, ottProdcutConfig.getWxServiceQRCode(), qrCodeLoadConfig);
        } else {
            ImageLoaderManager.getInstance().loadImage(iv_qrcode, "", qrCodeLoadConfig);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onDestroy() {
        // Pairs with the entry event reported in initWidget.
        EventReporter.reportParentCenterClick("举报信息页-返回");
        super.onDestroy();
    }

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

}
