/*
 * Shows a full-screen, undimmed dialog built from the global table-screen config: a background
 * image plus one button or a pair taken from the config's button list. onCreateView inflates the
 * layout, then bindViews finds the views and attaches listeners, then setupContent fills the image
 * and buttons. setupContent stores the chosen button beans in fields that the listeners read at
 * click time. A button click passes its bean to TableScreenActionHandler.handleButtonAction. Back,
 * a root-frame tap and the close icon call dismiss and then onDialogClose instead, and the close
 * icon first records an analytics event.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.jalnoren.core.AppContext;
import com.ralbetec.jalnoren.core.service.R;
import com.ralbetec.jalnoren.core.service.analysis.AnalysisManager;
import com.ralbetec.jalnoren.core.service.globalconfig.tablescreen.utils.TableScreenConfigBean;
import com.ralbetec.jalnoren.core.util.ScreenUtils;

import app.globalconfig.GlobalConfigManager;

import java.util.List;

/**
 * Description: 普通弹窗
 */
public class TableScreenDialogFragment extends DialogFragment {

    FrameLayout rootFrame;
    ImageView closeImage;
    ImageView contentImage;
    TextView singleButtonView;
    TextView firstButtonView;
    TextView secondButtonView;

    private TableScreenConfigBean screenConfig;
    private List<TableScreenConfigBean.ButtonListBean> buttonList;
    /**
     * Filled only when the list has exactly one entry; otherwise it stays null and the single
     * button's click is ignored.
     */
    private TableScreenConfigBean.ButtonListBean singleButton;
    /**
     * firstButton and secondButton are set only when the list has two or more entries.
     */
    private TableScreenConfigBean.ButtonListBean firstButton;
    private TableScreenConfigBean.ButtonListBean secondButton;
    /**
     * Placeholder and error share one default drawable, so the content image shows it while
     * loading and if loading fails.
     */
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
        View view = inflater.inflate(R.layout.common_dialog_table_screen, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // bindViews runs before setupContent because setupContent writes to the views it looks up;
        // its listeners read the button fields only when clicked, so they see the values
        // setupContent stores afterwards.
        bindViews(view);
        setupContent();
        return view;
    }

    private void setupContent() {
        screenConfig = GlobalConfigManager.getInstance().getTableScreenConfig();
        buttonList = screenConfig.getButtonList();
        Glide.with(getActivity()).load(screenConfig.getTableBgPic()).apply(imageOptions).into(contentImage);

        // Button count picks the layout. One entry shows only the single button. Two or more show
        // the pair built from entries 0 and 1. An empty list matches neither branch, so every
        // button keeps its layout visibility and no bean is assigned.
        if (buttonList.size() == 1) {
            firstButtonView.setVisibility(View.GONE);
            secondButtonView.setVisibility(View.GONE);
            singleButtonView.setVisibility(View.VISIBLE);
            singleButton = buttonList.get(0);
            singleButtonView.setText(singleButton.getButtonTitle());
            // A "CloseDialog" button gets the cancel background with gray text; any other action
            // code gets the enter background with white text. The same rule is applied to each
            // button of the pair below.
            if ("CloseDialog".equals(singleButton.getActionCode())) {
                singleButtonView.setBackgroundResource(R.drawable.common_table_screen_btn_cacel);
                singleButtonView.setTextColor(getResources().getColor(R.color.common_gray_66));
            } else {
                singleButtonView.setTextColor(getResources().getColor(R.color.common_white));
                singleButtonView.setBackgroundResource(R.drawable.common_table_screen_btn_enter);
            }
        } else if (buttonList.size() >= 2) {
            singleButtonView.setVisibility(View.GONE);
            firstButtonView.setVisibility(View.VISIBLE);
            secondButtonView.setVisibility(View.VISIBLE);
            firstButton = buttonList.get(0);
            secondButton = buttonList.get(1);
            firstButtonView.setText(firstButton.getButtonTitle());

            if ("CloseDialog".equals(firstButton.getActionCode())) {
                firstButtonView.setBackgroundResource(R.drawable.common_table_screen_btn_cacel);
                firstButtonView.setTextColor(getResources().getColor(R.color.common_gray_66));
            } else {
                firstButtonView.setBackgroundResource(R.drawable.common_table_screen_btn_enter);
                firstButtonView.setTextColor(getResources().getColor(R.color.common_white));
            }

            secondButtonView.setText(secondButton.getButtonTitle());
            if ("CloseDialog".equals(secondButton.getActionCode())) {
                secondButtonView.setBackgroundResource(R.drawable.common_table_screen_btn_cacel);
                secondButtonView.setTextColor(getResources().getColor(R.color.common_gray_66));
            } else {
                secondButtonView.setBackgroundResource(R.drawable.common_table_screen_btn_enter);
                secondButtonView.setTextColor(getResources().getColor(R.color.common_white));
            }
        }
    }

    private void bindViews(View view) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the key-up of Back closes and consumes the event; key-down and every
                    // other key return false, so the dialog handles them as usual.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        // dismiss runs before onDialogClose, so the fragment is closing by the
                        // time the handler is notified.
                        dismiss();   //退出DialogFragment
                        TableScreenActionHandler.getInstance().onDialogClose();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        contentImage = view.findViewById(R.id.common_iv_table_screen_content);
        singleButtonView = view.findViewById(R.id.common_tv_button_1);
        firstButtonView = view.findViewById(R.id.common_tv_button_2);
        secondButtonView = view.findViewById(R.id.common_tv_button_3);
        closeImage = view.findViewById(R.id.common_iv_table_screen_close);
        rootFrame = view.findViewById(R.id.common_fl_root);

        // A tap on the root frame closes the dialog like Back, without the analytics event that
        // the close icon records.
        rootFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                TableScreenActionHandler.getInstance().onDialogClose();
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is recorded before dismiss, while the fragment is still attached, so
                // getString can resolve the name resource.
                String tableScreenName = getString(R.string.modulebase_analyse_table_screen);
                AnalysisManager.getInstance().recordEvent(AppContext.getContext(), tableScreenName, "table_click", "关闭弹窗");
                dismiss();
                TableScreenActionHandler.getInstance().onDialogClose();
            }
        });

        singleButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers a slot setupContent left empty, e.g. the single button
                // when the list has two or more entries, or any button when the list is empty.
                if (singleButton != null) {
                    TableScreenActionHandler.getInstance().handleButtonAction(TableScreenDialogFragment.this, singleButton);
                }
            }
        });
        firstButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // firstButton and secondButton stay null unless the list had at least two entries,
                // so with zero or one entry these clicks are ignored.
                if (firstButton != null) {
                    TableScreenActionHandler.getInstance().handleButtonAction(TableScreenDialogFragment.this, firstButton);
                }
            }
        });
        secondButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondButton != null) {
                    TableScreenActionHandler.getInstance().handleButtonAction(TableScreenDialogFragment.this, secondButton);
                }
            }
        });

    }
}
