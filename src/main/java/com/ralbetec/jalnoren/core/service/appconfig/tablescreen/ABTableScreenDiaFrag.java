/*
 * Shows a full-screen dialog with a transparent background and no dimming, holding one picture
 * whose source comes from the table-screen section of the app config. Tapping the picture tells
 * UserGuideHelper and passes the config button whose action code is "PlayVideoAblum" to
 * TableScreenActions.handleAction. Tapping the outer frame or releasing Back dismisses the dialog
 * and then calls TableScreenActions.onDialogClosed, and both dismiss overrides report the
 * dismissal to UserGuideHelper. onCreateView must run initViews before bindData, because bindData
 * attaches its listener to contentImage, which initViews looks up.
 */
package com.ralbetec.jalnoren.core.service.appconfig.tablescreen;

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
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager;
import com.ralbetec.jalnoren.core.util.ScreenUtils;

import java.util.List;

public class ABTableScreenDiaFrag extends DialogFragment {


    FrameLayout frameRoot;
    private RelativeLayout relativeRoot;
    ImageView contentImage;

    private TableScreenConfigBean config;

    /**
     * 弹窗的所有按钮，除了关闭按钮
     */
    private List<TableScreenButtonBean> buttons;


    /**
     * 关闭弹窗按钮
     */
    ImageView closeButton;

    private TableScreenButtonBean playButton;


    private RequestOptions imageOptions = new RequestOptions()
            .placeholder(R.drawable.replaceable_drawable_table_screen_content_default)
            .error(R.drawable.replaceable_drawable_table_screen_content_default);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-screen theme without a title bar; onResume then sizes the window to the screen
        // and onCreateView clears its background.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        /**
         * 去除暗度
         */
        layoutParams.dimAmount = 0.0f;//去黑:设置灰度为0
        window.setAttributes(layoutParams);
    }


    @Override
    public void onResume() {
        super.onResume();
        // In portrait, ScreenUtils' width and height are passed as they are; in any other
        // orientation they are swapped, so the height becomes the window width and the width
        // becomes its height. This runs on every resume, so the size is set again each time the
        // dialog comes back to the front.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getDialog().getWindow().setLayout(ScreenUtils.getScreenWidth(getActivity())
                    , ScreenUtils.getScreenHeight(getActivity()));
        } else {
            getDialog().getWindow().setLayout(ScreenUtils.getScreenHeight(getActivity())
                    , ScreenUtils.getScreenWidth(getActivity()));
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.common_dialog_table_screen_ab, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews(root);
        bindData();
        return root;
    }


    private void bindData() {
        config = AppConfigManager.getInstance().getAppConfig().getTableScreenConfig();

        buttons = config.getButtonList();
        Glide.with(getActivity())
                .load(config.getTableBgPic())
                .into(contentImage);

        // Scans the button list again from the config. If several entries carry this action code,
        // the last one is kept; if none does, playButton stays null and that is what the picture
        // tap passes on.
        for (TableScreenButtonBean bean:AppConfigManager.getInstance().getAppConfig().getTableScreenConfig().getButtonList()){
            if("PlayVideoAblum".equals(bean.getActionCode())){
                playButton=bean;
            }
        }


        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserGuideHelper.onTableScreenClicked();
                TableScreenActions.getInstance().handleAction(ABTableScreenDiaFrag.this, playButton);

            }
        });
    }

    private void initViews(View root) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            //监听返回键
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the key release is handled, so one press closes the dialog once.
                    // Returning true consumes the event, and other keys return false to keep their
                    // default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        ABTableScreenDiaFrag.this.dismiss();
                        TableScreenActions.getInstance().onDialogClosed();
                        return true;
                    }
                    return false;
                }
            });
        }

        frameRoot = root.findViewById(R.id.common_fl_root);
        relativeRoot = root.findViewById(R.id.common_rl_root);
        contentImage = root.findViewById(R.id.common_iv_table_screen_content);
        closeButton = root.findViewById(R.id.common_iv_table_screen_close);


        frameRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                TableScreenActions.getInstance().onDialogClosed();
            }
        });

    }

    @Override
    public void dismiss() {
        // Both dismiss variants report to UserGuideHelper after the base dismissal, so the Back
        // and frame-tap paths, which call dismiss, reach it too.
        super.dismiss();
        UserGuideHelper.onTableScreenDismissed();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        UserGuideHelper.onTableScreenDismissed();
    }

}
