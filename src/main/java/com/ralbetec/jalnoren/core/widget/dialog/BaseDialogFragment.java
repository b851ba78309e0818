/*
 * Base dialog fragment that sizes, positions and styles its dialog window across the fragment
 * lifecycle, driven by three hooks that subclasses override: full-screen, transparent background
 * and default animation. Subclasses supply content through initViews, because onCreateView is
 * final and first sets the window background and, for full-screen dialogs, drops the title
 * feature. onActivityCreated sets up full-screen windows, while onStart stretches other windows
 * and anchors them to the bottom. A flag reset by show and set in the first onResume limits the
 * onStart sizing to the first start after each show. Full-screen dialogs also hide the system bars
 * in onViewCreated and onResume.
 */
package com.ralbetec.jalnoren.core.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.business1.compoent.classbase.R;
import com.ralbetec.android.util.PhoneOrPadCheckUtils;

import java.lang.reflect.Field;
import java.util.Objects;

import app.device.ScreenUtils;
import app.device.SystemBarUtils;

import app.log2.Logger;

/**
 * 对{@link DialogFragment}进行了封装，配置：
 * 1、{@link #isFullScreen()} 弹框是否是全屏，默认是false,如果是全屏，底部NavigationBar展示黑色的背景
 * 2、{@link #isTransparent()} 弹框背景是否透明，默认是false
 * 3、{@link #isUsedDefaultAnim()} 是否使用默认的动画，默认是true
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * False from each show until the first onResume; while it is true, onStart leaves the window
     * size and attributes alone, so a later restart keeps them as they were set.
     */
    private boolean isAlreadySetWindowLayout = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Full-screen dialogs get a black navigation bar, matching the isFullScreen contract.
        if (isFullScreen()) {
            getDialog().getWindow().setNavigationBarColor(ContextCompat.getColor(ModuleManager.getAppContext(), R.color.common_black));
        }
        super.onActivityCreated(savedInstanceState);
        if (isFullScreen()) {
            // The window fills the screen and content lays out behind the status bar with stable
            // insets; the cutout setup also lets it extend into a display cutout on Android P and
            // later.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().getDecorView().setSystemUiVisibility((View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
            if (isUsedDefaultAnim()) {
                getDialog().getWindow().setWindowAnimations(R.style.default_animate_dialog);
            }
            setDialogAndroidP(getDialog());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android 5.1 and older use a full-screen no-title theme; onResume then stretches the
        // window to the real display size, and onStart clears the dim.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The background is set first, then the title feature; requestFeature throws once content
        // has been added, so it has to run before the view returned here is placed in the dialog.
        setLOLLIPOPMR1Background();
        if (isFullScreen()) {
            Window window = getDialog().getWindow();
            // Fails fast with a NullPointerException if the dialog has no window.
            Objects.requireNonNull(window);
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return initViews(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs once per show, after onStart has done its sizing; getRealSize includes the system
        // bar area, so on 5.1 and older the window covers the whole display, for example 1080 by
        // 1920 on such a screen.
        if (!isAlreadySetWindowLayout) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                Point outSize = new Point();
                getActivity().getWindowManager().getDefaultDisplay().getRealSize(outSize);
                getDialog().getWindow().setLayout(outSize.x, outSize.y);
            }
            isAlreadySetWindowLayout = true;
        }
        // Runs on every resume, so full-screen dialogs return to immersive mode after coming back
        // from the background.
        hideVirtualKey();
    }

    /**
     * 初始化布局
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     * @return View
     */
    protected abstract View initViews(@NonNull LayoutInflater inflater,
                                      @Nullable ViewGroup container,
                                      @Nullable Bundle savedInstanceState);

    /**
     * 是否需要全屏展示（包括底部的NavigationBar）
     * true:底部NavigationBar展示黑色背景 false：底部NavigationBar什么也不显示
     *
     * @return 是否需要全屏展示
     */
    protected boolean isFullScreen() {
        // When a subclass returns true, onStart leaves the window as onActivityCreated set it, and
        // the window is made immersive.
        return false;
    }

    /**
     * 是否使用默认的动画，默认是R.style.default_animate_dialog
     * 如果需要使用其他的动画，在使用使用 getDialog().getWindow().setWindowAnimations()方法重写动画（注意顺序问题）
     *
     * @return 是否使用默认的动画
     */
    protected boolean isUsedDefaultAnim() {
        return true;
    }

    /**
     * 是否需要将背景设置为透明色，默认是false
     *
     * @return 是否透明
     */
    protected boolean isTransparent() {
        return false;
    }

    @Override
    public void onStart() {
        // With no usable activity, the superclass still runs so the lifecycle proceeds; any
        // exception it throws is printed or dropped, and no window setup is done.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            try {
                super.onStart();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable throwable) {
            }
            return;
        }
        super.onStart();
        Dialog dialog = getDialog();
        // A missing dialog, or a start that comes after the first resume since show, leaves the
        // window unchanged.
        if (dialog == null || isAlreadySetWindowLayout) {
            return;
        }
        Logger.logVerbose("BaseDialogFragment->onStart>>>isInMagicWindow : " + ScreenUtils.isMultiWindowMode());
        // This branch returns before the full-screen and version checks, so in multi-window mode
        // it applies to full-screen dialogs and to 5.1 and older as well.
        if (ScreenUtils.isMultiWindowMode()) {
            Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager.LayoutParams params = window.getAttributes();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            Logger.logVerbose("BaseDialogFragment->onStart>>>isPad() : " + PhoneOrPadCheckUtils.isPad());
            // 调整dialog背景大小
            if (PhoneOrPadCheckUtils.isPad()) {
                // Tablets take MATCH_PARENT; phones take the width and height in pixels from the
                // activity display's metrics.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            } else {
                window.setLayout((dm.widthPixels), (dm.heightPixels));
            }
            if (isUsedDefaultAnim()) {
                window.setWindowAnimations(R.style.default_animate_dialog);
            }
            window.getDecorView().setPadding(0, 0, 0, 0);
            if (isTransparent()) {
                //设置透明背景
                params.dimAmount = 0;
            }
            // With zero decor padding and bottom gravity, the content sits flush with the bottom
            // edge of the window.
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            return;
        }
        if (isFullScreen()) {
            return;
        }
        // On 5.1 and older the size comes from the theme set in onCreate and from onResume; here
        // the dim is cleared whatever isTransparent returns, and gravity is left unchanged.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0;
            if (isUsedDefaultAnim()) {
                window.setWindowAnimations(R.style.default_animate_dialog);
            }
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(params);
        } else {
            // Same sizing, animation, padding, dim and gravity handling as the multi-window
            // branch.
            Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 调整dialog背景大小
            if (PhoneOrPadCheckUtils.isPad()) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            } else {
                window.setLayout((dm.widthPixels), (dm.heightPixels));
            }
            if (isUsedDefaultAnim()) {
                window.setWindowAnimations(R.style.default_animate_dialog);
            }
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            if (isTransparent()) {
                //设置透明背景
                params.dimAmount = 0;
            }
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }


    /**
     * 由于{@link BaseDialogFragment#onStart} 方法会在{@link BaseDialogFragment#onViewCreated}方法之后执行，
     * 所以让某些需要在显示时，在{@link BaseDialogFragment#onViewCreated}方法执行的方法
     *
     * @param view               view
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideVirtualKeyWhenShowDialog();
    }

    /**
     * 设置弹框的背景，5.1及以下版本区分透明与半透明背景，其他版本为透明背景
     */
    protected void setLOLLIPOPMR1Background() {
        // Subclasses may override this; it runs from onCreateView before initViews. On 5.1 and
        // older the window covers the screen, so its background acts as the dim layer, either
        // transparent or a dark colour; newer versions clear it and keep the window dim unless
        // isTransparent is true.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (isTransparent()) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.common_transparent)));
            } else {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.common_dialog_background_dark_60)));
            }
        } else {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * 全屏时隐藏虚拟按键
     */
    private void hideVirtualKey() {
        // Does nothing unless the dialog is full-screen and has both a dialog and a window.
        if (isFullScreen() && getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                SystemBarUtils.applyImmersiveToWindow(window);
            }
        }
    }

    /**
     * 全屏时在弹框显示后隐藏虚拟按键
     */
    private void hideVirtualKeyWhenShowDialog() {
        if (isFullScreen() && getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // The window stays non-focusable until the dialog is shown; the show listener then
                // clears the flag and applies immersive mode, so the window gains focus only with
                // those settings in place. A Dialog keeps a single OnShowListener, so a subclass
                // that sets its own after this call replaces this one.
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        SystemBarUtils.applyImmersiveToWindow(window);
                    }
                });
            }
        }
    }

    /**
     * 支持刘海屏
     */
    public static void setDialogAndroidP(Dialog dialog) {
        // Static, so any dialog can use it; it does nothing below Android P or when there is no
        // window. FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen's decor areas.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (dialog != null && dialog.getWindow() != null) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                WindowManager.LayoutParams lp = dialog.getWindow()
                        .getAttributes();
                /**
                 * layoutInDisplayCutoutMode 有三种模式
                 * LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER 不允许绘制到刘海区域
                 * LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES 暗色区域会扩展到刘海区域，需要调整页面布局，是刘海旁内容不再显示到刘海区域
                 */
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                dialog.getWindow().setAttributes(lp);
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Instead of calling the superclass show, it sets DialogFragment's private dismissed and
        // shown-by-me flags through reflection so the fragment counts as shown; if the fields are
        // missing, the error is logged and the dialog is still added.
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            dismissed.setAccessible(true);
            shown.setAccessible(true);
            dismissed.set(this, false);
            shown.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
            Logger.logDebug("DialogFragment", "弹窗错误");
        }

        // Reset so that onStart sizes the window again for this showing. commitAllowingStateLoss
        // lets the commit go through after the activity's state is saved, and the transaction is
        // lost if that state is later restored.
        isAlreadySetWindowLayout = false;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Deprecated
    protected boolean isForceLandScape() {
        return false;
    }

    @Deprecated
    protected boolean isForcePortrait() {
        return false;
    }

}
