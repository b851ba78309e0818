/*
 * Implements a developer settings screen that reads and writes debug state held by the BBDeveloper
 * singleton. onCreate binds every view, then initIntentInfo works out a push token from the launch
 * intent and shows stored cookies, then initData loads the saved switch, spinner and text values
 * before it attaches any listener. Each switch runs one setter that updates the switch view,
 * applies the change to a runtime component such as the network client or a logger, and saves the
 * flag on BBDeveloper. The visit-day buttons edit a JSON map of device init values and save it
 * back through saveDeviceInitInfo. If any domain spinner fired a selection, onDestroy clears the
 * external cache directory and CacheClient.
 */
package com.ralbetec.android.develop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.analysis.helper.UmengAssistHelper;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.develop.adapter.DeveloperExtraAdapter;
import com.ralbetec.android.develop.adapter.DeveloperValueAdapter;
import com.ralbetec.android.develop.bean.DeveloperBean;
import com.ralbetec.android.develop.bean.DeveloperDeviceInitInfoBean;
import com.ralbetec.android.modulebase.library.widget.SwitchView;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.jalnoren.network.CacheClient;
import com.ralbetec.jalnoren.network.NetworkFactory;

import encrypt.EncryptType;

import app.identity.DeviceInfo;

import app.devtools.DateUtils;

import app.log2.Logger;
import app.log2.PersistCache;

import app.network.errorlog.NetworkErrorLoggingInterceptor;

import game.scan.ScanGameLauncher;

import scangame.ScanGameCallback;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;

public class DeveloperActivity extends Activity {
    private SwitchView developerSwitch;
    private SwitchView debugSwitch;
    private SwitchView adLogSwitch;
    private SwitchView umengLogSwitch;
    private SwitchView apiLogSwitch;
    private SwitchView appLogSwitch;
    private SwitchView adDebugDataSwitch;
    private AppCompatSpinner mediaDomainSpinner;
    private AppCompatSpinner appDomainSpinner;
    private RecyclerView valueRecyclerView, otherRecyclerView;
    private EditText imeiEdit, openIdEdit, androidIdEdit;
    private List<DeveloperDeviceInitInfoBean> showList;
    private EditText modifyVisitDayEdit, modifyActiveVisitDayEdit, modifyBcpVersionEdit;
    private Button modifyVisitDayButton, modifyActiveVisitDayButton, modifyBcpVersionButton;
    private TextView deviceInfoButton, pushTokenView, globalConfigButton, networkErrorButton;
    private TextView cookieInfoHeadView, cookieInfoView;
    private TextView scanGameButton;
    /**
     * Set by itemSelectedListener on any domain spinner selection and never reset, so one
     * selection during this activity's life makes onDestroy delete the caches.
     */
    private boolean hasChangedDomain = false;
    private AppCompatSpinner configDomainSpinner; // 配置文件配置域名

