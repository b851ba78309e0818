/*
 * Static bridge that exposes account, login, event reporting, navigation and image-saving actions
 * to browser pages. Account and login calls forward to AccountCentre and LoginService. openApp
 * chooses between a third-party jump, an installed app and the in-app browser opened through
 * BrowserHelper. saveImage runs a chain across threads and callbacks: it requests storage
 * permission on the UI thread, Glide downloads the image to a file, saveToAlbum copies it under
 * the DCIM camera folder, and addMediaStore registers it with the media store. requestUrl sends a
 * fire-and-forget GET on its own thread.
 */
package com.ralbetec.jalnoren.base.browser;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.gson.JsonSyntaxException;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.browser.BBBrowserManager;
import com.ralbetec.android.modulebase.library.BaseApplication;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.account.AccountCentre;
import com.ralbetec.jalnoren.ad.apibase.util.PackageUtil;
import com.ralbetec.jalnoren.ad.core.AdOpenProviderType;
import com.ralbetec.jalnoren.ad.core.internal.util.PermissionUtil;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.core.service.login.LoginService;
import com.tbruyelle.rxpermissions2.RxPermissions;
import app.annotation.ServiceInstance;
import app.log2.Logger;
import com.tbruyelle.rxpermissions2.Permission;
import io.reactivex.functions.Consumer;
import com.bumptech.glide.request.target.SimpleTarget;
import app.device.ToastHelper;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 浏览器组件暴露工具
 * 负责将BrowserHelper中的能力提供给外部
 */
@SuppressLint("CheckResult")
@Keep
public class BrowserUtils {

    public static final String TAG = "BrowserUtils";
    /**
     * Bundle key under which showLogin stores the gotoUrl value.
     */
    public static final String GO_TO_URL = "gotoUrl";
    /**
     * Bundle key under which showLogin stores the callbackToken value.
     */
    public static final String CALL_BACK_TOKEN = "callbackToken";

    /**
     * 打开微信小程序
     *
     * @param appletUsername 小程序原始id
     * @param appletPath     要打开的小程序路径
     */
    @ServiceInstance
    public static void openWeChatApplet(String appletUsername, String appletPath) {
    }

    public static void openWeChatApplet(String sAppletID, String sPath, int miniprogramType) {
    }

    /**
     * 判断用户是否已登录
     *
     * @return true:已登录 false:未登录
     */
    @ServiceInstance
    public static boolean isLogin() {
        return AccountCentre.getInstance().isLogin();
    }

    /**
     * 判断用户是否为付费用户
     *
     * @return true:付费用户 false:非付费用户
     */
    @ServiceInstance
    public static boolean isVip() {
        return AccountCentre.getInstance().isVip();
    }

    /**
     * 判断处于vip状态中
     *
     * @return true:VIP有效 false:VIP无效
     */
    @ServiceInstance
    public static boolean isValidVip() {
        // Answers with AccountCentre's authorization state, not the isVip flag that isVip reads.
        return AccountCentre.getInstance().isAuthorized();
    }

    /**
     * 用来触发vip刷新
     */
    @ServiceInstance
    public static void vipRefresh() {
        // Refresh here means clearing AccountCentre's stored callback; this method makes no
        // request itself.
        AccountCentre.getInstance().clearCallback();
    }


    /**
     * 判断是否有开通「包」
     *
     * @return true:已开通「包」 false:未开通「包」
     */
    @ServiceInstance
    public static boolean hasSubscribedPackage() {
        // The result is AccountCentre's isLogoutPending value.
        return AccountCentre.getInstance().isLogoutPending();
    }

    /**
     * 拉起登录页面
     *
     * @param bundle 参数集
     */
    @ServiceInstance
    public static void turnToLogin(Bundle bundle) {
        LoginService.getInstance().login(bundle);
    }

    /**
     * 已登录时执行loginAuto，否则携带跳转地址和回调token拉起登录页面
     */
    @ServiceInstance
    public static void showLogin(int type, final String gotoUrl, String callbackName, String callbackToken) {
        // A logged-in caller gets a user-info refresh instead of the login page, and gotoUrl and
        // callbackToken are then not used.
        if (isLogin()) {
            loginAuto();
            return;
        }
        Bundle bundle = new Bundle();
        // Keys are added only for non-empty values. An empty gotoUrl, for example, leaves
        // GO_TO_URL absent from the bundle rather than set to an empty string.
        if (!TextUtils.isEmpty(gotoUrl)) {
            bundle.putString(GO_TO_URL, gotoUrl);
        }
        if (!TextUtils.isEmpty(callbackToken)) {
            bundle.putString(CALL_BACK_TOKEN, callbackToken);
        }
        turnToLogin(bundle);
    }

