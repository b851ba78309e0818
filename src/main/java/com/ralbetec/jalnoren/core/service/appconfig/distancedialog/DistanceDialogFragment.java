/*
 * Shows a full-screen, transparent dialog with a configured image, one or two action buttons, a
 * close icon and a "no remind" checkbox. onCreateView inflates the layout and runs bindViews
 * before bindData, because bindData writes into the views that bindViews looks up. bindData reads
 * the DistanceConfigBean from AppConfigManager, loads its picture with Glide, and maps the button
 * list onto the on-screen buttons. The button click listeners pass the fragment and the matching
 * bean to DistanceDialogManager.handleButtonClick. The close icon and the image each log an
 * analytics event and dismiss the dialog; the close icon also calls saveNoRemind when the checkbox
 * is ticked.
 */
package com.ralbetec.jalnoren.core.service.appconfig.distancedialog;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.jalnoren.core.AppContext;
import com.ralbetec.jalnoren.core.service.R;
import com.ralbetec.jalnoren.core.service.RouterManager;
import com.ralbetec.jalnoren.core.service.analysis.AnalysisManager;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager;
import com.ralbetec.jalnoren.core.service.appconfig.DistanceConfigBean;
import com.ralbetec.jalnoren.core.util.ScreenUtils;

import java.util.List;

/**
 * Description: 距离弹窗
 */

