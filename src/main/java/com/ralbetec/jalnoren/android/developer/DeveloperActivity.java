/*
 * Developer settings screen: it reads the saved DeveloperBean through DeveloperHelper, shows each
 * flag on a SwitchView, and attaches listeners that route toggles to apply methods. An apply
 * method moves its switch, applies the setting live where this code can (encryption key, ad,
 * analytics and app logging), and saves it through DeveloperHelper. The three domain switches and
 * the host replace switch also raise domainChanged, which onDestroy reads to wipe the external
 * cache directory and the network cache. onCreate must run initViews before setupViews, because
 * setupViews uses the view fields.
 */
package com.ralbetec.jalnoren.android.developer;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;

import com.ralbetec.jalnoren.android.ad.base.BbAd;
import com.ralbetec.jalnoren.android.analysis.AnalysisManager;
import com.ralbetec.jalnoren.android.developer.adapter.DeveloperExtraAdapter;
import com.ralbetec.jalnoren.android.developer.bean.DeveloperBean;
import com.ralbetec.jalnoren.android.developer.util.DeveloperHelper;
import com.ralbetec.jalnoren.core.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.core.network.NetworkManager;
import com.ralbetec.jalnoren.core.util.AppContextUtils;
import com.ralbetec.jalnoren.core.util.DeviceUtils;
import com.ralbetec.jalnoren.core.util.FileUtils;
import com.ralbetec.jalnoren.core.util.LogUtil;
import com.ralbetec.jalnoren.core.util.SecurityUtils;
import com.ralbetec.android.modulebase.library.widget.SwitchView;

/**
 * Description: 开发者入口
 */
public class DeveloperActivity extends Activity {

    private SwitchView developerSwitch;
    private SwitchView xxtEncryptSwitch;
    private SwitchView adLogSwitch, umengLogSwitch, apiLogSwitch, appLogSwitch;
    private SwitchView adDebugDataSwitch;
    private SwitchView mediaDomainSwitch, configDomainSwitch, appDomainSwitch, hostReplaceSwitch;
    private RecyclerView othersRecyclerView;
    private EditText imeiEditText;