    /**
     * 登录
     */
    @ServiceInstance
    public static void loginAuto() {
        // Refreshes the stored user's info and shows no login UI.
        AccountCentre.getInstance().refreshUserInfo();
    }

    /**
     * 退出登录
     */
    @ServiceInstance
    public static void logout() {
        AccountCentre.getInstance().logout();
    }

    /**
     * 清除登录信息
     */
    @ServiceInstance
    public static void clearLoginInfo() {
        // Clears local user data through AccountCentre as a call separate from logout.
        AccountCentre.getInstance().clearUserData();
    }

    /**
     * 事件上报，type为1时将json参数上报
     */
    @ServiceInstance
    @Keep
    public static void eventPot(int type, String id, String map) {
        try {
            // Parses the JSON object text into a map, with numbers arriving as Double. "{\"k\":1}"
            // yields one entry, while "{}" yields an empty map, and the method then returns
            // without reporting.
            HashMap<String, Object> params = GsonUtils.fromJson(map, HashMap.class);
            if (params == null || params.isEmpty()) {
                return;
            }
            // Only type 1 is reported; any other type is parsed and then dropped.
            if (type == 1) {
                SharjahAssistHelper.customReport(id, params);
            }
        } catch (JsonSyntaxException e) {
            // Malformed JSON is logged together with the raw text and not rethrown, so callers
            // never see the error.
            e.printStackTrace();
            Logger.logWarning("BrowserHelper->eventPot json转换失败>>> : " + map);
        }
    }


    /**
     * 获取当前登录用户
     *
     * @return 用户信息json，无用户时返回空字符串
     */
    @ServiceInstance
    public static String getUserBean() {
        // Serializes the whole user object. With no user the method returns an empty string, not
        // null.
        UserBean userBean = AccountCentre.getInstance().getUserInfo();
        if (userBean != null) {
            return GsonUtils.toJson(userBean);
        }
        return "";
    }

    /**
     * 跳转第三方
     *
     * @param platformType   平台类型
     * @param providerId     第三方channel的ID
     * @param appPackage     应用包名
     * @param appId          第三方appId
     * @param e3rdApkPackage 跳转包名
     * @param e3rdJumpUrl    跳转链接
     * @param title          通用Web标题
     * @param url            通用Web链接
     */
    public static void openApp(String platformType, String providerId, String appPackage, String appId, String e3rdApkPackage, String e3rdJumpUrl, String title, String url) {
        //添加跳转第三方逻辑
        if ("1".equals(platformType) && AdOpenProviderType.JD.equals(providerId)) {
            // Taken only for platformType "1" with the JD provider; it also ends in the in-app
            // browser once the network check passes.
            turnToThirdApp(ModuleManager.getAppContext(), title, url, providerId, appId, e3rdApkPackage, e3rdJumpUrl);
        }
        //判断是否安装应用
        else if (PackageUtil.checkPackage(ModuleManager.getAppContext(), appPackage) && !TextUtils.isEmpty(e3rdJumpUrl)) {
            // Needs the app installed and a non-empty jump link. The app is then opened with that
            // link, not with appPackage.
            PackageUtil.openApp(ModuleManager.getAppContext(), e3rdJumpUrl);
        } else {
            // Fallback for every other case, including an installed app whose jump link is empty.
            BrowserHelper.getInstance().openBrowser(url, title);
        }
    }

    /**
     * 第三方应用跳转
     */
    @SuppressLint("MissingPermission")
    private static void turnToThirdApp(Context context, String title, String url, String providerType, String appId, String e3rdApkPackage, String e3rdJumpUrl) {
        //判断网络
        if (!NetworkUtils.isConnected(context)) {
            // Without a connection only a toast appears and nothing opens.
            ToastHelper.showShortToast(context, context.getString(R.string.common_no_net));
            return;
        }
        // With a connection this opens the same browser page that openApp uses as its fallback.
        BrowserHelper.getInstance().openBrowser(url, title);
    }

    /**
     * url请求方式
     */
    public static void requestUrl(String url) {
        // OkHttp's execute blocks, and Android forbids network access on the main thread, so the
        // call runs on a new thread. The method returns at once and the caller learns nothing of
        // the outcome.
        new Thread() {
            @Override
            public void run() {
                try {
                    new OkHttpClient().newCall(new Request.Builder()
                            .get().url(url).build()).execute();
                } catch (Exception exception) {
                    // Any failure, including a malformed URL, is only printed and logged.
                    exception.printStackTrace();
                    Logger.logTrace("BrowserUtils", "Click URL Request Error");
                }
            }
        }.start();
    }

    /**
     * 刷新浏览器
     */
    public static void refreshBrowser() {
        BBBrowserManager.protocolRefreshWeb();
    }

