/*
 * Activity that hosts one WebViewFragment in browser_container_framelayout and prepares the theme
 * and status bar before adding it. onCreate first leaves for a low-memory activity when module
 * initialisation is not allowed. It then picks a theme from the style bean, sets the layout,
 * styles the status bar from the is_show_titlebar extra, and builds the fragment from the intent
 * extras. Lifecycle events are relayed to RouteBuilder's deeplink interface when one is set. Key
 * events and activity results pass to fragments, and permission results go to BrowserConfig's
 * callback.
 */
package com.ralbetec.android.browser.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.ralbetec.android.browser.BrowserConfig;
import com.ralbetec.android.browser.R;
import com.ralbetec.android.browser.business.WebViewFragment;
import com.ralbetec.android.browser.interactive.BrowserCustomStyleBean;
import com.ralbetec.android.protocollibrary.pojo.TurnToInfo;
import com.ralbetec.android.util.BarUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.ResidueMemoryUtils;

import statusbar.StatusBarHelper;

import app.log2.Logger;

import app.jsbridge.core.RouteBuilder;

import telrevo.TelreVoCallback;

import com.ralbetec.android.modulebase.library.util.StatusBarUtil;

import java.util.List;

import host.BrowserHostActivity;

/**
 * 类描述：高度抽象化的基础Browser
 */

@Keep
public class BrowserBaseActivity extends AppCompatActivity implements BrowserHostActivity {

    /**
     * Set in init; it stays null when init finishes early, and onKeyDown then uses the default key
     * handling.
     */
    private WebViewFragment superWebX5Fragment;

    private BrowserCustomStyleBean currentBrowserCustomStyleBean;

    /**
     * Caches the bean on the first call, so onCreate and onResume see the same style even if
     * BrowserConfig changes later; it may still be null.
     */
    private BrowserCustomStyleBean getCurrentBrowserStyle() {
        if (currentBrowserCustomStyleBean == null) {
            currentBrowserCustomStyleBean = BrowserConfig.getInstance().getBrowserCustomStyleBean();
        }
        return currentBrowserCustomStyleBean;
    }


    /**
     * Finishes without adding a fragment when there is no intent or url_key is empty.
     */
    private void init() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        String url = intent.getStringExtra("url_key");

        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        // getExtras is non-null here, because url_key was just read from the same extras.
        Bundle bundle = intent.getExtras();
        // A URL containing "Client=" is parsed by TurnToInfo. If parsing gives a result, url_key
        // is replaced with its url, and url_is_header is true only when isheader equals "1" (for
        // example, "0" or null gives false).
        if (url.contains("Client=")) {
            TurnToInfo turnToInfo = TurnToInfo.loadInfo(url);
            if (turnToInfo != null) {
                bundle.putString("url_key", turnToInfo.url);
                if ("1".equals(turnToInfo.isheader)) {
                    bundle.putBoolean("url_is_header", true);
                } else {
                    bundle.putBoolean("url_is_header", false);
                }
            }
        }


        final FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        superWebX5Fragment = new WebViewFragment();

