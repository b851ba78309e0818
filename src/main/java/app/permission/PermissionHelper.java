/*
 * Gates runtime permission requests behind a set of checks and, when they pass, shows an
 * explanatory overlay on the current activity before the system dialog appears. requestPermissions
 * drops empty or already granted sets and phone-state requests that were answered before or fall
 * outside the handled SDK range. requestFromActivity then picks a live FragmentActivity and posts
 * ShowTipsTask to the UI thread, which later posts RetryRequestTask to start the system request.
 * The outcome comes back through onRequestPermissionsResult, which removes the overlay, reports
 * the merged result to the stored callback and clears it. The single shared instance keeps the
 * pending callback, the overlay view and cached sizes in package-visible fields that those tasks
 * read and write.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.modulebase.library.BaseApplication;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.util.DensityUtils;
import com.ralbetec.android.util.PermissionUtils;
import com.ralbetec.android.util.Utils;

import java.util.Arrays;
import java.util.HashMap;

import app.log2.Logger;
import app.log2.PersistCache;

/**
 * 权限申请帮助类
 */

public class PermissionHelper {

    /**
     * Callback of the one pending request; a new request overwrites it, RetryRequestTask clears it
     * when starting the request throws, and onRequestPermissionsResult clears it after calling
     * onResult.
     */
    PermissionCallback callback;
    private boolean showing;
    private boolean ready;
    /**
     * Measured by ShowTipsTask on first display and reused afterwards; zero means not yet
     * measured.
     */
    int statusBarHeight;

    /**
     * Overlay currently added to the window manager; ShowTipsTask sets it and removeTipsView
     * resets it to null only after actually removing it.
     */
    View tipsView;
    /**
     * Overlay height in pixels, computed once by ShowTipsTask and reused; zero means not yet
     * computed.
     */
    int windowHeight;

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and exactly once through JVM class initialization, without explicit locking.
     */
    private static class InstanceHolder {
        public static final PermissionHelper INSTANCE = new PermissionHelper();
    }

    private PermissionHelper() {
    }

    public static PermissionHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 连接权限组
     */
    private static String joinPermissions(String[] permissions) {
        if (permissions == null || permissions.length <= 0) {
            return "";
        }
        // Arrays.toString wraps the items in brackets separated by ", ", so stripping the first
        // and last character gives "a, b" for {"a","b"} and exactly the permission name for a
        // one-element array, which the READ_PHONE_STATE equality checks rely on.
        String permissionString = Arrays.toString(permissions);
        if (TextUtils.isEmpty(permissionString)) {
            return null;
        }
        return permissionString.substring(1, permissionString.length() - 1);
    }

    /**
     * 根据当前activity判断权限请求是否可用
     */
    private void requestFromActivity(String[] permissions, PermissionCallback permissionCallback) {
        // An empty request rejects with an empty array instead of the given one.
        if (permissions == null || permissions.length <= 0) {
            setShowing(false);
            if (permissionCallback != null) {
                permissionCallback.onRejected(new String[0]);
            }
            return;
        }
        final FragmentActivity activity;
        Activity currentActivity = BaseApplication.currentActivity();
        if (currentActivity != null) {
            String className = currentActivity.getClass().getName();
            // Only activities whose class name starts with one of these two package prefixes may
            // host the overlay; any other foreground activity gets the request rejected without
            // anything being shown.
            if (!TextUtils.isEmpty(className) && !className.startsWith("com.ralbetec.jalnoren") && !className.startsWith("com.ralbetec.android")) {
                if (permissionCallback != null) {
                    permissionCallback.onRejected(permissions);
                }
                return;
            }
            // The overlay is added through the activity's window manager, so a finishing or
            // destroyed activity is treated the same as having no activity.
            if (currentActivity instanceof FragmentActivity &&
                    ActivityUtils.isActivityAlive(currentActivity)) {
                activity = (FragmentActivity) currentActivity;
            } else {
                activity = null;
            }
        } else {
            activity = null;
        }
        if (activity == null) {
            if (permissionCallback != null) {
                permissionCallback.onRejected(permissions);
            }
            return;
        }
        // Stored in the field before the overlay is posted because RetryRequestTask and
        // onRequestPermissionsResult run later and read this field, not the parameter.
        callback = permissionCallback;
        try {
            showTips(activity, permissions);
        } catch (Exception e) {
            e.printStackTrace();
            setShowing(false);
            if (permissionCallback != null) {
                permissionCallback.onRejected(permissions);
            }
        }
    }