    /**
     * 保存网络图片到相册
     */
    @SuppressLint("CheckResult")
    public static void saveImage(final String imagePath) {
        // Bound to whichever activity is in front at call time. With none, nothing happens and no
        // toast is shown.
        final Activity activity = BaseApplication.currentActivity();
        if (activity == null) {
            return;
        }

        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cast requires the current activity to be a FragmentActivity; any other
                // activity type throws ClassCastException here.
                RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activity);
                rxPermissions
                        .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                // requestEach emits one Permission for the single permission
                                // asked. Only a grant while the activity is still alive starts the
                                // download.
                                if (permission.granted) {
                                    if (ActivityUtils.isActivityAlive(activity)) {
                                        // downloadOnly fetches the image into a local file instead
                                        // of decoding it, so saveToAlbum receives raw bytes to
                                        // copy.
                                        Glide.with(activity).downloadOnly()
                                                .load(imagePath).into(new SimpleTarget<File>() {
                                            @Override
                                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                                super.onLoadFailed(errorDrawable);
                                                // A failed load is blamed on permission only when a
                                                // path was given and storage permission is now
                                                // missing. Otherwise the generic download error is
                                                // shown.
                                                if (!TextUtils.isEmpty(imagePath) && !PermissionUtil.hasPermission(
                                                        activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                                    ToastHelper.showShortToast(activity, activity.getString(R.string.setting_download_image_error_by_permission));
                                                } else {
                                                    ToastHelper.showShortToast(activity, activity.getString(R.string.setting_download_image_error));
                                                }
                                            }

                                            @Override
                                            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                                // Copying and media registration start only once
                                                // Glide has delivered the file.
                                                saveToAlbum(resource, imagePath);
                                            }
                                        });
                                    }

                                } else if (permission.shouldShowRationale) {
                                    // Both denial cases, with or without a rationale, show the
                                    // same permission message.
                                    ToastHelper.showShortToast(activity, activity.getString(R.string.setting_download_image_error_by_permission));
                                } else {
                                    ToastHelper.showShortToast(activity, activity.getString(R.string.setting_download_image_error_by_permission));
                                }
                            }
                        });
            }
        });

    }

    // 复制本地图片到相册
    public static void saveToAlbum(File resource, String imagePath) {
        // Takes the context from the core application class, so it does not depend on the activity
        // that started the save.
        Context context = com.ralbetec.jalnoren.core.BaseApplication.getContext();
        // The target folder is <external storage>/DCIM/Camera/pictures, created together with any
        // missing parents on first use.
        String path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
        File albumFile = new File(path, "pictures");
        if (!albumFile.exists()) {
            albumFile.mkdirs();
        }
        // The extension comes from the path with the query cut off. For a/photo.jpg?w=1, the part
        // before ? gives the name photo.jpg and the postfix .jpg; a name with no dot gives an
        // empty postfix. The saved file is then named with the current milliseconds plus the
        // postfix, for example 1234567890123.jpg.
        String postfix = new File(imagePath.split("\\?")[0]).getName();
        postfix = postfix.lastIndexOf(".") < 0 ? "" : postfix.substring(postfix.lastIndexOf("."));
        // 以当前的毫秒数作为文件名
        File currentFile = new File(albumFile, System.currentTimeMillis() + postfix);
        // The copy result picks the outcome: success shows a confirmation and registers the file,
        // while failure shows the permission error text.
        boolean success = FileUtils.copy(resource, currentFile);
        Logger.logTrace("BrowserUtils", "Download Image Status: " + success);
        if (success) {
            ToastHelper.showShortToast(context, context.getString(R.string.setting_download_image_success));
            addMediaStore(context, currentFile, currentFile.getAbsolutePath());
        } else {
            ToastHelper.showShortToast(context, context.getString(R.string.setting_download_image_error_by_permission));
        }
    }

    //通知相册刷新图片
    private static void addMediaStore(Context context, File file, String imagePath) {
        ContentResolver contentResolver = context.getContentResolver();
        // Initial capacity 5 matches the five columns put below.
        ContentValues contentValues = new ContentValues(5);
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        contentValues.put(MediaStore.Images.Media.DATA, file.getPath());
        // DATE_MODIFIED is stored in seconds, hence the division; 1234567890123 ms, for example,
        // becomes 1234567890.
        contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        contentValues.put(MediaStore.MediaColumns.SIZE, file.length());
        // The MIME type is always recorded as image/png, whatever extension the file name carries.
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserts a row that points at the file path, then asks the media scanner to scan that
        // same path.
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        MediaScannerConnection.scanFile(context, new String[]{imagePath}, null, null);
    }
}
