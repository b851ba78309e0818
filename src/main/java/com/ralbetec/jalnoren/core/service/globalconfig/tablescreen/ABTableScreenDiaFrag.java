/*
 * Shows a full-screen, undimmed dialog with one content image from the global table-screen config.
 * Tapping the image runs the config button whose action code is "PlayVideoAblum". onCreateView
 * inflates the layout, then bindViews wires the Back key and the root-frame tap, then setupContent
 * loads the image and picks that button. Both close paths call dismiss, which reports to
 * UserGuideHelper, and then TableScreenActionHandler.onDialogClose. onStart clears the dim, and
 * onResume sizes the window to the screen, swapping width and height outside portrait.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.tablescreen;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.jalnoren.core.service.R;
import com.ralbetec.jalnoren.core.service.abtest.userguide.UserGuideHelper;
import com.ralbetec.jalnoren.core.service.globalconfig.tablescreen.utils.TableScreenConfigBean;
import com.ralbetec.jalnoren.core.util.ScreenUtils;

import app.globalconfig.GlobalConfigManager;

import java.util.List;

/**
 * Description: 单视频弹窗
 */
public class ABTableScreenDiaFrag extends DialogFragment {

    FrameLayout rootFrame;
    ImageView closeImage;
    ImageView contentImage;

    private RelativeLayout rootLayout;
    private TableScreenConfigBean screenConfig;
    private List<TableScreenConfigBean.ButtonListBean> buttonList;
    /**
     * Config button with action code "PlayVideoAblum", handed to the action handler when the
     * content image is tapped; it stays null when no button matches.
     */
    private TableScreenConfigBean.ButtonListBean videoButton;
    private RequestOptions imageOptions = new RequestOptions()
            .placeholder(R.drawable.replaceable_drawable_table_screen_content_default)
            .error(R.drawable.replaceable_drawable_table_screen_content_default);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除title
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //设置背景色的透明度
        layoutParams.dimAmount = 0.0f;
        window.setAttributes(layoutParams);
    }

    //修改弹窗大小
    @Override
    public void onResume() {
        super.onResume();
        //横竖屏判断弹窗大大小     横屏时弹窗宽度  竖屏时弹窗高度
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            getDialog().getWindow().setLayout(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenHeight(getActivity()));//设置弹窗宽高
        } else {
            //横屏
            getDialog().getWindow().setLayout(ScreenUtils.getScreenHeight(getActivity()), ScreenUtils.getScreenWidth(getActivity()));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_dialog_table_screen_ab, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // bindViews must run first because it fills contentImage, which setupContent loads into
        // and attaches its click listener to.
        bindViews(view);
        setupContent();
        return view;
    }

    private void setupContent() {
        screenConfig = GlobalConfigManager.getInstance().getTableScreenConfig();
        buttonList = screenConfig.getButtonList();
        Glide.with(getActivity()).load(screenConfig.getTableBgPic()).into(contentImage);
        // Scans the config list fetched afresh rather than buttonList; if several buttons carry
        // the action code, the later one overwrites the earlier, e.g. matches at index 0 and 2
        // leave index 2.
        for (TableScreenConfigBean.ButtonListBean button : GlobalConfigManager.getInstance().getTableScreenConfig().getButtonList()) {
            if ("PlayVideoAblum".equals(button.getActionCode())) {
                videoButton = button;
            }
        }
        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide helper hears of the click before the handler receives this fragment
                // together with the chosen button.
                UserGuideHelper.onTableScreenContentClick();
                TableScreenActionHandler.getInstance().handleButtonAction(ABTableScreenDiaFrag.this, videoButton);
            }
        });
    }

    private void bindViews(View view) {
        Dialog dialog = getDialog();
        // Guarded because the key listener needs an existing dialog; the view lookups below run
        // either way.
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the key-up of Back closes and consumes the event; key-down and every
                    // other key return false, so the dialog handles them as usual.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        // dismiss runs before onDialogClose, so
                        // UserGuideHelper.onTableScreenDismiss is reported before the handler
                        // learns of the close.
                        dismiss();   //退出DialogFragment
                        TableScreenActionHandler.getInstance().onDialogClose();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        rootFrame = view.findViewById(R.id.common_fl_root);
        rootLayout = view.findViewById(R.id.common_rl_root);
        contentImage = view.findViewById(R.id.common_iv_table_screen_content);
        closeImage = view.findViewById(R.id.common_iv_table_screen_close);

        // A tap on the root frame closes the dialog the same way Back does.
        rootFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                TableScreenActionHandler.getInstance().onDialogClose();
            }
        });

    }

    @Override
    public void dismiss() {
        super.dismiss();
        UserGuideHelper.onTableScreenDismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        UserGuideHelper.onTableScreenDismiss();
    }
}