public class DistanceDialogFragment extends DialogFragment {
    ImageView contentImage, closeImage;
    TextView button1, button2, button3;
    FrameLayout rootFrame;
    RelativeLayout rootLayout;
    private DistanceConfigBean distanceConfig;
    private List<DistanceDialogButtonBean> buttonList;
    /**
     * singleButton is set only when the list has exactly one entry, and firstButton and
     * secondButton only when it has two or more. The ones left null make their click listeners do
     * nothing.
     */
    private DistanceDialogButtonBean firstButton, secondButton, singleButton;
    CheckBox remindCheckBox;
    TextView noRemindText;
    /**
     * The same drawable is used as both the loading placeholder and the error image, so a failed
     * load looks the same as one still in progress.
     */
    private RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.replaceable_drawable_table_screen_content_default)
            .error(R.drawable.replaceable_drawable_table_screen_content_default);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen, no-title theme lets the dialog window cover the whole screen instead of
        // the default centred dialog frame.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);//设置dialog背景
    }

    @Override
    public void onStart() {
        super.onStart();
        Window mWindow = getDialog().getWindow();
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        // A dim amount of 0 keeps the screen behind the dialog from being darkened; only the
        // layout's own drawing is visible.
        mParams.dimAmount = 0f;
        mWindow.setAttributes(mParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window is sized on each resume, so it is sized again after returning to the screen.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏状态下的宽高
            getDialog().getWindow().setLayout(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenHeight(getActivity()));
        } else {//横屏状态下宽高
            // In landscape the two ScreenUtils values are passed swapped, with height as the width
            // argument and width as the height.
            getDialog().getWindow().setLayout(ScreenUtils.getScreenHeight(getActivity()), ScreenUtils.getScreenWidth(getActivity()));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_dialog_distance, container, false);
        // Making the window background transparent lets only the inflated layout show, with no
        // theme background behind it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置背景透明
        bindViews(view);
        bindData();
        return view;
    }

    private void bindData() {
        distanceConfig = AppConfigManager.getInstance().getAppConfig().getOtherConfig().getDistanceConfig();
        buttonList = distanceConfig.getButtonList();
        Glide.with(getActivity()).load(distanceConfig.getTableBgPic()).apply(requestOptions).into(contentImage);
        // With three entries the third is ignored, because the other branch reads only indexes 0
        // and 1. With an empty list neither branch runs: the buttons keep their layout visibility
        // and all three bean fields stay null.
        if (buttonList.size() == 1) {
            button2.setVisibility(View.GONE);
            button3.setVisibility(View.GONE);
            button1.setVisibility(View.VISIBLE);
            singleButton = buttonList.get(0);
            button1.setText(singleButton.getButtonContent());
            // Constant-first equals keeps a null action code from throwing and sends it to the
            // enter style.
            if ("CloseDialog".equals(singleButton.getActionCode())) {
                button1.setBackgroundResource(R.drawable.common_table_screen_btn_cacel);
                button1.setTextColor(getResources().getColor(R.color.common_gray_66));
            } else {
                button1.setTextColor(getResources().getColor(R.color.common_white));
                button1.setBackgroundResource(R.drawable.common_table_screen_btn_enter);
            }
        } else if (buttonList.size() >= 2) {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.VISIBLE);
            button3.setVisibility(View.VISIBLE);
            firstButton = buttonList.get(0);
            secondButton = buttonList.get(1);
            button2.setText(firstButton.getButtonContent());
            // Each of the two buttons is styled on its own, so a list of two "CloseDialog" entries
            // shows two cancel-styled buttons.
            if ("CloseDialog".equals(firstButton.getActionCode())) {
                button2.setBackgroundResource(R.drawable.common_table_screen_btn_cacel);
                button2.setTextColor(getResources().getColor(R.color.common_gray_66));
            } else {
                button2.setBackgroundResource(R.drawable.common_table_screen_btn_enter);
                button2.setTextColor(getResources().getColor(R.color.common_white));
            }
            button3.setText(secondButton.getButtonContent());
            if ("CloseDialog".equals(secondButton.getActionCode())) {
                button3.setBackgroundResource(R.drawable.common_table_screen_btn_cacel);
                button3.setTextColor(getResources().getColor(R.color.common_gray_66));
            } else {
                button3.setBackgroundResource(R.drawable.common_table_screen_btn_enter);
                button3.setTextColor(getResources().getColor(R.color.common_white));
            }
        }
    }

    private void bindViews(View view) {
        contentImage = view.findViewById(R.id.common_iv_table_screen_content);
        button1 = view.findViewById(R.id.common_tv_button_1);
        button2 = view.findViewById(R.id.common_tv_button_2);
        button3 = view.findViewById(R.id.common_tv_button_3);
        closeImage = view.findViewById(R.id.common_iv_table_screen_close);
        rootFrame = view.findViewById(R.id.common_fl_root);
        rootLayout = view.findViewById(R.id.common_rl_root);
        remindCheckBox = view.findViewById(R.id.distance_dialog_cb);
        noRemindText = view.findViewById(R.id.distance_dialog_no_remaind);
        // A tap on the outer frame dismisses the dialog without logging and without saving the
        // no-remind choice.
        rootFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Setting a listener, even null, makes the inner layout clickable, so taps inside the
        // content are consumed and do not reach rootFrame, which would dismiss the dialog.
        rootLayout.setOnClickListener(null);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label argument is a fixed string literal that tells this close event apart
                // from the image tap below.
                AnalysisManager.getInstance().onEvent(AppContext.getContext(), AppContext.getContext().getString(R.string.modulebase_analyse_table_screen), "offline_table_click",
                        "\u5173\u95ed");
                dismiss();
                // The checkbox is read after dismiss, which still works because the view reference
                // is kept in a field.
                if (isRemindChecked()) {
                    DistanceDialogManager.getInstance().saveNoRemind();
                }
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers lists that are empty or have two or more entries, where
                // button1 has no bean bound.
                if (singleButton != null) {
                    DistanceDialogManager.getInstance().handleButtonClick(DistanceDialogFragment.this, singleButton);
                }
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstButton != null) {
                    DistanceDialogManager.getInstance().handleButtonClick(DistanceDialogFragment.this, firstButton);
                }
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondButton != null) {
                    DistanceDialogManager.getInstance().handleButtonClick(DistanceDialogFragment.this, secondButton);
                }
            }
        });
        noRemindText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the checkbox from its text lets the label act as part of the same tap
                // target.
                remindCheckBox.setChecked(!remindCheckBox.isChecked());
            }
        });
        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisManager.getInstance().onEvent(AppContext.getContext(), AppContext.getContext().getString(R.string.modulebase_analyse_table_screen), "offline_table_click",
                        "\u70b9\u51fb\u56fe\u7247");
                // The image tap routes to a fixed path and dismisses the dialog without checking
                // or saving the no-remind choice.
                RouterManager.getInstance().build("/videoplay/distance").navigation();
                dismiss();
            }
        });
    }

    public boolean isRemindChecked() {
        // Returns false if called before bindViews has found the checkbox.
        if (remindCheckBox != null) {
            return remindCheckBox.isChecked();
        }
        return false;
    }

}
