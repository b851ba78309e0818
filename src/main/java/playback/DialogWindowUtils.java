/*
 * Shows a ParentCheckDialog whose window cannot take focus while it is being shown, applies
 * immersive system-bar settings to that window, and then makes it focusable again. Two further
 * helpers touch a dialog's window or a popup's content view only while they are showing.
 */
package playback;

import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ralbetec.jalnoren.base.parentcheck.ParentCheckDialog;

import app.device.SystemBarUtils;

public class DialogWindowUtils {

    /**
     * 以不获取焦点的方式显示对话框
     * <p>
     * 步骤：
     * 1. 设置 FLAG_NOT_FOCUSABLE 后显示对话框
     * 2. 在 show() 后对窗口应用沉浸式模式
     * 3. 清除 FLAG_NOT_FOCUSABLE，恢复窗口正常交互能力
     *
     * @param dialog 要显示的对话框
     */
    public static void showDialogSecurely(ParentCheckDialog dialog) {
        Window window = dialog.getWindow();
        // Without a window there are no flags to set, so the dialog is shown plainly and immersive
        // mode is not applied.
        if (window == null) {
            dialog.show();
            return;
        }

        window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );
        dialog.show();
        SystemBarUtils.applyImmersiveToWindow(window);
        // Cleared only after show() and the immersive call, so the window can take input focus
        // again once its system bars are already configured.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public static void getDialogWindowIfShowing(ParentCheckDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.getWindow();
        }
    }

    public static void getPopupContentIfShowing(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.getContentView();
        }
    }
}
