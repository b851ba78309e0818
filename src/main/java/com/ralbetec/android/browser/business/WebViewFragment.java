/*
 * Hosts a web page inside a fragment, answers the web bridge's host callbacks, and draws a
 * toolbar, a more-menu sheet, a font size panel and loading and error overlays over the page.
 * onCreate registers a broadcast receiver; onViewCreated then builds the style applier, creates
 * and wires the bridge in initWebView, binds views in initView and applies the style, in that
 * order, because both init steps read the applier. showLoading schedules onLoadingTimeout, which
 * falls into reload(true) and so shows either a local fallback page or the error overlay. The
 * receiver and the focus logic drive the page through the handler's two message codes, and the
 * lifecycle methods assume the bridge already exists.
 */
package com.ralbetec.android.browser.business;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.factory.PluginFactory;
import app.fragment.events.FragmentLifecycleListener;
import app.jsbridge.core.RouteBuilder;
import app.log2.Logger;
import app.webview.WebViewInitializer;
import browser.menu.FontSize;
import browser.menu.ShareItem;
import host.BrowserHost;
import host.BrowserHostActivity;
import app.browser.style.BrowserStyleApplier;
import app.share.ThirdAppHelper;
import telrevo.TelreVoCallback;
import web.bridge.WebBridge;
import web.bridge.WebViewHelper;

import com.ralbetec.android.base.AppContextHolder;
import com.ralbetec.android.browser.BBBrowserManager;
import com.ralbetec.android.browser.BrowserConfig;
import com.ralbetec.android.browser.R;
import com.ralbetec.android.browser.interactive.BrowserCustomStyleBean;
import com.ralbetec.android.browser.interactive.FontSizeChangeLayout;
import com.ralbetec.android.browser.view.magiciv.MagicImageView;
import com.ralbetec.android.protocollibrary.BBProtocolLibraryManager;
import com.ralbetec.android.protocollibrary.IDeeplinkProtocolInterface;
import com.ralbetec.android.util.ConvertUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.StringUtils;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.android.util.Utils;

import java.util.List;

/**
 * This fragment hosts a WebBridge with a toolbar, a more-menu sheet, a font size panel and loading
 * and error overlays. It serves as its own BrowserHost and WebViewHelper.
 */
