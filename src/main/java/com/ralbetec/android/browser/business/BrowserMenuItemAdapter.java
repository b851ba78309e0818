/*
 * Drives the browser's "more" menu. Each ShareItem's type picks an icon and title, and a tap runs
 * the matching action and then hides the menu. Share types go to the deeplink interface, while
 * copy, open in browser, refresh and font size act directly. A screenshot shows a loading dialog,
 * captures the page on a worker thread from the bridge's bitmap or by drawing the view onto a
 * white canvas, and saves a JPEG to the cache. A large enough file opens the portrait or landscape
 * long-screenshot screen. Every outcome dismisses the dialog.
 */
package com.ralbetec.android.browser.business;

import browser.menu.ShareItem;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.LoadingDialogFactory;
import app.jsbridge.core.RouteBuilder;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.browser.R;
import com.ralbetec.android.browser.activity.BrowserLongScreenshotActivity;
import com.ralbetec.android.browser.activity.BrowserLongScreenshotLandscapeActivity;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.util.ImageUtils;
import com.ralbetec.android.util.RomUtils;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.android.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import web.bridge.WebBridge;

public class BrowserMenuItemAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so getItemCount is 0 before the first setItems call.
     */
    private List<ShareItem> items = new ArrayList<>();
    /**
     * The fragment's host activity, taken at construction. It is used for inflating rows and for
     * the clipboard service.
     */
    private Context context;
    private WebViewFragment webViewFragment;

    public BrowserMenuItemAdapter(WebViewFragment webViewFragment) {
        this.context = webViewFragment.getHostActivity();
        this.webViewFragment = webViewFragment;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final ShareItem item = items.get(position);

        int iconId = 0;
        String title = "";
        // item.type must be non-null, because switching on a null string throws. Types without a
        // case leave iconId at 0.
        switch(item.type) {
            case "weixin":
                iconId = R.mipmap.browser_wechat_icon;
                title = "微信";
                break;
            case "wxmoments":
                iconId = R.mipmap.browser_wechat_moments_icon;
                title = "朋友圈";
                break;
            case "qq":
                iconId = R.mipmap.browser_qq_icon;
                title = "分享到手机QQ";
                break;
            case "qqzone":
                iconId = R.mipmap.browser_qqzone_icon;
                title = "分享到QQ空间";
                break;
            case "weibo":
                iconId = R.mipmap.browser_weibo_icon;
                title = "微博";
                break;
            case "copylink":
                iconId = R.mipmap.browser_copy_link_icon;
                title = "复制链接";
                break;
            case "openlink":
                iconId = R.mipmap.browser_browser_icon;
                title = "用浏览器打开";
                break;
            case "screenshot":
                iconId = R.mipmap.browser_screenshot_icon;
                title = "截图";
                break;
            case "refresh":
                iconId = R.mipmap.browser_refresh_icon;
                title = "刷新";
                break;
            case "wxmini":
                iconId = R.mipmap.browser_applet_icon;
                title = "分享小程序";
                break;
            case "changesize":
                iconId = R.mipmap.browser_change_size_icon;
                title = "调整字体";
                break;
        }

        // Unknown types return before the holder is touched, so no click listener is attached to
        // them.
        if (iconId == 0) {
            return;
        }

        MenuItemViewHolder menuHolder = (MenuItemViewHolder) viewHolder;
        menuHolder.icon.setBackgroundResource(iconId);
        menuHolder.label.setText(title);
        menuHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuItemClick(item);
            }
        });
    }

    public void onMenuItemClick(ShareItem item) {
        // Every branch, including unknown types, ends by hiding the menu.
        switch (item.type) {
            case "weixin":
            case "wxmoments":
            case "qq":
            case "qqzone":
            case "wxmini":
                // Share types other than "weibo" get "/" when their subtitle is empty, then fall
                // into the "weibo" case. "weibo" itself passes its subtitle unchanged.
                if (TextUtils.isEmpty(item.subtitle)) {
                    item.subtitle = "/";
                }
                // falls through
            case "weibo":
                // Nothing is shared when no deeplink interface is registered.
                if (RouteBuilder.getDeeplinkInterface() != null) {
                    RouteBuilder.getDeeplinkInterface().onShare(item.type, item.title, item.link, item.extra, item.iconName, item.flag, item.subtitle, true);
                }
                break;
            case "copylink":
                try {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText(null, item.link);
                    cm.setPrimaryClip(mClipData);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ToastUtil.showShortToast(ModuleManager.getAppContext(), "链接已复制到剪贴板!");
                break;
            case "openlink":
                // A link that can't be parsed or started is only printed, and the menu still
                // hides.
                try {
                    Uri uri = Uri.parse(item.link);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityUtils.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "screenshot":
                // The dialog is stored in a field because every later capture step, on either
                // thread, dismisses it.
                screenshotDialog = LoadingDialogFactory.createLoadingDialog(webViewFragment.getHostActivity(), "正在生成截图，请稍后!");
                screenshotDialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Capture starts 200 ms after the dialog is shown. An interrupted
                            // sleep is printed, and capture runs anyway.
                            Thread.sleep(200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        captureScreenshot();
                    }
                }).start();
                break;
            case "refresh":
                webViewFragment.getWebView().getBridgeListener().refresh();
                break;
            case "changesize":
                webViewFragment.showFontSizeLayout();
                break;
        }
        webViewFragment.hideMoreMenu();
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row.
     */
    public void setItems(List<ShareItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Assigned before the worker thread starts, so it is non-null whenever a capture step
     * dismisses it.
     */
    private Dialog screenshotDialog;

    /**
     * Runs on the worker thread and picks between two capture paths. From Android Q onward, and
     * where RomUtils.isXiaomi holds below Android M, it always draws the view onto a canvas.
     * Otherwise it tries the bridge's own bitmap. It falls back to the canvas path when the bridge
     * is detached, returns null or looks all white. It also falls back on any exception other than
     * OutOfMemoryError.
     */
    private void captureScreenshot() {
        boolean isHideWeiboShare = webViewFragment.getStyleApplier().getStyle().isHideWeiboShare();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            captureWebViewScreenshot(isHideWeiboShare);
            return;
        }

        if (RomUtils.isXiaomi() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            captureWebViewScreenshot(isHideWeiboShare);
            return;
        }

        try {
            WebBridge bridge = webViewFragment.getWebView();

            if (!bridge.isAttached()) {
                captureWebViewScreenshot(isHideWeiboShare);
                return;
            }

            Bitmap currentBitmap = bridge.captureBitmap();
            if (currentBitmap == null) {
                captureWebViewScreenshot(isHideWeiboShare);
                return;
            }

            int width = currentBitmap.getWidth();
            int height = currentBitmap.getHeight();

            boolean isWhiteScreen = true;
            // Samples every fifth pixel in both directions and stops at the first one that is not
            // opaque white, which is -1 as an ARGB int. A 1080 by 1920 bitmap checks at most 216
            // by 384, or 82,944 pixels.
            for (int i = 0; i < width; i += 5) {
                for (int j = 0; j < height; j += 5) {
                    if (-1 != currentBitmap.getPixel(i, j)) {
                        isWhiteScreen = false;
                        break;
                    }
                }
                if (!isWhiteScreen) {
                    break;
                }
            }
            if (!isWhiteScreen) {
                saveAndOpenScreenshot(isHideWeiboShare,
                        bridge.getWebView().getContext(),
                        currentBitmap);
            } else {
                captureWebViewScreenshot(isHideWeiboShare);
            }

        } catch (OutOfMemoryError outOfMemoryError) {
            // Running out of memory ends the capture with a toast and a dismissed dialog, without
            // trying the canvas path.
            outOfMemoryError.printStackTrace();
            ToastUtil.showShortToast(ModuleManager.getAppContext(), "手机存储过低，网页长截图失败！");
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    screenshotDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            captureWebViewScreenshot(isHideWeiboShare);
        }
    }

    private void captureWebViewScreenshot(final boolean isHideWeiboShare) {
        // Posted to the UI thread, where the view is drawn into a bitmap the size of its current
        // width and height.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    WebBridge webViewDelegate = webViewFragment.getWebView();

                    Bitmap bitmap =
                            Bitmap.createBitmap(webViewDelegate.getWidth(), webViewDelegate.getHeight(),
                                    Bitmap.Config.RGB_565);

                    Canvas canvas = new Canvas(bitmap);
                    // RGB_565 has no alpha, and a new bitmap's zeroed pixels are black. Filling
                    // with white first gives areas the page doesn't paint a white background.
                    canvas.drawColor(Color.WHITE);
                    webViewDelegate.draw(canvas);

                    saveAndOpenScreenshot(isHideWeiboShare,
                            webViewDelegate.getWebView().getContext(),
                            bitmap);
                } catch (Exception e) {
                    // Any failure, including a zero-sized view that createBitmap rejects, shows a
                    // toast. The dialog is dismissed directly because this already runs on the UI
                    // thread.
                    e.printStackTrace();
                    ToastUtil.showShortToast(ModuleManager.getAppContext(), "网页截图失败！");
                    screenshotDialog.dismiss();
                }
            }
        });
    }

    /**
     * Called from either the worker thread or the UI thread, so the dialog dismissals are always
     * posted through runOnUiThread.
     */
    private void saveAndOpenScreenshot(boolean isHideWeiboShare, Context context, Bitmap bitmap) {
        // One fixed cache path is reused, so each capture overwrites the previous file.
        String longScreenshotFilePath = SDCardUtils.getBaseCachePath(context) + "/longscreen/tmp.jpg";
        File file = new File(longScreenshotFilePath);
        // Deleting first means the checks below see only this save's result. A failed save can't
        // leave an older file that would pass them.
        file.delete();

        ImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG);

        // The 1000-byte threshold matches the one the long-screenshot activity checks before it
        // shows the image.
        if (file.exists() && file.length() >= 1000) {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    screenshotDialog.dismiss();
                }
            });

            Intent intent = new Intent();
            // The style's landscape flag picks which activity class shows the result.
            if (webViewFragment.getStyleApplier().getStyle().isLandscape()) {
                intent.setClass(context, BrowserLongScreenshotLandscapeActivity.class);
            } else {
                intent.setClass(context, BrowserLongScreenshotActivity.class);
            }
            // These keys must match the ones BrowserLongScreenshotBaseActivity.initData reads.
            intent.putExtra("long_screenshot_file_path", longScreenshotFilePath);
            intent.putExtra("long_screenshot_is_hide_weibo_share", isHideWeiboShare);

            context.startActivity(intent);
        } else {
            ToastUtil.showShortToast(ModuleManager.getAppContext(), "网页截图失败！");
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    screenshotDialog.dismiss();
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.browser_menu_item, viewGroup, false);
        return new MenuItemViewHolder(itemView);
    }

    class MenuItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;

        private View rootView;

        public MenuItemViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            icon = itemView.findViewById(R.id.browser_menu_item_icon);
            label = itemView.findViewById(R.id.browser_menu_item_text);
        }
    }
}
