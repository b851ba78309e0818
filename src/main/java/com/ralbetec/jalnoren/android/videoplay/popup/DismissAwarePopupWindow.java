/*
 * Wraps PopupWindow so that a dismiss coming from key dispatch, such as the back key, becomes a
 * back-press callback instead of closing the window. Every other dismiss goes through
 * dismissInternal, which closes the window and then calls the stored dismiss listener.
 */
package com.ralbetec.jalnoren.android.videoplay.popup;

import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

public class DismissAwarePopupWindow extends PopupWindow {
    public interface OnBackPressListener{
        void onBackPress() ;
    }
    private OnBackPressListener backPressListener ;
    private OnDismissListener dismissListener ;

    public DismissAwarePopupWindow() {
    }

    public void dismissInternal() {
        super.dismiss();
        if (null != dismissListener) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void dismiss() {
        // temps[1] is the method that called dismiss, because temps[0] is dismiss itself; a stack
        // shorter than two falls back to a plain dismiss.
        StackTraceElement[] temps = new Exception().getStackTrace();
        if(temps.length>=2){
            if("dispatchKeyEvent".equals(temps[1].getMethodName())){
                if(null!=backPressListener){
                    backPressListener.onBackPress();
                }else{
                    dismissInternal();
                }
            }else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.S && "onTouchEvent".equals(temps[1].getMethodName())){// 高于 API 31 时，onTouchEvent 触发的关闭被忽略。

            }else{
                dismissInternal();
            }
        }else{
            dismissInternal();
        }
    }

    public DismissAwarePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public void setOnBackPressListener(OnBackPressListener backPressListener) {
        this.backPressListener = backPressListener;
    }

    /**
     * The listener is kept here and never handed to the base class, so it fires only through
     * dismissInternal.
     */
    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }
}