public class WebViewFragment extends Fragment implements View.OnClickListener, BrowserHost, WebViewHelper {
    /**
     * Created and registered in onCreate and unregistered in onDestroy, so it outlives the view
     * hierarchy.
     */
    private BrowserBroadcastReceiver broadcastReceiver;
    private ViewGroup contentLayout;
    private FrameLayout customViewContainer;
    /**
     * The single overlay view currently shown by showOverlay; null means no overlay, and onDismiss
     * resets it to null.
     */
    private View customView;
    /**
     * Callback of the current overlay; onDismiss calls its onOverlayClosed so the web view can end
     * its custom view.
     */
    private WebViewHelper.WebViewCallback customViewCallback;
    /**
     * Created in initWebView during onViewCreated; onKeyDown, onResume, onPause, onDestroyView and
     * most host callbacks dereference it without a null check.
     */
    private WebBridge webView;
    /**
     * Cached so onCreateView hands back the same hierarchy when the fragment's view is recreated.
     */
    private View rootView;
    private View backBtn;
    private View closeBtn;
    private View moreBtn;
    private TextView titleView;
    private RelativeLayout moreMenuLayout;
    private ImageView moreMenuColorBg;
    private TextView moreMenuTitle;
    private RelativeLayout moreMenuContentLayout;
    private RecyclerView shareRecyclerView;
    private RecyclerView operateRecyclerView;
    private BrowserMenuItemAdapter shareAdapter;
    private BrowserMenuItemAdapter operateAdapter;
    /**
     * Items supplied by the page through setMenuItems; while null, showMoreMenu builds default
     * lists from the page URL.
     */
    private List<ShareItem> menuItems;
    private RelativeLayout errorLayout;
    private ImageView errorBackView;
    private TextView errorRetryBtn;
    private LinearLayout loadingLayout;
    private MagicImageView loadingImg;
    private RelativeLayout fontSizeLayout;
    private LinearLayout fontSizeContentLayout;
    private BrowserStyleApplier styleApplier;
    /**
     * Taken from the style bean in onViewCreated; it receives lifecycle events, can veto closing
     * through shouldTrack, and gets the error overlay's visibility through onTrackCode.
     */
    private FragmentLifecycleListener depthInteraction;
    private boolean pageFinished;
    /**
     * Makes the focus request and state notification in setUserVisibleHint happen once per
     * fragment instance.
     */
    private boolean hasRequestedFocus;
    /**
     * While false, showMoreMenu leaves the share adapter's items unchanged.
     */
    private boolean showShare = false;
    /**
     * Time of the last accepted reload, used by the 500 ms debounce; starting at 0 lets the first
     * call through.
     */
    private long lastReloadTime = 0L;
    // what == 1: notify the page state, what == 2: reload without clearing history
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Messages can still arrive before the bridge is created; they are dropped then.
            if (WebViewFragment.this.webView == null) {
                return false;
            }
            int what = message.what;
            if (what == 1) {
                // The url_is_header argument defaults to true; with it set to false the page
                // receives "javascript:window.state.stateMessage(false)".
                String script = "javascript:window.state.stateMessage("
                        + WebViewFragment.this.getArguments().getBoolean("url_is_header", true) + ")";
                Logger.logWarning("===SuperWebFragment===\u56de\u8c03JS " + script);
                WebViewFragment.this.webView.getUrlLoader().loadUrl(script);
            } else if (what == 2) {
                WebViewFragment.this.webView.getUrlLoader().reload();
            }
            // Returning false lets Handler also run its own handleMessage, which does nothing
            // here.
            return false;
        }
    });

    /**
     * Needs styleApplier to be set first, which onViewCreated does before calling this.
     */
    private void initWebView(View view) {
        initWebViewFactory();
        contentLayout = view.findViewById(R.id.browser_fragment_main_content);
        (webView = BrowserConfig.getInstance().getWebViewFactory().create(getContext())).attachContainer(contentLayout, this);
        webView.setFontSize(FontSize.getFontSize());
        // Each of the two names is registered both as a JavaScript interface and as a bridge
        // interface, each time with a separate instance.
        webView.addJavascriptInterface("AndroidService", new BrowserAndroidInterface(this));
        webView.addBridgeInterface("AndroidService", new BrowserAndroidInterface(this));
        webView.addJavascriptInterface("state", new BrowserStateInterface(this));
        webView.addBridgeInterface("state", new BrowserStateInterface(this));
        BrowserCustomStyleBean bean = styleApplier.getStyle();
        if (bean != null) {
            // Extra JavaScript interfaces supplied by the style bean are added only when the map
            // is non-empty.
            SimpleArrayMap addJavascriptInterface = bean.getAddJavascriptInterface();
            if (addJavascriptInterface != null && addJavascriptInterface.size() > 0) {
                webView.addJavascriptInterfaces(addJavascriptInterface);
            }
            // Integer.MAX_VALUE marks a bean that sets no background color, so the web view keeps
            // its own.
            if (bean.getWebViewBgColor() != Integer.MAX_VALUE) {
                webView.getWebView().setBackgroundColor(bean.getWebViewBgColor());
            }
            // Custom side padding applies only when arguments exist and the page is not flagged
            // is_ad; top and bottom padding stay as laid out.
            if (bean.isUseCustomHorizontalPadding && getArguments() != null
                    && !getArguments().getBoolean("is_ad", false) && contentLayout != null) {
                try {
                    int orientation = getResources().getConfiguration().orientation;
                    // These are Configuration.ORIENTATION_LANDSCAPE (2) and ORIENTATION_PORTRAIT
                    // (1); any other value leaves the padding alone, and errors here are
                    // swallowed.
                    if (orientation == 2) {
                        contentLayout.setPadding(bean.landscapePaddingLeft, contentLayout.getPaddingTop(),
                                bean.landscapePaddingRight, contentLayout.getPaddingBottom());
                    } else if (orientation == 1) {
                        contentLayout.setPadding(bean.portraitPaddingLeft, contentLayout.getPaddingTop(),
                                bean.portraitPaddingRight, contentLayout.getPaddingBottom());
                    }
                } catch (Exception e) {}
            }
        }
    }

    // Prefers the X5 factory when it is on the classpath, else falls back to the system WebView.
    private void initWebViewFactory() {
        // Runs only while no factory is stored; the chosen factory goes into the BrowserConfig
        // singleton, so later fragments reuse it.
        if (BrowserConfig.getInstance().getWebViewFactory() == null) {
            Object factory = null;
            try {
                // Looked up by name through reflection, so that factory class need not be present
                // at compile time.
                Class<?> factoryClass = Class.forName("com.ralbetec.android.browser.x5.factory.X5WebViewFactory");
                try {
                    factory = factoryClass.newInstance();
                } catch (IllegalAccessException | java.lang.InstantiationException e) {
                    e.printStackTrace();
                }
            } catch (ClassNotFoundException e) {
                // The system fallback is tried only when the class is missing; if the class exists
                // but cannot be instantiated, factory stays null and null is stored.
                e.printStackTrace();
                try {
                    factory = WebViewInitializer.class.newInstance();
                } catch (IllegalAccessException | java.lang.InstantiationException e1) {
                    e1.printStackTrace();
                }
            }
            BrowserConfig.getInstance().setWebViewFactory((PluginFactory) factory);
        }
    }

    private void hideFontSizeLayout() {
        // Returning early while already hidden makes repeated calls harmless.
        if (fontSizeLayout.getVisibility() == View.INVISIBLE) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(200L);
        fontSizeLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility changes only when the fade ends so the fade stays visible; the
                // content is removed so showFontSizeLayout builds a fresh panel.
                WebViewFragment.this.fontSizeLayout.setVisibility(View.INVISIBLE);
                WebViewFragment.this.fontSizeContentLayout.removeAllViews();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        });
    }

    /**
     * Idempotent thanks to the GONE check, so the timeout path and the broadcast path can both
     * call it.
     */
    private void hideLoading() {
        if (loadingLayout.getVisibility() == View.GONE) {
            return;
        }
        loadingLayout.setVisibility(View.GONE);
        loadingImg.clearAnimation();
        loadingImg.stopAnimation();
        // With a custom loading drawable and isNeedRefresh set, the page gets focus and is sent
        // message 1 once loading ends.
        if (styleApplier.getStyle() != null
                && styleApplier.getStyle().getLoadingImgDrawable() != R.drawable.browser_loading_anim
                && styleApplier.getStyle().isNeedRefresh()) {
            webView.getWebView().requestFocus();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Scheduled by showLoading after getLoadingTimeout; if loading is still shown then, the load
     * is treated as failed, and the overlay is hidden 1 ms later either way.
     */
    private void onLoadingTimeout() {
        if (loadingLayout.getVisibility() != View.GONE) {
            // Subject to reload's 500 ms debounce, so it can be ignored right after another
            // reload.
            reload(true);
        }
        hideLoadingDelayed(1L);
    }

    /**
     * Looks up every view and hooks all clickable ones to onClick; it reads styleApplier, so it
     * runs after onViewCreated sets it.
     */
    private void initView(View view) {
        customViewContainer = view.findViewById(R.id.fl_container);
        backBtn = view.findViewById(R.id.toolbar_back);
        closeBtn = view.findViewById(R.id.toolbar_close);
        moreBtn = view.findViewById(R.id.toolbar_more);
        titleView = view.findViewById(R.id.toolbar_title);
        moreMenuLayout = view.findViewById(R.id.browser_more_menu_layout);
        moreMenuTitle = view.findViewById(R.id.more_menu_title);
        moreMenuColorBg = view.findViewById(R.id.browser_more_menu_colorbg);
        moreMenuContentLayout = view.findViewById(R.id.browser_more_menu_content_layout);
        shareRecyclerView = view.findViewById(R.id.more_menu_share_recyclerview);
        operateRecyclerView = view.findViewById(R.id.more_menu_operate_recyclerview);
        errorLayout = view.findViewById(R.id.browser_loading_error_layout);
        errorRetryBtn = view.findViewById(R.id.browser_loading_error_btn);
        errorBackView = view.findViewById(R.id.error_back_imgview);
        loadingLayout = view.findViewById(R.id.browser_loading_layout);
        loadingImg = view.findViewById(R.id.browser_loading_img);
        fontSizeLayout = view.findViewById(R.id.browser_fontsize_change_layout);
        fontSizeContentLayout = view.findViewById(R.id.browser_fontsize_change_content_layout);
        // Without a title bar the toolbar's back button is gone, so the error overlay shows its
        // own back button.
        if (!isShowTitleBar()) {
            ((RelativeLayout) view.findViewById(R.id.browser_toolbar_layout)).setVisibility(View.GONE);
            errorBackView.setVisibility(View.VISIBLE);
        } else {
            errorBackView.setVisibility(View.GONE);
        }
        BrowserStyleApplier applier = this.styleApplier;
        // Without a style the close button keeps the visibility from the layout.
        if (applier != null && applier.getStyle() != null) {
            if (!this.styleApplier.getStyle().isShowCloseBtn()) {
                closeBtn.setVisibility(View.INVISIBLE);
            } else {
                closeBtn.setVisibility(View.VISIBLE);
            }
        }
        if (isDisableHardware()) {
            // Software rendering is used when disable_hardware is set.
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        backBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        moreMenuLayout.setOnClickListener(this);
        errorRetryBtn.setOnClickListener(this);
        fontSizeLayout.setOnClickListener(this);
        errorBackView.setOnClickListener(this);
        // The menu title names the page's host, or a fixed label when the URL has none.
        moreMenuTitle.setText(getString(R.string.browser_ui_provider, getProviderHost()));
        LinearLayoutManager shareManager = new LinearLayoutManager(getHostActivity());
        // Both menu rows are horizontal.
        shareManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shareRecyclerView.setLayoutManager(shareManager);
        LinearLayoutManager operateManager = new LinearLayoutManager(getHostActivity());
        operateManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        operateRecyclerView.setLayoutManager(operateManager);
        shareAdapter = new BrowserMenuItemAdapter(this);
        operateAdapter = new BrowserMenuItemAdapter(this);
        shareRecyclerView.setAdapter(shareAdapter);
        operateRecyclerView.setAdapter(operateAdapter);
        // With an empty title, setTitle still shows custom_title when that argument is given.
        setTitle("");
    }

    /**
     * Reads the disable_hardware argument, false when absent.
     */
    public boolean isDisableHardware() {
        if (getArguments() == null) {
            return false;
        }
        return getArguments().getBoolean("disable_hardware", false);
    }

    // Returns the size in bytes of the picked video document.
    public int getVideoSize(Context context, Uri uri) {
        // Q and later address the external volume through getContentUri; earlier versions use the
        // fixed external URI.
        Uri contentUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Video.Media.getContentUri("external")
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The document ID is split on its colon and the part after it is used as the row ID, e.g.
        // "video:42" gives "42"; an ID without a colon throws, and the caller then uses a size of
        // 0.
        String[] selectionArgs = {DocumentsContract.getDocumentId(uri).split(":")[1]};
        Cursor cursor = null;
        String[] projection = {"_id", "_display_name", "duration", "_size"};
        try {
            cursor = context.getContentResolver().query(contentUri, projection, "_id=?", selectionArgs, null);
            // getColumnIndexOrThrow fails if the _size column is absent instead of returning -1.
            int sizeIndex = cursor.getColumnIndexOrThrow("_size");
            // No matching row yields 0, which the caller treats as within the limit.
            if (cursor.moveToFirst()) {
                return cursor.getInt(sizeIndex);
            }
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Uri.parse("about:blank").getHost() is null, so the default URL falls back to the fixed
     * label.
     */
    public String getProviderHost() {
        String host = Uri.parse(getUrl()).getHost();
        return TextUtils.isEmpty(host) ? "\u5185\u5bb9\u76f8\u5173\u65b9" : host;
    }

    /**
     * Fades the dim background and slides the sheet down by its own height at the same time, both
     * over 200 ms.
     */
    public void hideMoreMenu() {
        if (moreMenuLayout.getVisibility() == View.INVISIBLE) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(200L);
        moreMenuColorBg.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding waits for the fade to end so the animation stays visible.
                WebViewFragment.this.moreMenuLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        });
        TranslateAnimation slideAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, moreMenuContentLayout.getHeight());
        slideAnimation.setDuration(200L);
        moreMenuContentLayout.startAnimation(slideAnimation);
    }

    /**
     * Reads is_do_onpause, true by default; false keeps the web view running while the fragment is
     * paused.
     */
    public boolean isDoOnPause() {
        if (getArguments() == null) {
            return false;
        }
        return getArguments().getBoolean("is_do_onpause", true);
    }

    /**
     * With arguments the title bar defaults to shown; with no arguments at all it is hidden.
     */
    public boolean isShowTitleBar() {
        if (getArguments() == null) {
            return false;
        }
        return getArguments().getBoolean("is_show_titlebar", true);
    }

    /**
     * Open panels close first, the font size panel before the more menu, and consume the key;
     * otherwise the key goes to the web view.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fontSizeLayout.getVisibility() == View.VISIBLE) {
            hideFontSizeLayout();
            return true;
        }
        if (moreMenuLayout.getVisibility() == View.VISIBLE) {
            hideMoreMenu();
            return true;
        }
        return webView.dispatchKeyEvent(keyCode, event);
    }

    /**
     * The items are used the next time showMoreMenu runs; the button change is posted to the UI
     * thread.
     */
    public void setMenuItems(List<ShareItem> menuItems) {
        this.menuItems = menuItems;
        Utils.runOnUiThread(() -> showMoreBtn());
    }

    /**
     * Reads url_key and falls back to about:blank when the arguments or the key are missing.
     */
    @Override
    public String getUrl() {
        Bundle arguments = getArguments();
        String defaultUrl = "about:blank";
        if (arguments == null) {
            return "about:blank";
        }
        String url = getArguments().getString("url_key");
        return url != null ? url : defaultUrl;
    }

    @Override
    public void onDismiss() {
        // Without an overlay nothing happens and the callback is not called.
        View view = customView;
        if (view == null) {
            return;
        }
        view.setVisibility(View.GONE);
        customViewContainer.removeAllViews();
        customViewContainer.setVisibility(View.GONE);
        customView = null;
        WebViewHelper.WebViewCallback callback = customViewCallback;
        if (callback != null) {
            callback.onOverlayClosed();
        }
    }

    /**
     * A new FontSizeChangeLayout is built on every show, and any leftover children are removed
     * first.
     */
    public void showFontSizeLayout() {
        if (fontSizeLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (fontSizeContentLayout.getChildCount() != 0) {
            fontSizeContentLayout.removeAllViews();
        }
        FontSizeChangeLayout changeLayout = new FontSizeChangeLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        fontSizeContentLayout.addView(changeLayout, params);
        fontSizeLayout.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(200L);
        fontSizeLayout.startAnimation(animation);
    }

    public void showMoreMenu() {
        if (moreMenuLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (menuItems != null) {
            // Share items are filtered through ShareItem.filterInstalled, with the Weibo flag
            // taken from the style.
            if (showShare && styleApplier.getStyle() != null) {
                shareAdapter.setItems(ShareItem.filterInstalled(menuItems,
                        styleApplier.getStyle().isHideWeiboShare()));
            }
            // A copy link among the page's items takes precedence; when empty, the operate row
            // uses the page URL.
            String shareUrl = ShareItem.getCopyLink(menuItems);
            String operateUrl = TextUtils.isEmpty(shareUrl) ? getUrl() : shareUrl;
            operateAdapter.setItems(ShareItem.createDefaultItems(operateUrl));
        } else {
            // Without page items the share row is built from the URL and the current title.
            if (showShare) {
                shareAdapter.setItems(ShareItem.createEmptyList(getUrl(), titleView.getText().toString()));
            }
            operateAdapter.setItems(ShareItem.createDefaultItems(getUrl()));
        }
        // The sheet is 223 dp tall without a share row and 350 dp with one.
        if (shareAdapter.getItemCount() == 0) {
            shareRecyclerView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) moreMenuContentLayout.getLayoutParams();
            layoutParams.height = ConvertUtils.dp2px(223.0F);
            moreMenuContentLayout.setLayoutParams(layoutParams);
        } else {
            shareRecyclerView.setVisibility(View.VISIBLE);
            shareRecyclerView.smoothScrollToPosition(0);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) moreMenuContentLayout.getLayoutParams();
            layoutParams.height = ConvertUtils.dp2px(350.0F);
            moreMenuContentLayout.setLayoutParams(layoutParams);
        }
        // Shown at once, then faded in and slid up from its height over 200 ms, the reverse of
        // hideMoreMenu.
        moreMenuLayout.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(200L);
        moreMenuColorBg.startAnimation(animation);
        TranslateAnimation slideAnimation = new TranslateAnimation(0.0F, 0.0F, moreMenuContentLayout.getHeight(), 0.0F);
        slideAnimation.setDuration(200L);
        moreMenuContentLayout.startAnimation(slideAnimation);
    }

    @Override
    public void showOverlay(View view, WebViewHelper.WebViewCallback callback) {
        // Only one overlay at a time; a second request is refused by calling its callback's
        // onOverlayClosed at once.
        if (customView != null) {
            callback.onOverlayClosed();
            return;
        }
        customViewCallback = callback;
        customView = view;
        customViewContainer.addView(view);
        customView.setVisibility(View.VISIBLE);
        customViewContainer.setVisibility(View.VISIBLE);
        // Raised above the web content so the overlay covers it.
        customViewContainer.bringToFront();
    }

    @Override
    public void showLoading() {
        // Integer.MAX_VALUE as loading drawable means no loading UI, so nothing is shown and no
        // timeout is scheduled.
        if (styleApplier.getStyle() != null
                && styleApplier.getStyle().getLoadingImgDrawable() != Integer.MAX_VALUE) {
            loadingLayout.setVisibility(View.VISIBLE);
            try {
                // The cast fails if the background is not an AnimationDrawable; any such error is
                // only printed.
                AnimationDrawable background = (AnimationDrawable) loadingImg.getBackground();
                if (background != null) {
                    background.start();
                }
                // A non-empty path from validateLoadingSvga starts the view's own animation as
                // well.
                if (!TextUtils.isEmpty(styleApplier.validateLoadingSvga())) {
                    loadingImg.startAnimation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each call schedules its own timeout; none is cancelled, so an early hide leaves them
            // to run harmlessly.
            Utils.runOnUiThreadDelayed(() -> onLoadingTimeout(), getLoadingTimeout());
        }
    }

    @Override
    public String getCustomTitle() {
        // Returns "" without arguments and null when custom_title is missing; setTitle treats both
        // as empty.
        if (getArguments() == null) {
            return "";
        }
        return getArguments().getString("custom_title", null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri[] uris = null;
        // Every path in this branch, including the exception handlers, ends in onFilesSelected,
        // onFileChosenResult or clearPendingCallbacks. This settles the page's pending chooser request.
        // If the client is null in the handler, it returns without settling it.
        if (requestCode == 1001) {
            // Request 1001 is the file chooser with a video size check.
            try {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();
                        // Clip data carries multiple picks; a non-null data string then replaces
                        // that array with a single URI.
                        if (clipData != null) {
                            uris = new Uri[clipData.getItemCount()];
                            for (int index = 0; index < clipData.getItemCount(); index++) {
                                uris[index] = clipData.getItemAt(index).getUri();
                            }
                        }
                        if (dataString != null) {
                            uris = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                    // With null data uris stays null, uris[0] throws, the size becomes 0 and
                    // onFilesSelected receives null.
                    int fileSize;
                    try {
                        // Only the first URI is measured, even when several files were picked.
                        fileSize = getVideoSize(getContext(), uris[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        fileSize = 0;
                    }
                    Logger.logDebug("FileSize", "\u9009\u53d6\u7684\u6587\u4ef6\u5927\u5c0f=" + fileSize);
                    // 100 MB limit for picked videos
                    if (fileSize > 104857600) {
                        ToastUtil.showToast(AppContextHolder.getAppContext(),
                                "\u89c6\u9891\u6587\u4ef6\u4e0d\u80fd\u8d85\u8fc7100M!");
                        webView.getWebChromeClient().clearPendingCallbacks();
                    } else {
                        webView.getWebChromeClient().onFilesSelected(uris);
                    }
                } else {
                    webView.getWebChromeClient().clearPendingCallbacks();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (webView.getWebChromeClient() == null) {
                    return;
                }
                webView.getWebChromeClient().clearPendingCallbacks();
            }
        } else if (requestCode == 1002) {
            // Request 1002 passes no URIs on success; the chrome client gets only the request
            // code.
            try {
                if (resultCode == Activity.RESULT_OK) {
                    webView.getWebChromeClient().onFileChosenResult(requestCode, null);
                } else {
                    webView.getWebChromeClient().clearPendingCallbacks();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (webView.getWebChromeClient() == null) {
                    return;
                }
                webView.getWebChromeClient().clearPendingCallbacks();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both back buttons step back in history; with no history left they click close, which
        // runs the close branch below.
        if (R.id.toolbar_back != id && R.id.error_back_imgview != id) {
            if (R.id.toolbar_more == id) {
                showMoreMenu();
            } else if (R.id.browser_more_menu_layout == id) {
                hideMoreMenu();
            } else if (R.id.browser_loading_error_btn == id) {
                // The retry button reloads as a normal, not failed, load.
                reload(false);
            } else if (R.id.browser_fontsize_change_layout == id) {
                hideFontSizeLayout();
            } else if (R.id.toolbar_close == id) {
                FragmentLifecycleListener interaction = this.depthInteraction;
                // The depth interaction can veto closing by returning true. Otherwise an
                // BrowserHostActivity host is finished, and any other host pops this fragment off the
                // back stack.
                if (interaction != null && interaction.shouldTrack(this)) {
                    return;
                }
                Activity activity = getHostActivity();
                if (activity instanceof BrowserHostActivity) {
                    activity.finish();
                } else if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        } else if (!webView.goBack()) {
            closeBtn.performClick();
        }
    }

    /**
     * Registers the receiver for all nine actions before any view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        broadcastReceiver = new BrowserBroadcastReceiver();
        IntentFilter filter = new IntentFilter("refresh_web_broadcast_action");
        filter.addAction("finish_browser_activity_broadcast_action");
        filter.addAction("callback_js_broadcast_action");
        filter.addAction("load_url");
        filter.addAction("refresh_web_broadcast_action_unclean_history");
        filter.addAction("callback_reload_url_action");
        filter.addAction("show_view_show_loading_action");
        filter.addAction("show_view_hide_loading_action");
        filter.addAction("show_view_net_error_action");
        // The receiver is bound to the application context with RECEIVER_NOT_EXPORTED, or below
        // API 33 with the app's own signature permission, so only broadcasts from this app arrive.
        // It lives until onDestroy, not until the view is destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().getApplicationContext().registerReceiver(broadcastReceiver, filter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().getApplicationContext().registerReceiver(broadcastReceiver, filter,
                    getContext().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        // depthInteraction is only set in onViewCreated, which runs after onCreate, so on a first
        // creation ON_CREATE is not forwarded.
        FragmentLifecycleListener interaction = this.depthInteraction;
        if (interaction != null) {
            interaction.onLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        // On reuse the cached root is detached from its old parent before being returned, since a
        // view can have only one parent; onViewCreated still runs and builds a new bridge on it.
        View view = rootView;
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        return rootView = inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            try {
                // Unregistering throws if the receiver is not registered; the error is only
                // printed.
                getContext().getApplicationContext().unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FragmentLifecycleListener interaction = this.depthInteraction;
        if (interaction != null) {
            interaction.onLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        }
        // Stops audio through the route interface when one is set.
        if (RouteBuilder.getRouteInterface() != null) {
            RouteBuilder.getRouteInterface().stopAudio();
        }
    }

    @Override
    public void onDestroyView() {
        // The bridge is destroyed before the fragment's view goes away.
        webView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The web view is paused only when is_do_onpause allows it.
        if (isDoOnPause()) {
            webView.onPause();
        }
        super.onPause();
        FragmentLifecycleListener interaction = this.depthInteraction;
        if (interaction != null) {
            interaction.onLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
    }

    @Override
    public void onResume() {
        // The web view resumes before the fragment's own resume work.
        webView.onResume();
        super.onResume();
        FragmentLifecycleListener interaction = this.depthInteraction;
        if (interaction != null) {
            interaction.onLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        FragmentLifecycleListener interaction = this.depthInteraction;
        if (interaction != null) {
            interaction.onLifecycleEvent(Lifecycle.Event.ON_START);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        FragmentLifecycleListener interaction = this.depthInteraction;
        if (interaction != null) {
            interaction.onLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The applier is built first because initWebView and initView both read it.
        BrowserCustomStyleBean bean = (styleApplier = new BrowserStyleApplier(getHostActivity(),
                BrowserConfig.getInstance().getBrowserCustomStyleBean(), view)).getStyle();
        if (bean != null) {
            depthInteraction = bean.getiBrowserDepthInteraction();
        }
        // Web analysis starts for the page URL only when the bean enables it and a deeplink
        // interface is set.
        if (bean != null && bean.isOpenWebAnalysis()) {
            IDeeplinkProtocolInterface deeplinkProtocol = RouteBuilder.getDeeplinkInterface();
            if (deeplinkProtocol != null) {
                deeplinkProtocol.openWebAnalysis(getUrl());
            }
        }
        initWebView(view);
        initView(view);
        styleApplier.applyStyle();
        BrowserConfig.getInstance();
        // The stored temporary and main-process style beans are cleared after use, so the next
        // browser fragment does not pick them up.
        BrowserConfig.setTemporaryBrowserCustomStyleBean(null);
        BrowserConfig.getInstance().setMainProcessBrowserCustomStyleBean(null);
        // Pages whose URL matches isPrivacyUrl show the loading overlay immediately.
        if (isPrivacyUrl(getUrl())) {
            showLoading();
        }
    }

    @Override
    public void openNewWindow(String title, String url) {
        // The same bean object is passed on with analysis switched off for the new window, then
        // set back to true afterwards, whatever its value was before.
        BrowserCustomStyleBean bean = getStyleApplier().getStyle();
        bean.setOpenWebAnalysis(false);
        BBBrowserManager.setBrowserCustomStyle(bean);
        if (TextUtils.isEmpty(title)) {
            BBBrowserManager.openNewWindow(url);
        } else {
            BBBrowserManager.openNewWindow(url, title);
        }
        bean.setOpenWebAnalysis(true);
    }

    @Override
    public boolean isOpenNewWindow() {
        if (getArguments() == null) {
            return false;
        }
        return getArguments().getBoolean("is_open_new_window", false);
    }

    @Override
    public boolean isPrivacyUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        if (url.contains("Account/ProductPrivacy")) {
            return true;
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If the bridge is not created yet the flag stays false, so a later visible call tries
        // again.
        if (isVisibleToUser && !this.hasRequestedFocus) {
            WebBridge currentWebView = webView;
            if (currentWebView != null && currentWebView.getWebView() != null) {
                this.hasRequestedFocus = true;
                webView.getWebView().requestFocus();
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void reload(boolean loadFailed) {
        // ignore repeated requests within 500 ms
        if (Math.abs(System.currentTimeMillis() - lastReloadTime) < 500L) {
            return;
        }
        lastReloadTime = System.currentTimeMillis();
        // A failed load shows the style's local fallback page if it has one, otherwise the error
        // overlay.
        if (loadFailed) {
            String defaultLocalWebPath = styleApplier.getStyle().getDefaultLocalWebPath();
            if (!TextUtils.isEmpty(defaultLocalWebPath)) {
                hideErrorLayout();
                webView.getUrlLoader().loadUrl(defaultLocalWebPath);
            } else {
                showErrorLayout();
            }
            FragmentLifecycleListener interaction = this.depthInteraction;
            if (interaction != null) {
                // Reports the overlay's visibility constant, e.g. View.VISIBLE (0) or View.GONE
                // (8).
                interaction.onTrackCode(errorLayout.getVisibility());
            }
            return;
        }
        // Online, the page is reloaded only if the error overlay was showing; otherwise only the
        // loading overlay is shown again.
        if (NetworkUtils.isConnected(AppContextHolder.getAppContext())) {
            if (errorLayout.getVisibility() == View.VISIBLE) {
                webView.getUrlLoader().reload();
            }
            hideErrorLayout();
            showLoading();
        } else {
            // Offline, the local fallback page loads if configured; otherwise the optional tip is
            // toasted and the error overlay shown.
            String defaultLocalWebPath = styleApplier.getStyle().getDefaultLocalWebPath();
            if (!TextUtils.isEmpty(defaultLocalWebPath)) {
                hideErrorLayout();
                showLoading();
                webView.getUrlLoader().loadUrl(defaultLocalWebPath);
            } else {
                if (!TextUtils.isEmpty(styleApplier.getStyle().getReloadNoNetTips())) {
                    ToastUtil.showToast(AppContextHolder.getAppContext(),
                            styleApplier.getStyle().getReloadNoNetTips());
                }
                showErrorLayout();
            }
        }
        FragmentLifecycleListener interaction = this.depthInteraction;
        if (interaction != null) {
            interaction.onTrackCode(errorLayout.getVisibility());
        }
    }

    @Override
    public void setTitle(String title) {
        // A custom_title argument always wins over titles passed in by the page.
        String customTitle = getCustomTitle();
        if (!TextUtils.isEmpty(customTitle)) {
            titleView.setText(customTitle);
            return;
        }
        titleView.setText(title);
    }

    private void showMoreBtn() {
        moreBtn.setVisibility(View.VISIBLE);
    }

    public Activity getHostActivity() {
        // Returns null while the fragment is not attached.
        return getActivity();
    }

    public BrowserStyleApplier getStyleApplier() {
        return styleApplier;
    }

    protected void hideErrorLayout() {
        errorLayout.setVisibility(View.GONE);
    }

    protected void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public WebBridge getWebView() {
        return webView;
    }

    @Override
    public TelreVoCallback getBrowserTransform() {
        return BrowserConfig.getInstance().getiBrowserTransform();
    }

    @Override
    public boolean isThirdAppUrl(String url) {
        return ThirdAppHelper.getInstance().isAppInstalled(getContext(), url);
    }

    @Override
    public long getLoadingTimeout() {
        BrowserStyleApplier applier = this.styleApplier;
        // Defaults to 10000 ms when no style is set.
        return applier != null && applier.getStyle() != null
                ? this.styleApplier.getStyle().getLoadingTimeOutMillisSecond() : 10000L;
    }

    protected int getLayoutId() {
        // Subclasses can override it; onCreateView inflates this layout once and caches the
        // result.
        return R.layout.browser_fragment_main;
    }

    @Override
    public void execProtocol(String url, String extra) {
        // Hands the URL and extra to the protocol library with the current deeplink interface.
        BBProtocolLibraryManager.analysisUrlAndExecProtocoll(url, RouteBuilder.getDeeplinkInterface(), extra);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    @Override
    public WebViewHelper getWebViewContainer() {
        return this;
    }

    @Override
    public FragmentLifecycleListener getDepthInteraction() {
        return depthInteraction;
    }

    @Override
    public int getWebViewType() {
        return webView.getType();
    }

    @Override
    public String getTitle() {
        return titleView.getText().toString();
    }

    @Override
    public int getProgress() {
        // Reads progress from the chrome client, so the bridge must exist.
        return webView.getWebChromeClient().getProgress();
    }

    @Override
    public boolean isMainUrl(String url) {
        // The page's own URL, also when the browser transform appended header parameters to it.
        return url != null && url.startsWith(getUrl());
    }

    @Override
    public void setPageFinished(boolean pageFinished) {
        this.pageFinished = pageFinished;
    }

    @Override
    public void hideLoadingDelayed(long delayMillis) {
        Utils.runOnUiThreadDelayed(() -> hideLoading(), delayMillis);
    }

    @Override
    public Intent createThirdAppIntent(String url, String extra) {
        return ThirdAppHelper.getInstance().buildShareIntent(url, extra);
    }

    /**
     * Maps each broadcast action to a page action; tokened actions act only on the fragment whose
     * web view token matches.
     */
    private class BrowserBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("refresh_web_broadcast_action".equals(action)) {
                // Message 1 notifies the page of its state; it does not reload.
                WebViewFragment.this.handler.sendEmptyMessage(1);
            } else if ("finish_browser_activity_broadcast_action".equals(action)) {
                // The depth interaction can veto closing by returning true. Only an
                // BrowserHostActivity host is finished; other hosts ignore the broadcast.
                if (WebViewFragment.this.depthInteraction != null
                        && WebViewFragment.this.depthInteraction.shouldTrack(WebViewFragment.this)) {
                    return;
                }
                Activity activity = WebViewFragment.this.getHostActivity();
                if (activity instanceof BrowserHostActivity) {
                    activity.finish();
                }
            } else {
                boolean isCallbackJs = "callback_js_broadcast_action".equals(action);
                String emptyResult = "";
                if (isCallbackJs) {
                    String callbackToken = intent.getStringExtra("callbackToken");
                    String callbackFun = intent.getStringExtra("callbackFun");
                    String resultJson = intent.getStringExtra("resultJson");
                    // Without a function name there is nothing to call, so the broadcast is
                    // dropped.
                    if (TextUtils.isEmpty(callbackFun)) {
                        return;
                    }
                    // only handle broadcasts meant for this web view
                    if (!TextUtils.isEmpty(callbackToken)
                            && !callbackToken.equals("" + WebViewFragment.this.webView.getToken())) {
                        return;
                    }
                    String result = !TextUtils.isEmpty(resultJson) ? resultJson : emptyResult;
                    // escape for use inside a single-quoted JS string literal
                    result = result.replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\n", "\\n").replace("\r", "\\r");
                    // A null or empty result calls the function with ''.
                    String script = "javascript:" + callbackFun + "('" + result + "')";
                    Logger.logWarning("===SuperWebFragment===\u56de\u8c03JS" + script);
                    WebViewFragment.this.webView.getUrlLoader().loadUrl(script);
                } else if ("callback_reload_url_action".equals(action)) {
                    String callbackToken = intent.getStringExtra("callbackToken");
                    String gotoUrl = intent.getStringExtra("gotoUrl");
                    // Same token rule as the callback case; an empty target URL is ignored.
                    if (!TextUtils.isEmpty(callbackToken)
                            && !callbackToken.equals("" + WebViewFragment.this.webView.getToken())) {
                        return;
                    }
                    if (TextUtils.isEmpty(gotoUrl)) {
                        return;
                    }
                    WebViewFragment.this.webView.getUrlLoader().loadUrl(gotoUrl);
                } else if ("refresh_web_broadcast_action_unclean_history".equals(action)) {
                    // Message 2 reloads the current page, keeping its history.
                    WebViewFragment.this.handler.sendEmptyMessage(2);
                } else if ("load_url".equals(action)) {
                    String callbackToken = intent.getStringExtra("callbackToken");
                    String url = intent.getStringExtra("url");
                    // Same token rule, but the URL is passed on without an emptiness check.
                    if (!TextUtils.isEmpty(callbackToken)
                            && !callbackToken.equals("" + WebViewFragment.this.webView.getToken())) {
                        return;
                    }
                    WebViewFragment.this.webView.getUrlLoader().loadUrl(url);
                } else if ("show_view_show_loading_action".equals(action)) {
                    WebViewFragment.this.showLoading();
                } else if ("show_view_hide_loading_action".equals(action)) {
                    WebViewFragment.this.hideLoading();
                } else if ("show_view_net_error_action".equals(action)) {
                    // A network error broadcast is handled like a failed load, including the 500
                    // ms debounce.
                    WebViewFragment.this.reload(true);
                }
            }
        }
    }
}