    /**
     * 检查自身权限是否被授予
     */
    private static boolean checkPermissionGranted(String[] permissions) {
        boolean granted = PermissionUtils.isGranted(permissions);
        Logger.logDebug("checkSelfPermission", granted ? "已授权" : "未授权");
        return granted;
    }

    /**
     * Builds the bold 13sp description line with 12dp horizontal and 6dp vertical padding and a
     * 1.1x line-spacing multiplier, using the application context.
     */
    TextView createDescView(@StringRes int stringResId) {
        TextView textView = new TextView(ModuleManager.getAppContext());
        textView.setPadding(DensityUtils.dp2px(ModuleManager.getAppContext(), 12),
                DensityUtils.dp2px(ModuleManager.getAppContext(), 6),
                DensityUtils.dp2px(ModuleManager.getAppContext(), 12),
                DensityUtils.dp2px(ModuleManager.getAppContext(), 6));
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setLineSpacing(0, 1.1f);
        textView.setText(stringResId);
        return textView;
    }

    /**
     * Builds the bold 15sp heading; its bottom padding is zero so it sits directly above the
     * description view that ShowTipsTask adds right after it.
     */
    TextView createTitleView(@StringRes int stringResId) {
        TextView textView = new TextView(ModuleManager.getAppContext());
        textView.setPadding(DensityUtils.dp2px(ModuleManager.getAppContext(), 12),
                DensityUtils.dp2px(ModuleManager.getAppContext(), 8),
                DensityUtils.dp2px(ModuleManager.getAppContext(), 12),
                0);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setText(stringResId);
        return textView;
    }

    /**
     * 上报点击事件
     */
    void reportClick(String operationText) {
        // Each event carries the fixed popup label under "window", and that label joined by "-" to
        // operationText under "Operation"; for example, RetryRequestTask passes "出现" when it
        // starts the system request.
        HashMap<String, String> map = new HashMap<>();
        map.put("window", "电话设备权限弹窗");
        map.put("Operation", "电话设备权限弹窗-" + operationText);
        SharjahAssistHelper.customReport("弹窗功能点击", map);
    }

    /**
     * 申请权限
     */
    public void requestPermissions(final String[] permissions, final PermissionCallback permissionCallback) {
        // An already granted set is also answered with onRejected, so onRejected means no system
        // dialog was started, not that access was refused.
        if (permissions == null || permissions.length <= 0 || checkPermissionGranted(permissions)) {
            setShowing(false);
            if (permissionCallback != null) {
                permissionCallback.onRejected(permissions);
            }
            return;
        }
        final String permissionJoin = joinPermissions(permissions);
        if (TextUtils.isEmpty(permissionJoin)) {
            setShowing(false);
            if (permissionCallback != null) {
                permissionCallback.onRejected(permissions);
            }
            return;
        }
        // Only a request for READ_PHONE_STATE alone reaches this check; combined with other
        // permissions the joined string differs and the request goes on.
        if ("android.permission.READ_PHONE_STATE".equals(permissionJoin)) {
            // The flag is set to true in onRequestPermissionsResult and back to false by
            // revokePermission, so after one answered request this permission is not asked again
            // until revoked.
            boolean revoked = PersistCache.getNamed("permission").getBoolean(permissionJoin, false);
            if (!revoked) {
                int targetSdkVersion = Build.VERSION.SDK_INT;
                // Below M (API 23) and from Q (API 29) on, this request is always skipped; for
                // example, SDK_INT 30 rejects even when no flag has been cached.
                if (targetSdkVersion < Build.VERSION_CODES.M || targetSdkVersion >= Build.VERSION_CODES.Q) {
                    revoked = true;
                }
            }
            if (revoked) {
                setShowing(false);
                if (permissionCallback != null) {
                    permissionCallback.onRejected(permissions);
                }
                return;
            }
        }
        // A ready helper rejects new requests; otherwise showing is marked before the activity
        // checks run.
        if (!isReady()) {
            setShowing(true);
            requestFromActivity(permissions, permissionCallback);
        } else {
            setShowing(false);
            if (permissionCallback != null) {
                permissionCallback.onRejected(permissions);
            }
        }
    }