    /**
     * Shared by all three domain spinners and tells them apart by the parent view id. It stores
     * the chosen position on BBDeveloper, then reads the resolved URL back. If that URL is empty,
     * it sets the index back to 0, shows a toast and moves the spinner back to the first entry, so
     * an empty domain is never left stored.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener =
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(
                        AdapterView<?> parent, View view, int position, long id) {
                    hasChangedDomain = true;
                    if (parent.getId() == mediaDomainSpinner.getId()) {
                        BBDeveloper.getInstance().setMediaDomain(position);
                        if (TextUtils.isEmpty(
                                BBDeveloper.getInstance().getMediaDomainUrl())) { // 如果域名为空
                            BBDeveloper.getInstance().setMediaDomain(0); // 置为0
                            showEmptyDomainToast(view);
                            mediaDomainSpinner.setSelection(0);
                        }
                    } else if (parent.getId() == configDomainSpinner.getId()) {
                        BBDeveloper.getInstance().setConfigDomain(position);
                        if (TextUtils.isEmpty(
                                BBDeveloper.getInstance().getConfigDomainUrl())) { // 如果域名为空
                            BBDeveloper.getInstance().setConfigDomain(0); // 置为0
                            showEmptyDomainToast(view);
                            configDomainSpinner.setSelection(0);
                        }
                    } else if (parent.getId() == appDomainSpinner.getId()) {
                        BBDeveloper.getInstance().setAppDomain(position);
                        if (TextUtils.isEmpty(
                                BBDeveloper.getInstance().getAppDomainUrl())) { // 如果域名为空
                            BBDeveloper.getInstance().setAppDomain(0); // 置为0
                            showEmptyDomainToast(view);
                            appDomainSpinner.setSelection(0);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            };

    /** 设置加解密开关 */
    private void setXxtEncryptMode(boolean isCloseEncrypt) {
        // The flag is inverted: true means encryption is turned off, so the default client gets
        // EncryptType.NONE, and false restores XXTEA.
        xxtEncryptModeSwitch.toggleSwitch(isCloseEncrypt);
        NetworkFactory.getDefaultClient()
                .setEncryptType(isCloseEncrypt ? EncryptType.NONE : EncryptType.XXTEA);
        BBDeveloper.getInstance().setCloseXXTEncryptMode(isCloseEncrypt);
    }

    /** 设置开发调试开关 */
    private void setDebugMode(boolean isDebug) {
        // Turns debug on or off on the default network client and saves the flag, so the stored
        // state matches the runtime state.
        debugSwitch.toggleSwitch(isDebug);
        NetworkFactory.getDefaultClient().setDebug(isDebug);
        BBDeveloper.getInstance().setIsDebug(isDebug);
    }

    /**
     * Puts the label of the selected spinner row into the message when the row view is a TextView.
     * For any other view, the label part is left empty.
     */
    private void showEmptyDomainToast(View view) {
        String text = "";
        if (view instanceof TextView) {
            text = ((TextView) view).getText().toString();
        }
        ToastUtil.showAutoToast(
                getApplicationContext(), "当前选中的" + text + "域名为空");
    }

    private SwitchView xxtEncryptModeSwitch;

    /**
     * Passes the flag to the analytics helper and saves it on BBDeveloper.
     */
    private void setUmengLogEnabled(boolean enabled) {
        umengLogSwitch.toggleSwitch(enabled);
        UmengAssistHelper.setDeveloper(enabled);
        BBDeveloper.getInstance().setShowUmengLog(enabled);
    }

    /**
     * Only saves the flag. Nothing in this activity reads it at runtime.
     */
    private void setDebugAdDataEnabled(boolean enabled) {
        adDebugDataSwitch.toggleSwitch(enabled);
        BBDeveloper.getInstance().setShowDebugAdData(enabled);
    }

    private void setAdLogEnabled(boolean enabled) {
        adLogSwitch.toggleSwitch(enabled);

        // Applies the change to the ad display manager at once, as well as saving it below.
        BbAdShowManager.getInstance().setLog(enabled);

        BBDeveloper.getInstance().setShowAdLog(enabled);
    }

    private void setApiLogEnabled(boolean enabled) {
        // Unlike the other log switches, this one changes no runtime component here. It only
        // updates the view and the stored flag.
        apiLogSwitch.toggleSwitch(enabled);
        // 设置api日志开启关闭
        BBDeveloper.getInstance().setShowApiLog(enabled);
    }

    /**
     * Turns the shared Logger on or off for the whole process, then saves the flag.
     */
    private void setAppLogEnabled(boolean enabled) {
        appLogSwitch.toggleSwitch(enabled);
        Logger.setLogEnabled(enabled);
        BBDeveloper.getInstance().setShowAppLog(enabled);
    }