        superWebX5Fragment.setArguments(bundle);
        transaction.add(R.id.browser_container_framelayout, superWebX5Fragment, WebViewFragment.class.getName());
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved.
        transaction.commitAllowingStateLoss();

    }


    /**
     * Read from the KeySpecifyExitPage extra in onCreate, after the low-memory check, so exits on
     * that path never use it.
     */
    private String specifyExitPage;

    @Override
    public void finish() {

        // After finishing, every exit, including an init failure or a back press with no network,
        // starts the named activity class in this package if one was given.
        super.finish();
        if (!TextUtils.isEmpty(specifyExitPage)) {
            Intent intent = new Intent();
            intent.setClassName(this, specifyExitPage);
            startActivity(intent);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each added fragment receives every result, so each fragment must ignore request codes it
        // does not own.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //低内存不初始化
        if (!ResidueMemoryUtils.getInstance().isNeedInitModule()) {
            // Tries two low-memory actions in turn and starts the first one that resolves. In
            // every case the browser then finishes without building its UI.
            Intent intent = new Intent();
            intent.setAction(getPackageName() + ".com.ralbetec.jalnoren.core.mvp.ResidueMemoryActivity");
            // The flag set here is kept when only the action is replaced for the second query.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfoList != null && resolveInfoList.size() > 0) {
                Logger.logWarning("===BrowserActivity===core低内存方式退出");
                startActivity(intent);
                finish();
                return;
            }
            intent.setAction(getPackageName() + ".com.ralbetec.android.mvp.lowmemory.ResidueMemoryActivity");
            resolveInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfoList != null && resolveInfoList.size() > 0) {
                Logger.logWarning("===BrowserActivity===mvp低内存方式退出");
                startActivity(intent);
            }
            finish();
            return;
        }

        /** 通过是否单独设置样式来判断具体的theme **/
        boolean isUseSingleTheme = false;
        BrowserCustomStyleBean current = this.getCurrentBrowserStyle();
        // An immersive style selects BrowserAppTheme, and a null bean selects the normal theme.
        // setTheme runs before setContentView so the layout inflates with it.
        if (current != null && current.isImmerseType()) {
            isUseSingleTheme = true;
        }

        if (isUseSingleTheme) {
            setTheme(R.style.BrowserAppTheme);
        } else {
            setTheme(R.style.BrowserAppNormalTheme);
        }
        setContentView(R.layout.browser_activity_main);

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to true when the extra is absent. True gives a transparent status bar,
            // under the normal theme only, plus light mode; false gives a white status bar, under
            // the normal theme only, with light mode off.
            boolean isShowTitleBar = intent.getBooleanExtra("is_show_titlebar", true);
            if (isShowTitleBar) {
                Logger.logWarning("===BrowserActivity===SHOW_TITLEBAR ");
                if (!isUseSingleTheme) {
                    StatusBarHelper.setTransparent(this, true);
                }
                changeToLightStatusBar();
            } else {
                Logger.logWarning("===BrowserActivity===not SHOW_TITLEBAR ");
                if (!isUseSingleTheme) {
                    StatusBarUtil.setStatusBarColor(this, Color.WHITE);
                }
                cancelLightStatusBar();
            }
            specifyExitPage = intent.getStringExtra("KeySpecifyExitPage");
        } else {
            // With no intent, the status bar is styled as if the title bar were shown.
            Logger.logWarning("===BrowserActivity===def SHOW_TITLEBAR ");
            if (!isUseSingleTheme) {
                StatusBarHelper.setTransparent(this, true);
            }
            changeToLightStatusBar();
        }

        init();
        // The deeplink interface is fetched and null-checked again in each lifecycle callback, so
        // a missing interface simply skips the event.
        if (RouteBuilder.getDeeplinkInterface() != null) {
            RouteBuilder.getDeeplinkInterface().lifeCycleCallback(Lifecycle.Event.ON_CREATE);
        }
    }

    private void changeToLightStatusBar() {
        BarUtils.setStatusBarLightMode(this, true);
    }

    private void cancelLightStatusBar() {
        BarUtils.setStatusBarLightMode(this, false);
    }


    @Override
    protected void onDestroy() {
        if (RouteBuilder.getDeeplinkInterface() != null) {
            RouteBuilder.getDeeplinkInterface().lifeCycleCallback(Lifecycle.Event.ON_DESTROY);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (superWebX5Fragment != null) {
            // Back with no network finishes at once, without giving the fragment a chance to
            // handle it. Otherwise the fragment handles the key first, and a true result consumes
            // it.
            if (keyCode == KeyEvent.KEYCODE_BACK && !NetworkUtils.isConnected(this)) {
                finish();
                return true;
            }
            if (superWebX5Fragment.onKeyDown(keyCode, event)) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (RouteBuilder.getDeeplinkInterface() != null) {
            RouteBuilder.getDeeplinkInterface().lifeCycleCallback(Lifecycle.Event.ON_PAUSE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TelreVoCallback browserTransform = BrowserConfig.getInstance().getiBrowserTransform();
        if (browserTransform == null) return;
        // Permission results are forwarded only when a callback was registered through
        // setIBrowserTransform.
        browserTransform.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BrowserCustomStyleBean bean = getCurrentBrowserStyle();
        // Light mode is reapplied on every resume whenever the cached style asks for it.
        if (bean != null && bean.isStatusBarLightMode()) {
            StatusBarHelper.applyLightMode(this);
        }
        if (RouteBuilder.getDeeplinkInterface() != null) {
            RouteBuilder.getDeeplinkInterface().lifeCycleCallback(Lifecycle.Event.ON_RESUME);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (RouteBuilder.getDeeplinkInterface() != null) {
            RouteBuilder.getDeeplinkInterface().lifeCycleCallback(Lifecycle.Event.ON_START);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (RouteBuilder.getDeeplinkInterface() != null) {
            RouteBuilder.getDeeplinkInterface().lifeCycleCallback(Lifecycle.Event.ON_STOP);
        }
    }
}