    /**
     * 权限回调
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 65500 为本类发起权限申请时使用的请求码
        if (requestCode == 65500) {
            // Joined from the array the system returns, so for a phone-state-only request this
            // equals the cache key written below and the string passed to onResult.
            String permissionJoin = joinPermissions(permissions);
            if (!TextUtils.isEmpty(permissionJoin) && "android.permission.READ_PHONE_STATE".equals(permissionJoin)) {
                PersistCache.getNamed("permission").putBoolean(permissionJoin, true);
            }
            removeTipsView();
            if (callback != null) {
                // Stays -1 when no results came back; otherwise it is PERMISSION_GRANTED unless an
                // entry differs, in which case the first differing value is used. For example, {0,
                // -1} gives -1, the PERMISSION_DENIED value, and {} also gives -1.
                int result = -1;
                if (grantResults != null && grantResults.length > 0) {
                    result = PackageManager.PERMISSION_GRANTED;
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            result = grantResult;
                            break;
                        }
                    }
                }
                callback.onResult(permissionJoin, result);
                // Cleared so a repeated delivery with the same request code does not call it
                // again.
                callback = null;
                // Any result other than PERMISSION_DENIED, including all granted, is reported as
                // the allow click.
                if (result == PackageManager.PERMISSION_DENIED) {
                    reportClick("点击禁止");
                } else {
                    reportClick("点击允许");
                }
            }
            // The showing flag is reset one second later on the UI thread rather than at once.
            Utils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    setShowing(false);
                }
            }, 1000);
        }
    }

    /**
     * 移除权限提示视图
     */
    private void removeTipsView() {
        // Window views are changed on the UI thread; the try here only covers posting the task.
        try {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // tipsView is set to null only after a successful removal; these guards skip
                    // removal when the view is absent, its activity is no longer alive, or it is
                    // not attached to a window.
                    if (tipsView == null) {
                        return;
                    }
                    Context viewContext = tipsView.getContext();
                    if (!ActivityUtils.isActivityAlive(viewContext)) {
                        return;
                    }
                    if (!tipsView.isAttachedToWindow()) {
                        return;
                    }
                    // Uses the window service of the view's own context, which matches the
                    // activity-bound window manager ShowTipsTask added the view to.
                    WindowManager windowManager = (WindowManager) viewContext.getSystemService(Context.WINDOW_SERVICE);
                    windowManager.removeView(tipsView);
                    tipsView = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在当前Activity上展示权限提示视图
     */
    private void showTips(final Activity activity, final String[] permissions) {
        // ShowTipsTask builds and attaches the overlay on the UI thread and then schedules the
        // system request itself.
        Utils.runOnUiThread(new ShowTipsTask(this, activity, permissions));
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * 清除权限的已申请标记
     */
    public void revokePermission(String permission) {
        // Clears the flag that requestPermissions checks so a READ_PHONE_STATE request may be
        // shown again; the argument is used directly as the cache key.
        PersistCache.getNamed("permission").putBoolean(permission, false);
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /**
     * onResult follows a system request started by this helper; onRejected is called instead
     * whenever the request is dropped before that, including when the permissions are already
     * granted.
     */
    public interface PermissionCallback {

        /**
         * 同意/拒绝
         *
         * @param permission  权限
         * @param grantResult {@link android.content.pm.PackageManager#PERMISSION_GRANTED}  or {@link android.content.pm.PackageManager#PERMISSION_DENIED}
         *                    系统的值
         */
        void onResult(String permission, int grantResult);

        /**
         * 未发起权限申请时回调
         *
         * @param permissions 权限列表
         */
        void onRejected(String[] permissions);
    }
}
