/*
 * Shows a full-screen, untitled dialog with a title, a WebView that loads a bundled HTML page, and
 * confirm and cancel buttons navigable by D-pad. newInstance stores the bean in the arguments and
 * sets the listener and theme directly on the instance. onCreateView reads the bean and then
 * initViews wires keys, views, the WebView and the buttons. Confirming dismisses the dialog, calls
 * PrivacyUrls.onPrivacyAgreed, then notifies the listener. The listener and theme are plain
 * fields, not arguments, so after the system re-creates the fragment they are null and false.
 */
package com.ralbetec.jalnoren.android.main.privacealert;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.main.R;
import com.ralbetec.jalnoren.core.service.globalconfig.privace.PrivaceAlertBean;

public class PrivaceAlertDiaFrag extends DialogFragment {

  WebView webView;
  ProgressBar progressBar;
  TextView sureButton, cancelButton, titleView, contentView;

  LinearLayout rootLayout;
  FrameLayout rootFrame;
  PrivaceAlertCallback listener;

  private CountDownTimer countDownTimer;
  private PrivaceAlertBean bean;
  private boolean lightTheme = false;
  private View webLayout;

  public PrivaceAlertDiaFrag() {
  }

  /**
   * The bean is stored under the key privaceAlertBean, which readArguments must read with the same
   * string.
   */
  public static PrivaceAlertDiaFrag newInstance(PrivaceAlertBean bean, PrivaceAlertCallback listener, boolean lightTheme) {
    Bundle args = new Bundle();
    args.putSerializable("privaceAlertBean", bean);
    PrivaceAlertDiaFrag fragment = new PrivaceAlertDiaFrag();
    fragment.setArguments(args);
    fragment.setListener(listener);
    fragment.setLightTheme(lightTheme);
    return fragment;
  }

  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 无标题栏
    setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen);

  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
    @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable  ViewGroup container, Bundle savedInstanceState) {
    Dialog dialog = getDialog();
    // Requested here, before any content view is returned, because a window feature cannot be
    // requested after content is set.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    View view = inflater.inflate(R.layout.common_dialog_privace_alert, container, false);
    // readArguments must run before initViews, which reads the bean's title.
    readArguments();
    initViews(view);

    return view;
  }

  private void readArguments() {

    Bundle arguments = getArguments();
    // If the fragment was built without newInstance, getArguments returns null and this line
    // throws.
    bean = (PrivaceAlertBean) arguments.getSerializable("privaceAlertBean");
  }
  private void initViews(View view) {
    Dialog dialog = getDialog();
    if (null != dialog) {
      // Up moves focus to the WebView, left to cancel and right to confirm, and these keys return
      // false so default handling still runs. Back is consumed, so it cannot close the dialog, and
      // every other key is left to the default handling.
      dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          boolean consume = false;
          switch (keyCode)
          {
            case KeyEvent.KEYCODE_DPAD_UP:
              // The view is made focusable first, since requestFocus does nothing on a view that
              // cannot take focus.
              webView.setFocusable(true);
              webView.requestFocus();
              break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
              cancelButton.setFocusable(true);
              cancelButton.requestFocus();
              break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
              sureButton.setFocusable(true);
              sureButton.requestFocus();
              break;
            case KeyEvent.KEYCODE_BACK:
              consume = true;
              break;
          }
          return consume;
        }
      });
    }
    titleView = view.findViewById(R.id.privace_dialog_title);
    contentView = view.findViewById(R.id.privace_dialog_content);
    progressBar = view.findViewById(R.id.privace_pb_state);
    sureButton = view.findViewById(R.id.privace_dialog_sure);
    cancelButton = view.findViewById(R.id.privace_dialog_cancel);
    rootLayout = view.findViewById(R.id.common_ll_root);
    rootFrame = view.findViewById(R.id.common_fl_root);
    webLayout = view.findViewById(R.id.ll_web_layout);
    webView = view.findViewById(R.id.privace_dialog_wv);
    // The WebView's focus changes swap the surrounding layout's background so the user can see
    // when the page has D-pad focus.
    webView.setOnFocusChangeListener(this::onWebFocusChanged);
    configureWebView();
    // The bar starts hidden; the chrome client updates its progress but never shows it again.
    progressBar.setVisibility(View.INVISIBLE);
    // The page always comes from the app's assets, not from any URL in the bean.
    webView.loadUrl("file:///android_asset/pri.html");

    if (lightTheme) {
      rootFrame.setBackgroundResource(R.color.common_dialog_background_light);
    } else {
      rootFrame.setBackgroundResource(R.color.common_dialog_background);
    }

    // A null or empty title from the bean falls back to this fixed text.
    String title_str = TextUtils.isEmpty(bean.getTitle()) ? "用户隐私保护": bean.getTitle();

    titleView.setText(title_str);

    sureButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dismissing first fires listener.onDismiss through the override below, so the listener
        // sees onDismiss before onConfirm.
        dismissAllowingStateLoss();

        PrivacyUrls.onPrivacyAgreed();

        if (null != listener) {
          listener.onConfirm();
        }
      }
    });

    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Cancel only notifies the listener and leaves the dialog open; closing it is left to the
        // listener.
        if (null != listener) {
          listener.onCancel();
        }
      }
    });

    // Confirm takes the initial focus and the WebView gives it up, so a first D-pad press acts on
    // the buttons.
    sureButton.requestFocus();
    webView.clearFocus();
  }

  private void onWebFocusChanged(View v, boolean hasFocus) {
    Log.i("WvFocus", "initView: hasFocus = " + hasFocus);
    if (hasFocus) {
      webLayout.setBackgroundResource(R.drawable.common_webview_select_bg);
    } else {
      webLayout.setBackgroundResource(R.drawable.common_webview_unselect_bg);
    }
  }

  /**
   * Set only on this instance, not saved in the arguments.
   */
  public void setListener(PrivaceAlertCallback listener) {
    this.listener = listener;
  }

  public void setLightTheme(boolean lightTheme) {
    this.lightTheme = lightTheme;
  }
  /**
   * Both dismiss paths call the superclass first and then report onDismiss, so each dismissal
   * notifies the listener once.
   */
  public void dismiss() {
    super.dismiss();
    if (null != listener) {
      listener.onDismiss();
    }
  }
  public void dismissAllowingStateLoss() {
    super.dismissAllowingStateLoss();
    if (null != listener) {
      listener.onDismiss();
    }
  }
  /**
   * JavaScript and DOM storage are on, zoom is off, and file-URL pages cannot reach other files or
   * origins. From API 21, mixed HTTP content is always allowed.
   */
  private void configureWebView() {

    WebSettings webSettings = webView.getSettings();
   webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    webSettings.setSupportZoom(false);
    webSettings.setBuiltInZoomControls(false);
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setAllowFileAccessFromFileURLs(false);
    webSettings.setAllowUniversalAccessFromFileURLs(false);
    webSettings.setBlockNetworkImage(false);
    webSettings.setDomStorageEnabled(true);
    //设置默认解码为utf-8
    webSettings.setDefaultTextEncodingName("utf-8");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
    webView.setWebChromeClient(new PrivaceAlertChromeClient());
    webView.setHorizontalScrollBarEnabled(false);
    webView.setVerticalScrollBarEnabled(true);
  }
  @Override
  public void onDestroy() {
    // The WebView is detached from its parent before destroy, and the field is nulled so later
    // callbacks that check it skip the view.
    if (null != webView) {
      webView.clearHistory();
      ((ViewGroup)webView.getParent()).removeView(webView);
      webView.destroy();
      webView = null;
    }

    if (null != countDownTimer) {
      countDownTimer.cancel();
      countDownTimer = null;
    }

    super.onDestroy();
  }

  /**
   * Mirrors page load progress onto the bar and hides it once loading reaches 100.
   */
  public class PrivaceAlertChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      if (progressBar != null) {
        progressBar.setProgress(newProgress);
        if (newProgress >= 100) {
          progressBar.setVisibility(View.INVISIBLE);
          if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
          }
        }

      }
    }
  }
}
