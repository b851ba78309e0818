/*
 * Builds the permission explanation overlay, shows it over the current activity, then hands off to
 * RetryRequestTask. Running on the UI thread, it inflates the tips layout and adds a heading and a
 * description for each recognized permission. It then sizes the view, attaches it through the
 * activity's window manager and slides it in. The view and the measured sizes are written into
 * PermissionHelper fields, so removeTipsView and later requests can use them.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.ralbetec.android.modulebase.library.util.StatusBarUtil;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.base.R;

import app.device.DeviceModelUtils;

class ShowTipsTask implements Runnable {

    final PermissionHelper permissionHelper;
    final Activity activity;
    final String[] permissions;

    ShowTipsTask(PermissionHelper permissionHelper, Activity activity, String[] permissions) {
        this.permissionHelper = permissionHelper;
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void run() {
        // Stored on the helper before being attached so that removeTipsView can find it when the
        // result arrives.
        permissionHelper.tipsView = LayoutInflater.from(activity).inflate(R.layout.common_permission_tips, null);
        LinearLayout llPermission = permissionHelper.tipsView.findViewById(R.id.ly_permission);
        // Removes any children that come from the layout resource, so only the entries added below
        // appear.
        llPermission.removeAllViews();
        boolean hasDescStorage = false;
        // Phone and camera entries each add a heading and a description, and unknown permissions
        // add nothing; for example, {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA} yields
        // four views, one storage pair and one camera pair.
        for (String permission : permissions) {
            if ("android.permission.READ_PHONE_STATE".equals(permission)) {
                llPermission.addView(permissionHelper.createTitleView(R.string.Manifest_permission_READ_PHONE_STATE_TITLE), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                llPermission.addView(permissionHelper.createDescView(R.string.Manifest_permission_READ_PHONE_STATE_DESC), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if ("android.permission-group.STORAGE".equals(permission)
                    || "android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)
                    || "android.permission.READ_EXTERNAL_STORAGE".equals(permission)
                    || "android.permission.READ_MEDIA_IMAGES".equals(permission)
                    || "android.permission.READ_MEDIA_VIDEO".equals(permission)) {
                // The five storage-related names share one explanation, so only the first of them
                // adds a pair.
                if (!hasDescStorage) {
                    hasDescStorage = true;
                    llPermission.addView(permissionHelper.createTitleView(R.string.Manifest_permission_STORAGE_TITLE), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    llPermission.addView(permissionHelper.createDescView(R.string.Manifest_permission_STORAGE_DESC), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            } else if ("android.permission.CAMERA".equals(permission)) {
                llPermission.addView(permissionHelper.createTitleView(R.string.Manifest_permission_CAMERA_TITLE), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                llPermission.addView(permissionHelper.createDescView(R.string.Manifest_permission_CAMERA_DESC), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Measured once and cached on the shared helper; later overlays reuse the value.
        if (permissionHelper.statusBarHeight == 0) {
            permissionHelper.statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);
        }
        // Height becomes 500 plus the larger real screen side, and one device-model branch also
        // adds the status bar height; for example, a 1080x2400 screen gives 2900 px on the other
        // branch, taller than the screen.
        if (permissionHelper.windowHeight == 0) {
            Point point = new Point();
            windowManager.getDefaultDisplay().getRealSize(point);
            permissionHelper.windowHeight = point.y;
            if (DeviceModelUtils.isSamsung()) {
                permissionHelper.windowHeight = permissionHelper.statusBarHeight + 500 + Math.max(point.x, point.y);
            } else {
                permissionHelper.windowHeight = 500 + Math.max(point.x, point.y);
            }
        }
        // These flags let touches and key focus pass through to the activity and the system
        // dialog, and let the overlay extend past the screen bounds, which its oversized height
        // relies on.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                permissionHelper.windowHeight,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP;
        layoutParams.y = 0;
        windowManager.addView(permissionHelper.tipsView, layoutParams);
        // Slides the view down from 200 px above its final place, over 100 ms.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -200, 0);
        animation.setDuration(100);
        permissionHelper.tipsView.startAnimation(animation);
        // The system request starts 200 ms later, so the overlay is already visible when the
        // dialog opens.
        Utils.runOnUiThreadDelayed(new RetryRequestTask(this), 200);
    }
}
