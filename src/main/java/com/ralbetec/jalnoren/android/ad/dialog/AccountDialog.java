/*
 * Full-screen dialog that shows a title, an optional image and confirm/cancel buttons, and reports
 * the user's choice to an AccountDialogInterface. onCreate picks one of two layouts depending on
 * whether the image URL is empty, then initViews loads the image and wires the listeners. Each
 * click or cancel calls one interface method and then dismisses the dialog. show can keep the
 * window unfocusable while it appears so the virtual keys can be hidden.
 */
package com.ralbetec.jalnoren.android.ad.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.jalnoren.android.ad.R;
import com.ralbetec.jalnoren.android.ad.base.BbAd;
import com.ralbetec.jalnoren.android.ad.interfaces.AccountDialogInterface;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.util.VirtualKeyUtil;
import com.ralbetec.jalnoren.core.image.GlideRoundedTransform;

public class AccountDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String image;
    private String title;
    private AccountDialogInterface accountDialogInterface;
    private TextView tv_cancel;
    private ImageView iv_account;
    private TextView tv_title;
    private TextView tv_confirm;
    /**
     * When true, show hides the virtual keys once the dialog is on screen.
     */
    private boolean isHideVirtualKey;

    public AccountDialog(@NonNull Context context, String image, String title, AccountDialogInterface accountDialogInterface, boolean isHideVirtualKey) {
        super(context, R.style.AccountDialog);
        this.context = context;
        this.image = image;
        this.title = title;
        this.accountDialogInterface = accountDialogInterface;
        this.isHideVirtualKey = isHideVirtualKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView, so the dialog window covers the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // An empty or null image URL selects the layout without the image.
        if (!TextUtils.isEmpty(image)) {
            setContentView(R.layout.ad_view_dialog_account_image);
        } else {
            setContentView(R.layout.ad_view_dialog_account);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews();
    }

    @SuppressLint("CheckResult")
    private void initViews() {
        iv_account = findViewById(R.id.ad_account_iv);
        tv_title = findViewById(R.id.ad_account_tv_title);

        tv_cancel = findViewById(R.id.ad_account_tv_cancel);
        tv_confirm = findViewById(R.id.ad_account_tv_confirm);

        String main_color = BbAd.Builder.getDefault().getMainColor();

        // Color.parseColor throws IllegalArgumentException if the configured main color is not a
        // color string it understands.
        tv_confirm.setTextColor(Color.parseColor(main_color));

        if (!TextUtils.isEmpty(image)) {
            RequestOptions options = new RequestOptions().priority(Priority.IMMEDIATE).placeholder(R.drawable.ad_image_default);
            int round = 20;
            boolean leftTop = true;
            boolean rightTop = true;
            boolean leftBottom = false;
            boolean rightBottom = false;
            // The radius of 20 dp is converted to pixels, and only the two top corners are
            // rounded.
            GlideRoundedTransform glideRoundedTransform = new GlideRoundedTransform(context, DensityUtils.dp2px(round));
            glideRoundedTransform.setNeedCorner(leftTop, rightTop, leftBottom, rightBottom);
            options.transform(new Transformation[]{glideRoundedTransform});
            // Loading with the application context ties the Glide request to the application's
            // lifecycle rather than to this dialog's context.
            Glide.with(context.getApplicationContext())
                    .load(image)
                    .apply(options)
                    .into(iv_account);
        }
        tv_title.setText(title);

        // Back press or a touch outside (both enabled in onCreate) cancels the dialog; this
        // reports onDismiss, while onCancel comes only from the cancel button.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                accountDialogInterface.onDismiss();
                dismiss();
            }
        });
        iv_account.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

    }

    @Override
    public void show() {

        Window window = null;
        if (isHideVirtualKey) {
            window = getWindow();
            if (window != null) {
                // kept not focusable while showing so the virtual keys can stay hidden
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
        super.show();
        if (isHideVirtualKey && window != null) {
            VirtualKeyUtil.hideVirtualKeyWindow(window);
            // The flag is cleared only after hiding, so the dialog can take focus again for its
            // buttons.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The image, the title and the confirm button all count as confirm.
        if (id == R.id.ad_account_iv || id == R.id.ad_account_tv_title || id == R.id.ad_account_tv_confirm) {
            accountDialogInterface.onConfirm();
            dismiss();
        } else if (id == R.id.ad_account_tv_cancel) {
            accountDialogInterface.onCancel();
            dismiss();
        }

    }
}