    /**
     * Shared helper from DeveloperHelper.getDefault(); it supplies the saved bean and stores each
     * change.
     */
    private DeveloperHelper developerHelper;
    /**
     * Set by any domain or host switch toggle and never cleared, so flipping a switch and flipping
     * it back still counts as a change.
     */
    private boolean domainChanged = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, or each findViewById lookup finds nothing.
        setContentView(R.layout.developer_activity_developer);
        initViews();
        setupViews();
    }

    private void initViews() {
        developerSwitch = findViewById(R.id.developer_sv_developer);
        xxtEncryptSwitch = findViewById(R.id.developer_sv_xxt_encrypt_mode);
        adLogSwitch = findViewById(R.id.developer_sv_ad_log);
        umengLogSwitch = findViewById(R.id.developer_sv_umeng_log);
        apiLogSwitch = findViewById(R.id.developer_sv_api_log);
        appLogSwitch = findViewById(R.id.developer_sv_app_log);
        adDebugDataSwitch = findViewById(R.id.developer_sv_ad_debug_data);
        mediaDomainSwitch = findViewById(R.id.developer_sv_media_domain_url);
        configDomainSwitch = findViewById(R.id.developer_sv_config_domain_url);
        appDomainSwitch = findViewById(R.id.developer_sv_app_domain_url);
        hostReplaceSwitch = findViewById(R.id.developer_sv_app_host_replace);
        othersRecyclerView = findViewById(R.id.developer_rv_others);
        imeiEditText = findViewById(R.id.developer_et_imei);
    }

    /**
     * Seeds the switches from the saved bean before any listener is attached, so the initial
     * values do not run the apply methods or save anything again.
     */
    private void setupViews() {
        developerHelper = DeveloperHelper.getDefault();
        DeveloperBean developerBean = developerHelper.getDeveloperBean();
        // Each switch gets its stored value through both setOpened and toggleSwitch, and the
        // following blocks repeat this pattern for each flag.
        developerSwitch.setOpened(developerBean.isDeveloper());
        developerSwitch.toggleSwitch(developerBean.isDeveloper());

        // The switch is on when the XXT encryption mode is closed, which matches
        // applyXxtEncryptMode, where on selects the NONE key.
        xxtEncryptSwitch.setOpened(developerBean.isCloseXXTEncryptMode());
        xxtEncryptSwitch.toggleSwitch(developerBean.isCloseXXTEncryptMode());

        adLogSwitch.setOpened(developerBean.isShowAdLog());
        adLogSwitch.toggleSwitch(developerBean.isShowAdLog());

        umengLogSwitch.setOpened(developerBean.isShowUmengLog());
        umengLogSwitch.toggleSwitch(developerBean.isShowUmengLog());

        apiLogSwitch.setOpened(developerBean.isShowApiLog());
        apiLogSwitch.toggleSwitch(developerBean.isShowApiLog());

        appLogSwitch.setOpened(developerBean.isShowAppLog());
        appLogSwitch.toggleSwitch(developerBean.isShowAppLog());

        adDebugDataSwitch.setOpened(developerBean.isShowDebugAdData());
        adDebugDataSwitch.toggleSwitch(developerBean.isShowDebugAdData());

        hostReplaceSwitch.setOpened(developerBean.isOpenedHostReplace());
        hostReplaceSwitch.toggleSwitch(developerBean.isOpenedHostReplace());

        // Domain switches are seeded only when a URL is stored. On means that URL equals the
        // release domain, so a stored non-release URL leaves the switch off, and an empty one
        // leaves the layout's default.
        if (!TextUtils.isEmpty(developerBean.getMediaDomainUrl())) {
            boolean isRelease = developerBean.getMediaDomainUrl().equals(developerHelper.getReleaseMediaDomain());
            mediaDomainSwitch.setOpened(isRelease);
            mediaDomainSwitch.toggleSwitch(isRelease);
        }
        if (!TextUtils.isEmpty(developerBean.getConfigDomainUrl())) {
            boolean isRelease = developerBean.getConfigDomainUrl().equals(developerHelper.getReleaseConfigDomain());
            configDomainSwitch.setOpened(isRelease);
            configDomainSwitch.toggleSwitch(isRelease);
        }
        if (!TextUtils.isEmpty(developerBean.getAppDomainUrl())) {
            boolean isRelease = developerBean.getAppDomainUrl().equals(developerHelper.getReleaseAppDomain());
            appDomainSwitch.setOpened(isRelease);
            appDomainSwitch.toggleSwitch(isRelease);
        }

        // Extra developer entries come from DeveloperHelper and are drawn with
        // developer_item_extra in a vertical linear list.
        DeveloperExtraAdapter extraAdapter = new DeveloperExtraAdapter(R.layout.developer_item_extra, DeveloperHelper.getDefault().listDeveloperItemBean());
        othersRecyclerView.setAdapter(extraAdapter);
        othersRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        othersRecyclerView.setHasFixedSize(true);
        othersRecyclerView.setNestedScrollingEnabled(false);

        // Shows the device IMEI; this class never reads the field back.
        imeiEditText.setText(DeviceUtils.getImei());

        // Turning developer mode on saves the flag with setDeveloper(true), while turning it off
        // calls setDeveloperBean() instead of setDeveloper(false).
        developerSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                developerSwitch.toggleSwitch(true);
                developerHelper.setDeveloper(true);
            }

            @Override
            public void toggleToOff(SwitchView v) {
                developerSwitch.toggleSwitch(false);
                developerHelper.setDeveloperBean();
            }
        });

        // Each remaining switch forwards both directions to one apply method that takes the new
        // state, so the on and off paths share the same code.
        xxtEncryptSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                applyXxtEncryptMode(true);
            }

            @Override
            public void toggleToOff(SwitchView v) {
                applyXxtEncryptMode(false);
            }
        });

        adLogSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                applyAdLog(true);
            }

            @Override
            public void toggleToOff(SwitchView v) {
                applyAdLog(false);
            }
        });

        umengLogSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                applyUmengLog(true);
            }

            @Override
            public void toggleToOff(SwitchView v) {
                applyUmengLog(false);
            }
        });

        apiLogSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                applyApiLog(true);
            }

            @Override
            public void toggleToOff(SwitchView v) {
                applyApiLog(false);
            }
        });

        appLogSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                applyAppLog(true);
            }

            @Override
            public void toggleToOff(SwitchView v) {
                applyAppLog(false);
            }
        });

        adDebugDataSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                applyAdDebugData(true);
            }

            @Override
            public void toggleToOff(SwitchView v) {
                applyAdDebugData(false);
            }
        });

        // The four domain and host listeners set domainChanged first, and the cache wipe that this
        // triggers waits until onDestroy.
        mediaDomainSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                domainChanged = true;
                applyMediaDomain(true);
            }

            @Override
            public void toggleToOff(SwitchView v) {
                domainChanged = true;
                applyMediaDomain(false);
            }
        });

        configDomainSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                domainChanged = true;
                applyConfigDomain(true);
            }

            @Override
            public void toggleToOff(SwitchView v) {
                domainChanged = true;
                applyConfigDomain(false);
            }
        });

        appDomainSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                domainChanged = true;
                applyAppDomain(true);
            }

            @Override
            public void toggleToOff(SwitchView v) {
                domainChanged = true;
                applyAppDomain(false);
            }
        });

        hostReplaceSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                domainChanged = true;
                applyHostReplace(true);
            }

            @Override
            public void toggleToOff(SwitchView v) {
                domainChanged = true;
                applyHostReplace(false);
            }
        });

    }

    /**
     * Selected means the XXT mode is closed, so the app switches to EncryptTypeEnum.NONE with key
     * "NONE" at once. Deselected restores XXTEA with SecurityUtils.getXxtKey(). The choice is then
     * saved.
     */
    private void applyXxtEncryptMode(boolean isSelected) {
        xxtEncryptSwitch.toggleSwitch(isSelected);
        AppContextUtils.getInstance().setXxtKey(isSelected ?
                EncryptTypeEnum.NONE.key("NONE") : EncryptTypeEnum.XXTEA.key(SecurityUtils.getXxtKey()));
        developerHelper.setCloseXXTEncryptMode(isSelected);
    }

    /**
     * Applies the log flag right away to the ad config returned by BbAd.initConfig(this), then
     * saves it.
     */
    private void applyAdLog(boolean isSelected) {
        adLogSwitch.toggleSwitch(isSelected);
        BbAd.initConfig(this).setLog(isSelected);
        developerHelper.setShowAdLog(isSelected);
    }

    /**
     * Turns AnalysisManager logging on or off immediately, then saves the flag.
     */
    private void applyUmengLog(boolean isSelected) {
        umengLogSwitch.toggleSwitch(isSelected);
        AnalysisManager.getInstance().setLogEnabled(isSelected);
        developerHelper.setShowUmengLog(isSelected);
    }

    /**
     * Only the saved flag changes here; nothing in this class applies it to the API layer.
     */
    private void applyApiLog(boolean isSelected) {
        apiLogSwitch.toggleSwitch(isSelected);
        developerHelper.setShowApiLog(isSelected);
    }

    /**
     * LogUtil is toggled globally at once, and then the flag is saved.
     */
    private void applyAppLog(boolean isSelected) {
        appLogSwitch.toggleSwitch(isSelected);
        if (isSelected) {
            LogUtil.enable();
        } else {
            LogUtil.disable();
        }
        developerHelper.setShowAppLog(isSelected);
    }

    /**
     * Like the API log, this only saves the flag.
     */
    private void applyAdDebugData(boolean isSelected) {
        adDebugDataSwitch.toggleSwitch(isSelected);
        developerHelper.setShowDebugAdData(isSelected);
    }

    /**
     * Only the switch state is passed on, so DeveloperHelper.setMediaDomainUrl receives a boolean,
     * not a URL. The config and app domain methods follow the same shape.
     */
    private void applyMediaDomain(boolean isSelected) {
        mediaDomainSwitch.toggleSwitch(isSelected);
        developerHelper.setMediaDomainUrl(isSelected);
    }

    private void applyConfigDomain(boolean isSelected) {
        configDomainSwitch.toggleSwitch(isSelected);
        developerHelper.setConfigDomainUrl(isSelected);
    }

    private void applyAppDomain(boolean isSelected) {
        appDomainSwitch.toggleSwitch(isSelected);
        developerHelper.setAppDomainUrl(isSelected);
    }

    /**
     * Saves the host replace flag. As with the domain changes, its cache effect comes from
     * domainChanged in onDestroy.
     */
    private void applyHostReplace(boolean isSelected) {
        hostReplaceSwitch.toggleSwitch(isSelected);
        developerHelper.setOpenedHostReplace(isSelected);
    }

    @Override
    protected void onDestroy() {
        // 网络相关配置变更后清除缓存
        if (domainChanged) {
            // The wipe runs before super.onDestroy and covers both the external cache directory
            // and NetworkManager's cache. Without a domain or host toggle, neither is touched.
            FileUtils.deleteDir(getExternalCacheDir());
            NetworkManager.getInstance().clearCache();
        }
        super.onDestroy();
    }

}
