/*
 * Shows a full-screen dialog with a transparent background and no dimming: a picture from the
 * table-screen config and one or two text buttons built from its button list. bindData picks the
 * layout by list size, fills the chosen views with each entry's text and styles them by action
 * code, while initViews wires the clicks. A button tap passes its entry to
 * TableScreenActions.handleAction; the close icon, a tap on the outer frame and releasing Back
 * each dismiss the dialog and then call TableScreenActions.onDialogClosed. initViews must run
 * before bindData, since bindData writes to the views it finds.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.jalnoren.core.AppContext;
import com.ralbetec.jalnoren.core.service.R;
import com.ralbetec.jalnoren.core.service.analysis.AnalysisManager;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager;
import com.ralbetec.jalnoren.core.util.ScreenUtils;

import java.util.List;

public class TableScreenDialogFragment extends DialogFragment {

    ImageView contentImage;

    private TableScreenConfigBean config;

    /**
     * 弹窗的所有按钮，除了关闭按钮
     */
    private List<TableScreenButtonBean> buttons;

    /**
     * 只有一个按钮时的按钮
     */
    private TableScreenButtonBean firstButtonBean;
    /**
     * 有两个及以上按钮时的第一个按钮
     */
    private TableScreenButtonBean secondButtonBean;
    /**
     * 有两个及以上按钮时的第二个按钮
     */
    private TableScreenButtonBean thirdButtonBean;

    /**
     * 根布局
     */
    FrameLayout rootLayout;

    /**
     * 1按钮的文字控件
     */
    TextView firstButtonView;
    /**
     * 2按钮的文字控件，
     */
    TextView secondButtonView;
    /**
     * 3按钮的文字控件
     */
    TextView thirdButtonView;
    /**
     * 关闭弹窗按钮
     */
    ImageView closeButton;

    /**
     * Placeholder and error use the same default drawable, so that picture shows while the
     * background loads and stays if the load fails.
     */
    private RequestOptions imageOptions = new RequestOptions()
            .placeholder(R.drawable.replaceable_drawable_table_screen_content_default)
            .error(R.drawable.replaceable_drawable_table_screen_content_default);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // In portrait, ScreenUtils' width and height are used as they are; in any other
        // orientation they are swapped, with the height becoming the window width. This is applied
        // on every resume.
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
        View root = inflater.inflate(R.layout.common_dialog_table_screen, container, false);
        // Replaces the theme's window background with a transparent one, so only the inflated
        // layout is drawn.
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
                .apply(imageOptions)
                .into(contentImage);
        // Exactly one entry uses the single button view; two or more use the pair and ignore
        // entries past the second. With an empty list neither branch runs, so no bean is set, the
        // button views keep the layout's visibility, and their clicks do nothing.
        if (buttons.size() == 1) {
            secondButtonView.setVisibility(View.GONE);
            thirdButtonView.setVisibility(View.GONE);

            firstButtonView.setVisibility(View.VISIBLE);
            this.firstButtonBean = buttons.get(0);
            firstButtonView.setText(this.firstButtonBean.getButtonContent());

            // A CloseDialog entry gets the cancel background with gray text; any other action code
            // gets the enter background with white text. The same rule is applied to each shown
            // button.
            if ("CloseDialog".equals(firstButtonBean.getActionCode())) {
                firstButtonView.setBackgroundResource(R.drawable.common_table_screen_btn_cacel);
                firstButtonView.setTextColor(getResources().getColor(R.color.common_gray_66));

            } else {
                firstButtonView.setTextColor(getResources().getColor(R.color.common_white));
                firstButtonView.setBackgroundResource(R.drawable.common_table_screen_btn_enter);
            }


        } else if (buttons.size() >= 2) {
            firstButtonView.setVisibility(View.GONE);

            secondButtonView.setVisibility(View.VISIBLE);
            thirdButtonView.setVisibility(View.VISIBLE);

            // Example: entries [Cancel with CloseDialog, Watch with another code] give view 2 the
            // text "Cancel" in the cancel style and view 3 the text "Watch" in the enter style,
            // with view 1 hidden.
            this.secondButtonBean = buttons.get(0);
            this.thirdButtonBean = buttons.get(1);

            secondButtonView.setText(this.secondButtonBean.getButtonContent());
            if ("CloseDialog".equals(this.secondButtonBean.getActionCode())) {
                secondButtonView.setBackgroundResource(R.drawable.common_table_screen_btn_cacel);
                secondButtonView.setTextColor(getResources().getColor(R.color.common_gray_66));

            } else {
                //跳转
                secondButtonView.setBackgroundResource(R.drawable.common_table_screen_btn_enter);
                secondButtonView.setTextColor(getResources().getColor(R.color.common_white));
            }

            thirdButtonView.setText(this.thirdButtonBean.getButtonContent());
            if ("CloseDialog".equals(this.thirdButtonBean.getActionCode())) {
                thirdButtonView.setBackgroundResource(R.drawable.common_table_screen_btn_cacel);
                thirdButtonView.setTextColor(getResources().getColor(R.color.common_gray_66));


            } else {
                //跳转
                thirdButtonView.setBackgroundResource(R.drawable.common_table_screen_btn_enter);
                thirdButtonView.setTextColor(getResources().getColor(R.color.common_white));
            }

        }

    }

    private void initViews(View root) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            //监听返回键
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the key release is handled, so one press closes the dialog once.
                    // Returning true consumes the event, while other keys return false and keep
                    // their default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        TableScreenDialogFragment.this.dismiss();
                        TableScreenActions.getInstance().onDialogClosed();
                        return true;
                    }
                    return false;
                }
            });
        }

        contentImage = root.findViewById(R.id.common_iv_table_screen_content);
        firstButtonView = root.findViewById(R.id.common_tv_button_1);
        secondButtonView = root.findViewById(R.id.common_tv_button_2);
        thirdButtonView = root.findViewById(R.id.common_tv_button_3);
        closeButton = root.findViewById(R.id.common_iv_table_screen_close);
        rootLayout = root.findViewById(R.id.common_fl_root);


        // A tap on the outer frame closes the dialog the same way as Back, without recording an
        // event.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss is called before onDialogClosed, the same order used in the other close
                // paths.
                TableScreenDialogFragment.this.dismiss();
                TableScreenActions.getInstance().onDialogClosed();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //analysis 关闭弹窗
                String eventKey = getString(R.string.modulebase_analyse_table_screen);
                // Only the close icon records an analytics event, under the table_click key with a
                // fixed label, before dismissing.
                AnalysisManager.getInstance().recordEvent(AppContext.getContext(),
                        eventKey,
                        "table_click", "关闭弹窗");
                TableScreenDialogFragment.this.dismiss();
                TableScreenActions.getInstance().onDialogClosed();

            }
        });


        firstButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is set only when bindData chose the matching layout, so with a
                // different button count the tap is ignored rather than passing null.
                if (null != firstButtonBean) {
                    TableScreenActions.getInstance().handleAction(TableScreenDialogFragment.this, firstButtonBean);
                }
            }
        });

        secondButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != secondButtonBean) {
                    TableScreenActions.getInstance().handleAction(TableScreenDialogFragment.this, secondButtonBean);
                }

            }
        });

        thirdButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != thirdButtonBean) {
                    TableScreenActions.getInstance().handleAction(TableScreenDialogFragment.this, thirdButtonBean);
                }

            }
        });

    }


}