    /** 保存设备初始化信息 */
    private void saveDeviceInitInfo(Map<String, String> showMap)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException,
                    InstantiationException, InvocationTargetException {
        // Serialises the edited key/value map to JSON and stores it as the device init info. It
        // then refills showList in place from BBDeveloper, so the list handed to
        // ChangeDeviceInfoActivity shows the new values. The reflection exceptions it declares
        // reach the callers, which catch them with a generic catch.
        String json = new Gson().toJson(showMap);
        BBDeveloper.getInstance().setDeviceInitInfo(json);
        showList.clear();
        showList.addAll(BBDeveloper.getInstance().getShowList());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the scan launcher with a null callback, so the result of a scan
        // started from scanGameButton is handled there.
        ScanGameLauncher.onActivityResult(this, requestCode, resultCode, data, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Draws the layout behind a transparent status bar, edge to edge. This has to happen
        // before setContentView.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.developer_activity_developer);

        developerSwitch = findViewById(R.id.developer_sv_developer);
        xxtEncryptModeSwitch =
                (SwitchView) findViewById(R.id.developer_sv_xxt_encrypt_mode);
        debugSwitch = findViewById(R.id.developer_sv_isdebug);
        adLogSwitch = findViewById(R.id.developer_sv_ad_log);
        umengLogSwitch = findViewById(R.id.developer_sv_umeng_log);
        apiLogSwitch = findViewById(R.id.developer_sv_api_log);
        appLogSwitch = findViewById(R.id.developer_sv_app_log);
        adDebugDataSwitch = findViewById(R.id.developer_sv_ad_debug_data);
        otherRecyclerView = findViewById(R.id.developer_rv_others);
        valueRecyclerView = findViewById(R.id.developer_rv_values);
        imeiEdit = findViewById(R.id.developer_et_imei);
        openIdEdit = findViewById(R.id.developer_et_openid);
        androidIdEdit = findViewById(R.id.developer_et_android_id);
        mediaDomainSpinner = findViewById(R.id.developer_sp_media_domain_url);
        appDomainSpinner = findViewById(R.id.developer_sp_app_domain_url);
        configDomainSpinner = findViewById(R.id.developer_sp_config_domain_url);
        modifyVisitDayEdit = findViewById(R.id.et_modify_visit_day);
        modifyVisitDayButton = findViewById(R.id.btn_modify_visit_day);
        modifyActiveVisitDayEdit = findViewById(R.id.et_modify_active_visit_day);
        modifyActiveVisitDayButton = findViewById(R.id.btn_modify_active_visit_day);
        modifyBcpVersionEdit = findViewById(R.id.et_modify_bcp_version);
        modifyBcpVersionButton = findViewById(R.id.btn_modify_bcp_version);
        pushTokenView = findViewById(R.id.developer_push_token);
        deviceInfoButton = findViewById(R.id.btn_device_info);
        globalConfigButton = findViewById(R.id.btn_global_config);
        networkErrorButton = findViewById(R.id.btn_network_error);
        cookieInfoHeadView = findViewById(R.id.tv_cookie_info_head);
        cookieInfoView = findViewById(R.id.tv_cookie_info);
        scanGameButton = findViewById(R.id.btn_scan_game);

        // initIntentInfo runs before initData because, for fromWhere 1, it turns on developer mode
        // and stores the device init info. initData then reads that state, so the switches and
        // showList reflect it.
        initIntentInfo();
        initData();
    }

    /**
     * Joins cookies as name=value and puts a dashed separator line only between entries. For
     * example, cookies a=1 and b=2 give "a=1-----------------------\r\nb=2". A null or empty list
     * gives "".
     */
    private String formatCookies(List<Cookie> cookies) {
        if (cookies == null || cookies.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        int max = cookies.size();
        for (int i = 0; i < max; i++) {
            if (i > 0) {
                sb.append("-----------------------\r\n");
            }

            Cookie cookie = cookies.get(i);
            sb.append(cookie.name());
            sb.append('=');
            sb.append(cookie.value());
        }

        return sb.toString();
    }

    /**
     * Works out the push token and type that the push token row shows, and fills in the cookie
     * section. When the intent is null it returns early, so the cookie header is not set and the
     * push token row gets no click listener.
     */
    private void initIntentInfo() {
        String pushToken;
        int pushType = 0;
        Intent intent = getIntent();

        if (intent == null) {
            Logger.logInfo("DeveloperActivity", "intent == null");
            return;
        }

        // fromWhere 0 (the default) takes the token and type straight from extras. fromWhere 1
        // loads them from the device. Any other value gives an empty token and type 0.
        int fromWhere = intent.getIntExtra("fromWhere", 0);

        if (fromWhere == 0) {
            pushToken = intent.getStringExtra("pushToken");
            pushType = intent.getIntExtra("pushType", 0);
        } else if (fromWhere == 1) {

            try {
                // Entering from fromWhere 1 turns developer mode on and copies the current device
                // init info from the helper. A failure is only printed, and the token lookup below
                // still runs.
                BBDeveloper.getInstance().setDeveloper(true);

                String deviceInitInfo = SharjahAssistHelper.getDeviceInitInfo();
                BBDeveloper.getInstance().setDeviceInitInfo(deviceInitInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            pushToken = "";
            try {
                // The push helper is reached by reflection, by class name. If the class or a
                // method is missing, or a call fails, the token stays "" and the type stays 0.
                Class<?> clazz = Class.forName("com.ralbetec.jalnoren.android.push.PushDataHelper");
                // getInstance is static, so the receiver object given to invoke is ignored.
                Object clazzInstance = clazz.getMethod("getInstance").invoke(new Object());
                Method getPushRegIdMethod = clazz.getMethod("getPushRegId");
                Method getPushTokenTypeMethod = clazz.getMethod("getPushTokenType");
                pushToken = (String) getPushRegIdMethod.invoke(clazzInstance);
                pushType = (Integer) getPushTokenTypeMethod.invoke(clazzInstance);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            pushToken = "";
        }

        int cookieSize = 0;
        // Cookies are stored as a JSON list in a named PersistCache entry. When nothing is stored,
        // the cookie text is left as it is and the header shows a count of 0.
        String cookiesString =
                PersistCache.getNamed("jalnoren_develop").getString("develop_cookie_info", "");
        if (!TextUtils.isEmpty(cookiesString)) {
            List<Cookie> cookies =
                    GsonUtils.fromJson(cookiesString, new TypeToken<List<Cookie>>() {}.getType());
            if (cookies != null) {
                cookieSize = cookies.size();
            }
            cookieInfoView.setText(formatCookies(cookies));
        }
        // The header string resource gets the cookie count as its single format argument. If
        // parsing returned null, the count stays 0, and formatCookies gets null and returns "".
        String title =
                String.format(
                        getResources()
                                .getString(R.string.develop_network_cookie_info),
                        cookieSize);
        cookieInfoHeadView.setText(title);

        // These effectively final copies are needed so the anonymous click listener can capture
        // the token and type values decided above.
        String finalPushToken = pushToken;
        int finalPushType = pushType;
        pushTokenView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DeveloperActivity.this, EtPushTokenActivity.class);
                        intent.putExtra("pushToken", finalPushToken);
                        intent.putExtra("pushType", finalPushType);
                        // NEW_TASK starts the push token screen in a new task instead of on top of
                        // this one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
    }

    @SuppressLint("MissingPermission")
    private void initData() {
        // Each switch gets both setOpened and toggleSwitch from the stored bean. No state listener
        // is attached yet, so restoring values here does not run the setters or change runtime
        // components.
        DeveloperBean developerBean = BBDeveloper.getInstance().getDeveloperBean();
        developerSwitch.setOpened(developerBean.isDeveloper());
        developerSwitch.toggleSwitch(developerBean.isDeveloper());
        xxtEncryptModeSwitch.setOpened(developerBean.isCloseXXTEncryptMode());
        xxtEncryptModeSwitch.toggleSwitch(developerBean.isCloseXXTEncryptMode());

        debugSwitch.setOpened(developerBean.isDebug());
        debugSwitch.toggleSwitch(developerBean.isDebug());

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

        // A null stored version is shown as an empty field.
        modifyBcpVersionEdit.setText(
                developerBean.getBcpAppVersion() == null ? "" : developerBean.getBcpAppVersion());

        // The spinners are set to the stored domain indexes. itemSelectedListener is attached only
        // further down.
        mediaDomainSpinner.setSelection(
                BBDeveloper.getInstance().getMediaDoMainType(), true);
        configDomainSpinner.setSelection(
                BBDeveloper.getInstance().getConfigDomainType(), true);
        appDomainSpinner.setSelection(
                BBDeveloper.getInstance().getAppDomainType(), true);

        DeveloperExtraAdapter developerExtraAdapter =
                new DeveloperExtraAdapter(
                        R.layout.developer_item_extra,
                        BBDeveloper.getInstance().getDeveloperExtraBeanList());
        otherRecyclerView.setAdapter(developerExtraAdapter);
        otherRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        otherRecyclerView.setHasFixedSize(true);
        otherRecyclerView.setNestedScrollingEnabled(false);

        DeveloperValueAdapter otherItemAdapter =
                new DeveloperValueAdapter(
                        R.layout.developer_item_value,
                        BBDeveloper.getInstance().getDeveloperValueBeanList());
        valueRecyclerView.setAdapter(otherItemAdapter);
        valueRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        valueRecyclerView.setHasFixedSize(true);
        valueRecyclerView.setNestedScrollingEnabled(false);

        imeiEdit.setText(DeviceInfo.getImei());
        openIdEdit.setText(DeviceInfo.getUuid());
        androidIdEdit.setText(DeviceInfo.getAndroidId(ModuleManager.getAppContext()));

        // Keeps the reference that ChangeDeviceInfoActivity receives and saveDeviceInitInfo
        // refills.
        showList = BBDeveloper.getInstance().getShowList();

        // ----------------------------------------------------------------------------------------------------
        // 设置开关改变watcher
        developerSwitch.setOnStateChangedListener(
                new SwitchView.OnStateChangedListener() {
                    @Override
                    public void toggleToOff(SwitchView switchView) {
                        // Turning developer mode off calls setDeveloperBean() with no arguments on
                        // BBDeveloper.
                        developerSwitch.toggleSwitch(false);
                        BBDeveloper.getInstance().setDeveloperBean();
                    }

                    @Override
                    public void toggleToOn(SwitchView switchView) {
                        developerSwitch.toggleSwitch(true);
                        // Turning developer mode on also adds a NetworkErrorLoggingInterceptor to
                        // the default network client. The error log screen opened by
                        // networkErrorButton depends on this.
                        BBDeveloper.getInstance().setDeveloper(true);
                        // 开启network_error_logging拦截器
                        NetworkFactory.getDefaultClient()
                                .addInterceptor(new NetworkErrorLoggingInterceptor());
                    }
                });
        debugSwitch.setOnStateChangedListener(
                new SwitchView.OnStateChangedListener() {
                    @Override
                    public void toggleToOff(SwitchView switchView) {
                        setDebugMode(false);
                    }

                    @Override
                    public void toggleToOn(SwitchView switchView) {
                        setDebugMode(true);
                    }
                });
        xxtEncryptModeSwitch.setOnStateChangedListener(
                new SwitchView.OnStateChangedListener() {
                    @Override
                    public void toggleToOff(SwitchView switchView) {
                        setXxtEncryptMode(false);
                    }

                    @Override
                    public void toggleToOn(SwitchView switchView) {
                        setXxtEncryptMode(true);
                    }
                });
        adLogSwitch.setOnStateChangedListener(
                new SwitchView.OnStateChangedListener() {
                    @Override
                    public void toggleToOff(SwitchView switchView) {
                        setAdLogEnabled(false);
                    }

                    @Override
                    public void toggleToOn(SwitchView switchView) {
                        setAdLogEnabled(true);
                    }
                });
        umengLogSwitch.setOnStateChangedListener(
                new SwitchView.OnStateChangedListener() {
                    @Override
                    public void toggleToOff(SwitchView switchView) {
                        setUmengLogEnabled(false);
                    }

                    @Override
                    public void toggleToOn(SwitchView switchView) {
                        setUmengLogEnabled(true);
                    }
                });
        apiLogSwitch.setOnStateChangedListener(
                new SwitchView.OnStateChangedListener() {
                    @Override
                    public void toggleToOff(SwitchView switchView) {
                        setApiLogEnabled(false);
                    }

                    @Override
                    public void toggleToOn(SwitchView switchView) {
                        setApiLogEnabled(true);
                    }
                });
        appLogSwitch.setOnStateChangedListener(
                new SwitchView.OnStateChangedListener() {
                    @Override
                    public void toggleToOff(SwitchView switchView) {
                        setAppLogEnabled(false);
                    }

                    @Override
                    public void toggleToOn(SwitchView switchView) {
                        setAppLogEnabled(true);
                    }
                });
        adDebugDataSwitch.setOnStateChangedListener(
                new SwitchView.OnStateChangedListener() {

                    @Override
                    public void toggleToOff(SwitchView switchView) {
                        setDebugAdDataEnabled(false);
                    }

                    @Override
                    public void toggleToOn(SwitchView switchView) {
                        setDebugAdDataEnabled(true);
                    }
                });
        mediaDomainSpinner.setOnItemSelectedListener(itemSelectedListener);
        appDomainSpinner.setOnItemSelectedListener(itemSelectedListener);
        configDomainSpinner.setOnItemSelectedListener(itemSelectedListener);

        modifyVisitDayButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the total visit days and moves the register date back to match. For
                        // example, entering 3 sets visitTotalDay to "3" and deviceRegister to now
                        // minus 2 days, as an epoch-millisecond string. Today counts as the first
                        // day, which is why days is reduced by one.
                        String dayText = modifyVisitDayEdit.getText().toString();
                        if (!TextUtils.isEmpty(dayText)) {
                            int days = Integer.parseInt(dayText);
                            // Zero and negative counts are rejected with a toast, and nothing is
                            // saved.
                            if (days <= 0) {
                                ToastUtil.showToast(DeveloperActivity.this, "请输入要修改的正确值");
                                return;
                            }

                            try {
                                String deviceInitInfo =
                                        BBDeveloper.getInstance().getDeviceInitInfo();
                                // When no device init info is stored, nothing is edited and
                                // nothing is saved.
                                if (!TextUtils.isEmpty(deviceInitInfo)) {
                                    Map<String, String> showMap =
                                            new Gson()
                                                    .fromJson(
                                                            deviceInitInfo,
                                                            new TypeToken<
                                                                    Map<String, String>>() {}
                                                                    .getType());
                                    Set<Map.Entry<String, String>> entries = showMap.entrySet();
                                    // Keys are matched without regard to case, but they are
                                    // written back under their fixed spelling. Only deviceRegister
                                    // and visitTotalDay change, and the other entries are saved as
                                    // they are.
                                    for (Map.Entry<String, String> entry : entries) {
                                        if (entry.getKey()
                                                .equalsIgnoreCase("deviceRegister")) {
                                            days -= 1;
                                            showMap.put(
                                                    "deviceRegister",
                                                    "" + DateUtils.shiftDate(new Date(System.currentTimeMillis()), Calendar.DATE, -days).getTime());
                                        } else if (entry.getKey()
                                                .equalsIgnoreCase("visitTotalDay")) {
                                            showMap.put("visitTotalDay", dayText);
                                        }
                                    }
                                    // Saves the edited map and refreshes showList.
                                    saveDeviceInitInfo(showMap);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            ToastUtil.showToast(DeveloperActivity.this, "请输入要修改的值");
                        }
                    }
                });
        modifyActiveVisitDayButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rewrites only the visitLastDay entry. The other keys in the stored map
                        // are saved back as they are.
                        String dayText = modifyActiveVisitDayEdit.getText().toString();
                        if (!TextUtils.isEmpty(dayText)) {
                            int days = Integer.parseInt(dayText);

                            try {
                                String deviceInitInfo =
                                        BBDeveloper.getInstance().getDeviceInitInfo();
                                if (!TextUtils.isEmpty(deviceInitInfo)) {
                                    Map<String, String> showMap =
                                            new Gson()
                                                    .fromJson(
                                                            deviceInitInfo,
                                                            new TypeToken<
                                                                    Map<String, String>>() {}
                                                                    .getType());
                                    Set<Map.Entry<String, String>> entries = showMap.entrySet();
                                    for (Map.Entry<String, String> entry : entries) {
                                        if (entry.getKey()
                                                .equalsIgnoreCase("visitLastDay")) {
                                            // Builds a 30-character flag string with the first
                                            // days characters '1' and the rest '0'. For example,
                                            // 3 gives "111" followed by 27 zeros. A value of 0 or
                                            // less gives all zeros, and 30 or more gives all ones.
                                            StringBuilder stringBuilder = new StringBuilder();
                                            for (int i = 0; i < 30; i++) {
                                                if (days <= 0) {
                                                    stringBuilder.append("0");
                                                } else {
                                                    if (i < days) {
                                                        stringBuilder.append("1");
                                                    } else {
                                                        stringBuilder.append("0");
                                                    }
                                                }
                                            }
                                            showMap.put(
                                                    "visitLastDay",
                                                    "" + stringBuilder.toString());
                                        }
                                    }
                                    // Saves the map after the loop, even when no visitLastDay key
                                    // was found.
                                    saveDeviceInitInfo(showMap);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            ToastUtil.showToast(DeveloperActivity.this, "请输入要修改的值");
                        }
                    }
                });
        modifyBcpVersionButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves the text as the version even when the field is empty.
                        String version = modifyBcpVersionEdit.getEditableText().toString();
                        BBDeveloper.getInstance().setBcpAppVersion(version);
                    }
                });

        deviceInfoButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =
                                new Intent(
                                        DeveloperActivity.this, ChangeDeviceInfoActivity.class);
                        // Passes the live showList as a Serializable extra, so it includes any
                        // edits saved by the visit-day buttons.
                        intent.putExtra("list", (Serializable) showList);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
        globalConfigButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =
                                new Intent(DeveloperActivity.this, GlobalConfigActivity.class);
                        // Passes this activity's launch extras (for example fromWhere and push
                        // values) on to the config screen when there are any.
                        if (getIntent() != null && getIntent().getExtras() != null) {
                            intent.putExtras(getIntent().getExtras());
                        }
                        startActivity(intent);
                    }
                });
        networkErrorButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =
                                new Intent(
                                        DeveloperActivity.this, NetworkErrorLogActivity.class);
                        // Passes the launch extras on to the error log screen as well, in the same
                        // way as the config button.
                        if (getIntent() != null && getIntent().getExtras() != null) {
                            intent.putExtras(getIntent().getExtras());
                        }
                        startActivity(intent);
                    }
                });
        // 扫游戏二维码
        scanGameButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback is empty. The scan result comes back through
                        // onActivityResult, which hands it to ScanGameLauncher.
                        ScanGameLauncher.startScan(
                                DeveloperActivity.this,
                                new ScanGameCallback() {});
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Switching domains can leave responses from the old host in the caches, so both the
        // external cache directory and CacheClient are cleared before the activity is destroyed.
        if (hasChangedDomain) {
            // 如果配置页面域名修改，直接退出页面的时候就清空缓存
            FileUtils.delete(getExternalCacheDir());
            CacheClient.getInstance().clear();
        }
        super.onDestroy();
    }
}
